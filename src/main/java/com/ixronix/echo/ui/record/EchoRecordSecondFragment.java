package com.ixronix.echo.ui.record;

/**
 * The second step of recording: the same page as EchoRecordFragment, which recognises this class
 * and switches to it on its own (recording paused, playback and filters shown, music can be added).
 */
public class EchoRecordSecondFragment extends EchoRecordFragment {
}
