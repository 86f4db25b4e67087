/*
 * Binds a liked-topic row: picture, title, description and like count. Tapping the row opens topic
 * details, and tapping the count toggles the like. The toggle updates the model and the UI at
 * once, then sends the request. Only one request per holder can be in flight, tracked by
 * pendingRequest. If the request fails, the flip is undone: on screen if the holder still shows
 * the same item, otherwise only in the model.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.ImageUtils;

public class TopicItemHolder extends BaseHolder<UserLikeListModel> {
    ImageView picView;
    TextView titleView;
    TextView descriptionView;
    TextView likeCountView;
    /**
     * Non-null while a like request is in flight; toggleLike does nothing until the response or
     * error clears it.
     */
    BaseRequest pendingRequest;


    public TopicItemHolder(BaseFragment fragment) {
        super(View.inflate(DeviceInfo.appContext, R.layout.topic_item_layout, null));
        context = fragment;
        picView = (ImageView) itemView.findViewById(R.id.pic_iv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        descriptionView = (TextView) itemView.findViewById(R.id.des_tv);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count_tv);
    }

    @Override
    public void bindData(final UserLikeListModel model) {
        super.bindData(model);
        // A null model leaves what this recycled view showed for its previous row.
        if (model!=null){
            // A missing picture or text is reset explicitly, so a recycled view does not keep the
            // previous row's content.
            if (model.getPic()!=null){
                ImageUtils.loadImage(model.getPic(), picView, R.drawable.image_loading_default);
            }else{
                picView.setImageResource(R.drawable.image_loading_default);
            }
            if (model.getTitle()!=null){
                titleView.setText(model.getTitle());
            }else{
                titleView.setText("");
            }
            if (model.getDesp()!=null){
                descriptionView.setText(model.getDesp());
            }else{
                descriptionView.setText("");
            }
            // The listeners are recreated on each bind so that they capture the current model
            // rather than one from an earlier row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MTopic topic=new MTopic();
                    topic.setId(model.getId());
                    EchoTopicDetailsActivity.open(context.getActivity(),topic);
                }
            });
            likeCountView.setText(String.valueOf(model.getLike_count()));
            // An is_like value of 1 means liked; any other value is shown as not liked.
            if(model.getIs_like()==1){
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_liked, 0, 0);
            }else{
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_like, 0, 0);
            }
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike();
                }
            });
        }
    }

    public void toggleLike(){
        if (pendingRequest==null){
            // The item is captured so the error callback can tell whether this holder has since
            // been rebound to another row.
            final UserLikeListModel item=getItem2();
            // update the UI right away; revert it if the request fails
            updateLikeState(getItem2().getIs_like());
            // The arguments are evaluated after updateLikeState has flipped the model, so the
            // is_like sent is the new state; for example, a topic that was 0 is sent as 1.
            pendingRequest=new TopicApi(className).likeTopic(new ResponseListener<BaseResponse>() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    pendingRequest=null;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    pendingRequest=null;
                    // The item's is_like is still the flipped state, so passing it to
                    // updateLikeState flips it back; for example 0 with count 5 becomes 1 and 6
                    // optimistically, then returns to 0 and 5 on error.
                    if (getItem2()==item){
                        updateLikeState(item.getIs_like());
                    }else{
                        // The holder now shows a different item, so only the captured model is
                        // reverted and the views are left alone.
                        item.setLike_count(item.getIs_like()==1 ? item.getLike_count()-1 : item.getLike_count()+1);
                        item.setIs_like(item.getIs_like()==1 ? 0 : 1);
                    }
                }
            }, getItem2().getId(), getItem2().getIs_like());
        }
    }

    /**
     * The argument is the state before the toggle: 1 moves to unliked with the count minus one,
     * anything else moves to liked with the count plus one, and the icon and text follow.
     */
    public void updateLikeState( int originLikeState){
        int newCount= -1;
        if (originLikeState==1){
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_like, 0, 0);
            newCount=getItem2().getLike_count()-1;
            this.getItem2().setLike_count(newCount);
            this.getItem2().setIs_like(0);
            likeCountView.setText(String.valueOf(newCount));
        }else{
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_liked, 0, 0);
            newCount=getItem2().getLike_count()+1;
            this.getItem2().setLike_count(newCount);
            this.getItem2().setIs_like(1);
            likeCountView.setText(String.valueOf(newCount));
        }

    }
}
