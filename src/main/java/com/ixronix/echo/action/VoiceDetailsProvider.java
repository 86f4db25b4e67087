/*
 * Abstract source that returns a list of MVoiceDetails from one method.
 */
package com.ixronix.echo.action;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public abstract class VoiceDetailsProvider {

    public abstract ArrayList<MVoiceDetails> getVoiceDetails();
}
