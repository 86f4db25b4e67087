/*
 * Binds a list of TV comments to list rows in two layouts, and lets the user like or unlike each
 * comment. Comments with an effect use TvCommentEffectItemHolder and the rest use
 * TvCommentNormalItemHolder; each holder is stored in its row view's tag and reused when the row
 * is recycled. A like or unlike tap changes the comment's flag and count at once and redraws the
 * list, then sends the request through FamousApi with parentId, and the error callback reverts
 * both. likeRequest and unlikeRequest hold the request in flight, and the click handlers skip a
 * new request of the same kind until it finishes.
 */
package com.ixronix.echo.ui2.live.tv;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model.channel.TvComment;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui2.live.tv.holder.TvCommentEffectItemHolder;
import com.ixronix.echo.ui2.live.tv.holder.TvCommentNormalItemHolder;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.data.model.BaseResponse;

public class TvCommentAdapter extends EchoBaseAdapter<TvComment> {
    private FamousApi     famousApi;
    /**
     * Non-null while a like request is in flight; both callbacks reset it to null, which allows
     * the next like.
     */
    private BaseRequest<BaseResponse> likeRequest   = null;
    private BaseRequest<BaseResponse> unlikeRequest = null;
    /**
     * Parent id sent with every like and unlike request; until setParentId is called, null is
     * passed.
     */
    private String parentId;

    public TvCommentAdapter(BaseFragment pane) {
        super(pane);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 for plain comments and 1 for
        // comments with an effect.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(items.get(position).getEffect() != null) {
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)){
            case 0:
                TvCommentNormalItemHolder tvCommentNormalItemHolder ;
                if(convertView==null) {
                    tvCommentNormalItemHolder = new  TvCommentNormalItemHolder(pane);
                    convertView = tvCommentNormalItemHolder.itemView;
                    convertView.setTag(tvCommentNormalItemHolder);
                }else{
                    tvCommentNormalItemHolder = (TvCommentNormalItemHolder) convertView.getTag();
                }
                tvCommentNormalItemHolder.bindComment(items.get(position));
                tvCommentNormalItemHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EchoUserinfoActivity.open(pane, items.get(position).getUser());
                    }
                });
                // 点赞
                tvCommentNormalItemHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tapped view is disabled for 200 ms whether or not a request is sent,
                        // so rapid repeat taps are dropped.
                        v.setEnabled(false);
                        if (items.get(position).isLike()) {
                            // 取消赞
                            if (items.get(position).getBullet_id() != null && !"".equals(items.get(position).getBullet_id()) && unlikeRequest == null) {
                                unlikeComment(items.get(position).getBullet_id(), position);
                            }
                        } else {
                            // 赞
                            if (items.get(position).getBullet_id() != null && !"".equals(items.get(position).getBullet_id()) && likeRequest == null) {
                                likeComment(items.get(position).getBullet_id(), position);
                            }
                        }
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 200);
                    }
                });
                break;
            case 1:
                TvCommentEffectItemHolder tvCommentEffectItemHolder ;
                if(convertView==null) {
                    tvCommentEffectItemHolder = new  TvCommentEffectItemHolder(pane);
                    convertView = tvCommentEffectItemHolder.itemView;
                    convertView.setTag(tvCommentEffectItemHolder);
                }else{
                    tvCommentEffectItemHolder = (TvCommentEffectItemHolder) convertView.getTag();
                }
                tvCommentEffectItemHolder.setModel(items.get(position));
                tvCommentEffectItemHolder.headIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EchoUserinfoActivity.open(pane, items.get(position).getUser());
                    }
                });
                // 点赞
                tvCommentEffectItemHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        v.setEnabled(false);
                        if (items.get(position).isLike()) {
                            // 取消赞
                            if (items.get(position).getBullet_id() != null && !"".equals(items.get(position).getBullet_id()) && unlikeRequest == null) {
                                unlikeComment(items.get(position).getBullet_id(), position);
                            }
                        } else {
                            // 赞
                            if (items.get(position).getBullet_id() != null && !"".equals(items.get(position).getBullet_id()) && likeRequest == null) {
                                likeComment(items.get(position).getBullet_id(), position);
                            }
                        }
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 200);
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 点赞
     */
    public void likeComment(final String bullet_id, final int position) {
        // The flag and count change before the request is sent, e.g. a count of "12" becomes "13".
        // A missing or non-numeric count is left as it is, but the flag is still set.
        items.get(position).setIs_like(1);
        try {
            int likecount = Integer.valueOf(items.get(position).getLike_count());
            if (likecount >= 0) {
                items.get(position).setLike_count(String.valueOf(likecount + 1));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

        if(null == famousApi) {
            famousApi = new FamousApi(pane.getVolleyTag());
        }
        // An earlier like request still held here is cleared before the new one replaces it.
        if(null != likeRequest) {
            likeRequest.clear();
        }
        likeRequest = famousApi.likeBullet(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                likeRequest = null;
                // On failure the flag and count revert, e.g. "13" back to "12"; a count of "0"
                // stays "0".
                items.get(position).setIs_like(0);
                try {
                    int likecount = Integer.valueOf(items.get(position).getLike_count());
                    if (likecount > 0) {
                        items.get(position).setLike_count(String.valueOf(likecount - 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                // On success the state changed earlier is kept as it is.
                likeRequest = null;
            }
        }, FamousApi.ParentType.tv, parentId, bullet_id);
    }

    /**
     * 取消点赞
     */
    public void unlikeComment(final String bullet_id, final int position) {
        // The flag and count change before the request is sent, e.g. "5" becomes "4"; a count of
        // "0" stays "0".
        items.get(position).setIs_like(0);
        try {
            int likecount = Integer.valueOf(items.get(position).getLike_count());
            if (likecount > 0) {
                items.get(position).setLike_count(String.valueOf(likecount - 1));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

        if(null == famousApi) {
            famousApi = new FamousApi(pane.getVolleyTag());
        }
        if(null != unlikeRequest) {
            unlikeRequest.clear();
        }
        unlikeRequest = famousApi.unlikeBullet(new EchoBaeApiCallback<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                unlikeRequest = null;
                // On failure the like is restored and the count goes back up, e.g. "4" back to
                // "5".
                items.get(position).setIs_like(1);
                try {
                    int likecount = Integer.valueOf(items.get(position).getLike_count());
                    if (likecount >= 0) {
                        items.get(position).setLike_count(String.valueOf(likecount + 1));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }

            @Override
            public void deliverResponse(BaseResponse response) {
                unlikeRequest = null;
            }
        }, FamousApi.ParentType.tv, parentId, bullet_id);
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
