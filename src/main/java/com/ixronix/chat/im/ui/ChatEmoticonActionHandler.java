/*
 * Handles actions from the chat emoji panel on behalf of a ChatFragment. Upload-type emoji open an
 * add-emoji screen; other emoji and typed text go to the fragment's presenter. Media codes open
 * the album, recorder, location picker, share screens or red packet. The fragment reference is
 * held until release() sets it to null, so no callback may arrive after that. setRouteKey must run
 * before the red-packet action for a key to be passed on.
 */
package com.ixronix.chat.im.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.cjt2325.cameralibrary.util.CheckPermission;
import com.lantavel.ui.emoji.EmojiActionListener;
import com.ixronix.baidu.map.EchoLocationSelectActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.emoji.MEmoji;

class ChatEmoticonActionHandler implements EmojiActionListener {
    ChatFragment fragment;
    private String routeKey;

    public ChatEmoticonActionHandler(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmojiSelected(MEmoji emoji) {
        // An "upload" emoji is not sent; it opens the add-emoji screen and passes its extra tag
        // under EXTRA_DATA.
        if ("upload".equals(emoji.getType())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_DATA", emoji.getExtraTag());
            EchoFragmentContainerActivity.open(fragment.getActivity(),
                    EchoAddEmojiFragment.class,
                    bundle);
        } else {
            getPresenter().sendImage(emoji);
        }
    }

    @Override
    public void onMediaSelected(int stringResId) {
        // The value is matched against codes 1 to 6; any other value does nothing.
        switch (stringResId) {
            case 1:
                ApiRequests.byTypeCode(3506);

                EchoRouter.openPhotoAlbumWithVideo(fragment, true, true);
                break;
            case 2:
                // The recorder opens only when the record state is not -2 and the camera is
                // usable. The break inside the if skips the permission toast below.
                if (CheckPermission.getRecordState() != -2 && CheckPermission.isCameraUseable(0)) {
                    ChatRecordActivity.open(fragment);
                    break;
                }
                Toast.makeText(fragment.getActivity(), R.string.pls_open_camera_and_audio_permission,
                        Toast.LENGTH_LONG).show();
                break;
            case 3:
                EchoLocationSelectActivity.open(fragment, 87);
                ApiRequests.byTypeCode(3509);
                break;
            case 4:
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_INT", 1);
                // Cases 4 and 5 open the same share-media screen with request code 1385; they
                // differ only in the EXTRA_INT value, 1 or 2.
                EchoFragmentContainerActivity.openForResult(fragment, EchoShareMediaFragment.class, bundle,
                        1385);
                ApiRequests.byTypeCode(3507);
                break;
            case 5:
                ApiRequests.byTypeCode(3508);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("EXTRA_INT", 2);
                EchoFragmentContainerActivity.openForResult(fragment, EchoShareMediaFragment.class,
                        bundle2,
                        1385);
                break;
            case 6:
                // routeKey is null unless setRouteKey was called first.
                EchoRouter.openRedPacket(fragment, routeKey);
                break;
        }
    }

    @Override
    public void onSendBtnClick(String input) {
        getPresenter().sendText(input);
    }

    public ChatPresenter getPresenter() {
        return fragment.getPresenter();
    }

    /**
     * After this, getPresenter and every media action would dereference a null fragment.
     */
    public void release() {
        fragment = null;
    }

    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }
}
