/*
 * Adds nothing to AVOptions; usable wherever AVOptions is expected.
 */
package com.ixronix.echo.ui2.video;

import com.pili.pldroid.player.AVOptions;

public class PlayerOptions extends AVOptions {
}
