/*
 * Shows one liked item in a list row (picture, title, description and like count); tapping the row
 * opens the item's detail page. Tapping the count flips the like state at once through
 * updateLikeState and sends likeEventContent. The request field allows only one call in flight. An
 * error undoes the change: on screen if the row still shows the same item, otherwise only in the
 * model.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.huodong.RespZan;
import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.garvobex.framwork.BaseFragment;

public class UserLikeHolder extends BaseHolder<UserLikeListModel> {
    ImageView picView;
    TextView titleView;
    TextView descView;
    TextView likeCountView;


    public UserLikeHolder(BaseFragment fragment) {
        // The row is inflated with the application context and no parent view.
        super(View.inflate(AppConfig.getApplication(), R.layout.activity_item_layout, null));
        context = fragment;
        picView = (ImageView) itemView.findViewById(R.id.pic_iv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        descView = (TextView) itemView.findViewById(R.id.des_tv);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count_tv);
    }

    @Override
    public void bindData(final UserLikeListModel model) {
        super.bindData(model);
        // Null fields fall back to the placeholder image or empty text, so recycled rows do not
        // keep values from an earlier item.
        if (model != null) {
            if (model.getPic() != null) {
                ImageLoadUtils.loadImage(model.getPic(), picView, R.drawable.image_loading_default);
            } else {
                picView.setImageResource(R.drawable.image_loading_default);
            }
            if (model.getTitle() != null) {
                titleView.setText(model.getTitle());
            } else {
                titleView.setText("");
            }
            if (model.getDesp() != null) {
                descView.setText(model.getDesp());
            } else {
                descView.setText("");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HuoDongContentDetailActivity.open(context,model.getId());
                }
            });
            likeCountView.setText(String.valueOf(model.getLike_count()));
            // Only 1 means liked; any other value shows the not-liked icon.
            if (model.getIs_like() == 1){
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_liked,0,0);
            }else {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_like,0,0);
            }
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike();
                }
            });

        }

    }

    /**
     * Non-null while a like request is pending; both the success and error paths set it back to
     * null.
     */
    BaseRequest request;

    public void toggleLike() {
        // Taps made while a request is pending are ignored.
        if (request != null) return;
        // The item is kept so the error path can tell whether the row was rebound to another item
        // in the meantime.
        final UserLikeListModel item = getItem2();
        // Optimistic flip before the request is sent, e.g. is_like 1 with 5 likes becomes 0 with
        // 4.
        updateLikeState(getItem2().getIs_like());
        EventApi api = new EventApi(className);
        request = api.likeEventContent(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse resp) {
                onZanResult((RespZan) resp);

            }

            // Success keeps the optimistic state and only frees the guard.
            public void onZanResult(RespZan result) {
                request = null;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                request = null;
                // If the row still shows the same item, calling updateLikeState with the
                // already-flipped value flips it back, e.g. 0 with 4 returns to 1 with 5, and the
                // icon and text follow. Otherwise only the captured model is reverted, leaving the
                // views to the item the row now shows.
                if (getItem2() == item) {
                    updateLikeState(item.getIs_like());
                } else {
                    item.setLike_count(item.getIs_like() == 1 ? item.getLike_count() - 1 : item.getLike_count() + 1);
                    item.setIs_like(item.getIs_like() == 1 ? 0 : 1);
                }
            }
        }, getItem2().getId());


    }

    /**
     * Treats its argument as the current state and flips it. 1 unlikes: count minus one and the
     * ic_like icon. Any other value likes: count plus one and the ic_liked icon. Both the model
     * from getItem2 and the view are updated.
     */
    public void updateLikeState(int is_liked) {
        if (is_liked == 1) {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_like, 0, 0);
            int changeCount = getItem2().getLike_count() - 1;
            getItem2().setLike_count(changeCount);
            getItem2().setIs_like(0);
            likeCountView.setText(String.valueOf(changeCount));
        } else {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_liked, 0, 0);
            int changeCount = getItem2().getLike_count() + 1;
            getItem2().setLike_count(changeCount);
            getItem2().setIs_like(1);
            likeCountView.setText(String.valueOf(changeCount));
        }

    }
}
