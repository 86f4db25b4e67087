/*
 * Reuses the generic comment screen, giving it the album title and disabling the emotions view
 * effect after base setup.
 */
package com.ixronix.echo.ui2.mv;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.channel.EchoCommentFragment;

public class EchoAlbumCommentFragment extends EchoCommentFragment {
    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.album_title);
        mXhsEmotionsView.setEffectEnabled(false);
    }

}
