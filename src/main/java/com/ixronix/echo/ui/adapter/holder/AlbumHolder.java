/*
 * Binds an album model into the item_sitcom layout and opens the album screen when the row is
 * tapped. The constructor passes the layout id to the superclass, looks up the views and attaches
 * the click listener, while bind fills the cover, title, count, intro and type marker. On a tap,
 * the fragment must still be attached to an activity. Users who are not logged in are then sent to
 * the login screen, and everyone else to the album by its id.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.mv.EchoAlbumActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;

public class AlbumHolder extends BaseHolder<MAlbum> {

    public AlbumHolder(BaseFragment context) {
        super(R.layout.item_sitcom);

        this.context = context;
        container = findView2(R.id.sitcom_l);
        coverImage = (ImageView) findView2(R.id.sitcom_image_iv);
        titleText = (TextView) findView2(R.id.sitcom_title_tv);
        countText = (TextView) findView2(R.id.sitcom_count_tv);
        introText = (TextView) findView2(R.id.sitcom_intro_tv);
        typeText = (TextView) findView2(R.id.album_type_tv);
        labelText = (TextView) findView2(R.id.tv_label);
        // Field initializers run before the constructor body, so openAlbumListener is already
        // built here even though it is declared further down.
        container.setOnClickListener(openAlbumListener);
    }

    private View.OnClickListener openAlbumListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {

            // A detached fragment has no activity to start screens from, so the tap is dropped.
            if ((context == null) || (context.getActivity() == null)) {
                return;
            }

            if (!AccountManager.isLoggedIn()) {
                EchoLoginActivity.open(context.getActivity());
            } else {
                // With no item to read an id from, a logged-in tap does nothing.
                if (getItem2() == null) {
                    return;
                }
                EchoAlbumActivity.open(context.getActivity(), getItem2().getId());
            }

        }
    };
    private View container;
    public ImageView coverImage;
    private TextView titleText;
    private TextView countText;
    private TextView introText;
    private TextView typeText;
    public TextView labelText;

    @Override
    public void bind(MAlbum data) {
        super.bind(data);

        loadImage(data.getCover_url(), coverImage, R.drawable.img_loading_placeholder_lan);

        titleText.setText(data.getName());
        countText.setText(getFormattedString(R.string.discovery_album_sitcom_count, data.getSitcom_count()));
        introText.setText(data.getIntro());
        // Only a type value of exactly 1 shows the marker; any other value removes it from the
        // layout with GONE.
        typeText.setVisibility(data.getType() == 1
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void clear() {
        super.clear();
        openAlbumListener = null;
    }
}
