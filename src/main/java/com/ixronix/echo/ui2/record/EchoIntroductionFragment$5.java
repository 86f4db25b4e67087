/*
 * Dialog button handler that, on click, fills all seven form fields of the given fragment with
 * fixed sample text through its public setters, ignoring which dialog and button fired.
 */
package com.ixronix.echo.ui2.record;

import android.content.DialogInterface;

class EchoIntroductionFragment$5 implements DialogInterface.OnClickListener {
    final EchoIntroductionFragment fragment;

    EchoIntroductionFragment$5(EchoIntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setIntroduction("abc简介");
        fragment.setOriginName("abc原曲名");
        fragment.setOriginSinger("abc原唱");
        fragment.setAlbumName("abc专辑");
        fragment.setComposerName("abc作曲");
        fragment.setLyricistName("abc作词");
        fragment.setLyrics("abc歌词");
    }
}
