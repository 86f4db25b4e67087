/*
 * Binds one liked-list entry (picture, title, description, like count) into an inflated row and
 * lets the user toggle its like state. setModel fills the views and wires two click handlers: the
 * row opens the detail screen for the entry's id, and the count label calls toggleLike. toggleLike
 * flips the model and label at once through updateLikeView, then sends the request. likeRequest
 * stays non-null until a callback runs, so taps in between are ignored. On failure the flip is
 * undone, either on screen or, if the holder now shows another model, only on the original item's
 * fields.
 */
package com.ixronix.echo.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiEvent;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.modle2.huodong.MHuoDong;
import com.ixronix.echo.data.model2.huodong.RespZan;
import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.ImageLoadUtils;

public class ActivityItemHolder extends ViewHolder<UserLikeListModel> {
    ImageView  picView;
    TextView   titleView;
    TextView   desView;
    TextView   likeCountView;
    /**
     * Non-null only while a like request is in flight; toggleLike checks it to drop repeat taps,
     * and both callbacks set it back to null.
     */
    BaseRequest likeRequest;

    /**
     * The passed fragment is kept in the fragment field and used later to launch the detail
     * screen.
     */
    public ActivityItemHolder( BaseFragment fragment ) {
        super( View.inflate( DeviceInfo.app, R.layout.activity_item_layout, null ) );

        this.fragment = fragment;
        picView = (ImageView) itemView.findViewById( R.id.pic_iv );
        titleView = (TextView) itemView.findViewById( R.id.title_tv );
        desView = (TextView) itemView.findViewById( R.id.des_tv );
        likeCountView = (TextView) itemView.findViewById( R.id.like_count_tv );
    }

    @Override public void setModel( final UserLikeListModel model ) {
        super.setModel( model );
        // With a null model nothing below runs, so the views and click listeners keep what the
        // previous model set.
        if ( model != null ) {
            // A missing picture falls back to the same drawable that serves as the placeholder
            // while the network image loads.
            if ( model.getPic() != null ) {
                ImageLoadUtils.loadImage( model.getPic(), picView, R.drawable.image_loading_default );
            } else {
                picView.setImageResource( R.drawable.image_loading_default );
            }

            if ( model.getTitle() != null ) {
                titleView.setText( model.getTitle() );
            } else {
                titleView.setText( "" );
            }
            if ( model.getDesp() != null ) {
                desView.setText( model.getDesp() );
            } else {
                desView.setText( "" );
            }
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // The detail screen receives only the id and an MHuoDong carrying just the
                    // title; the entry's other fields are not passed.
                    MHuoDong mHuoDong = new MHuoDong();
                    mHuoDong.setTitle( model.getTitle() );
                    HuoDongContentDetailActivity.open( fragment, model.getId(), mHuoDong );
                }
            } );
            likeCountView.setText( String.valueOf( model.getLike_count() ) );
            // Only is_like == 1 counts as liked; any other value shows the unliked icon.
            if ( model.getIs_like() == 1 ) {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_liked, 0, 0 );
            } else {
                likeCountView.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_like, 0, 0 );
            }
            likeCountView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    toggleLike();
                }

            } );
        }
    }

    public void toggleLike() {
        if ( likeRequest == null ) {
            final UserLikeListModel item = getModel();
            // The current state is passed in and updateLikeView flips it, so the label changes
            // before the server answers.
            updateLikeView( getModel().getIs_like() );
            likeRequest = new ApiEvent( className ).eventLike( new EchoBaeApiCallback<RespZan>() {
                @Override
                public void deliverResponse( RespZan respZan ) {

                    likeRequest = null;
                }

                @Override
                public void onErrorResponse( VolleyError volleyError ) {
                    likeRequest = null;
                    // 请求失败时恢复点赞状态
                    if ( getModel() == item ) {
                        // The holder still shows the same item, so passing its already flipped
                        // state to updateLikeView flips it back on screen and in the model.
                        updateLikeView( item.getIs_like() );
                    } else {
                        // The holder has been rebound to another model, so its views are left
                        // alone and only the original item's count and flag are reversed. For
                        // example, is_like 1 with count 6 becomes is_like 0 with count 5.
                        item.setLike_count( item.getIs_like() == 1 ? item.getLike_count() - 1 : item.getLike_count() + 1 );
                        item.setIs_like( item.getIs_like() == 1 ? 0 : 1 );
                    }
                }
            }, getModel().getId() );
        }
    }

    /**
     * Flips the like state of the bound model, treating isLike as the state before the flip. A
     * value of 1 switches to the unliked icon and lowers the count by one; any other value
     * switches to the liked icon and raises it by one. For example, isLike 0 with count 4 shows 5
     * and stores is_like 1. The model is changed in place as well as the label.
     */
    public void updateLikeView( int isLike ) {
        if ( isLike == 1 ) {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_like, 0, 0 );
            int count = getModel().getLike_count() - 1;
            getModel().setLike_count( count );
            getModel().setIs_like( 0 );
            likeCountView.setText( String.valueOf( count ) );
        } else {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.ic_liked, 0, 0 );
            int count = getModel().getLike_count() + 1;
            getModel().setLike_count( count );
            getModel().setIs_like( 1 );
            likeCountView.setText( String.valueOf( count ) );
        }
    }


}
