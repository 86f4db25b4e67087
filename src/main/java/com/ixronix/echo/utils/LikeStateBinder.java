/*
 * Binds a TextView to a LiveContent's like state: the view shows the formatted like count and a
 * liked or unliked icon, and a tap updates the item before the server is called. Both bind methods
 * flip is_like, move like_count by one, redraw through updateLikeView and then send the new state.
 * A success posts a REFRESH_VIDEO_LIKE_STATE event, and an error applies the same flip again to
 * undo the change. One shared instance comes from a holder class, and its API clients are created
 * lazily with the inherited Volley tag.
 */
package com.ixronix.echo.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.manager.VolleyTagBase;

/**
 * 提供绑定喜欢按钮对喜欢状态的订阅功能，能自动读取 islike 与 like_count 字段更新 view 状态
 * like_count 字段数据会由于网络错误或逻辑限制而校正
 */
public class LikeStateBinder extends VolleyTagBase {
    /**
     * Selects which side of the TextView gets the icon in updateLikeView; any other value shows no
     * icon.
     */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_BOTTOM = 4;


    private LikeStateBinder() {
    }

    /**
     * The nested holder class is loaded on first call, so the instance is created lazily and only
     * once.
     */
    public static LikeStateBinder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LiveApi2 likeApi;
    private SoundApi videoLikeApi;

    /**
     * Created on first use with mVolleyTag from VolleyTagBase, so its requests carry this binder's
     * tag.
     */
    private LiveApi2 getLikeApi() {
        if (likeApi == null) {
            likeApi = new LiveApi2(mVolleyTag);
        }
        return likeApi;
    }

    private SoundApi getVideoLikeApi() {
        if (videoLikeApi == null) {
            videoLikeApi = new SoundApi(mVolleyTag);
        }
        return videoLikeApi;
    }

    public void bindLikeView(final TextView tv, final LiveContent data, final int unCheckIcon, final int checkedIcon, final int strResId, final int position) {
        tv.setVisibility(View.VISIBLE);
        updateLikeView(tv, data, unCheckIcon, checkedIcon, strResId, position);
        // Each bind replaces the view's previous click listener, so a reused TextView acts only on
        // the latest data.
        tv.setOnClickListener(v -> {
            final String id = data.getId();
            final int commentType = data.getCommentType();
            data.setIs_like(data.islike() ? 0 : 1);
            // After the flip, a like adds one and an unlike subtracts one, clamped at zero: count
            // 5 unliked becomes liked with 6.
            int count = data.getLike_count() + (data.islike() ? 1 : -1);
            data.setLike_count(count < 0 ? 0 : count);
            updateLikeView(tv, data, unCheckIcon, checkedIcon, strResId, position);
            // The state argument is read after the flip, so the request carries the new state, 1
            // to like and 0 to unlike.
            getLikeApi().likeMusicVideo(new ResponseListener<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_VIDEO_LIKE_STATE);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Flips back by the same rule, so liked with 6 returns to unliked with 5
                    // before the view is redrawn.
                    data.setIs_like(data.islike() ? 0 : 1);
                    int count = data.getLike_count() + (data.islike() ? 1 : -1);
                    data.setLike_count(count < 0 ? 0 : count);
                    updateLikeView(tv, data, unCheckIcon, checkedIcon, strResId, position);
                }
            }, id, data.islike() ? 1 : 0, commentType);
        });
    }


    /**
     * Same flow as bindLikeView, but through the sound API, which takes no comment type.
     */
    public void bindVideoLikeView(final TextView tv, final LiveContent data, final int unCheckIcon, final int checkedIcon, final int strResId, final int position) {
        tv.setVisibility(View.VISIBLE);
        updateLikeView(tv, data, unCheckIcon, checkedIcon, strResId, position);
        tv.setOnClickListener(v -> {
            final String id = data.getId();
            data.setIs_like(data.islike() ? 0 : 1);
            int count = data.getLike_count() + (data.islike() ? 1 : -1);
            data.setLike_count(count < 0 ? 0 : count);
            updateLikeView(tv, data, unCheckIcon, checkedIcon, strResId, position);
            getVideoLikeApi().likeSound(new ResponseListener<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_VIDEO_LIKE_STATE);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    data.setIs_like(data.islike() ? 0 : 1);
                    int count = data.getLike_count() + (data.islike() ? 1 : -1);
                    data.setLike_count(count < 0 ? 0 : count);
                    updateLikeView(tv, data, unCheckIcon, checkedIcon, strResId, position);
                }
            }, id, data.islike() ? 1 : 0);
        });
    }


    private void updateLikeView(final TextView textView, final LiveContent data, final int unCheckIcon, final int checkedIcon, final int strResId, final int position) {
        String shownStr = EchoUtils.formatCountLocalized(data.getLike_count());
        // A positive string resource is used as a format string receiving the count with a leading
        // space, then parsed as HTML, so the resource may carry markup.
        if (strResId > 0) {
            textView.setText(Html.fromHtml(textView.getContext().getString(strResId, " " + shownStr)));
        } else {
            textView.setText(shownStr);
        }
        int icon = unCheckIcon;
        if (data.islike()) {
            icon = checkedIcon;
        }
        Drawable drawable = ResourcesCompat.getDrawable(textView.getResources(), icon, null);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to a
        // fixed box of 17.4 by 15 dp.
        drawable.setBounds(0, 0, ViewUtils.dp2Px(17.4f), ViewUtils.dp2Px(15));
        textView.setCompoundDrawables(position == POSITION_LEFT ? drawable : null,
                position == POSITION_TOP ? drawable : null,
                position == POSITION_RIGHT ? drawable : null,
                position == POSITION_BOTTOM ? drawable : null);
    }

    private static class SingletonHolder {
        private static final LikeStateBinder INSTANCE = new LikeStateBinder();
    }
}
