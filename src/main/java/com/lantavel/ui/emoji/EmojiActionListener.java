package com.lantavel.ui.emoji;

import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.ixronix.echo.data.model2.emoji.MEmoji;

/**
 * Adds emoji and media callbacks to SendListener; media values are EchoKeyboard codes such as PHOTO_ALBUM.
 */
public interface EmojiActionListener extends XhsEmoticonsKeyBoardBar.SendListener {

    void onEmojiSelected(MEmoji action);

    void onMediaSelected(int media);
}
