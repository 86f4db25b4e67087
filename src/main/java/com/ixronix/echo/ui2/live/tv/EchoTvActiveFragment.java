package com.ixronix.echo.ui2.live.tv;

/**
 * The interaction page of one TV programme (the "tv_id" extra) while it is on: the bullets viewers
 * sent to it, most liked or newest first, and the box that sends a bullet to the programme.
 */
public class EchoTvActiveFragment extends EchoTvCommentFragment {
}
