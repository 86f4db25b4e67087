/*
 * Lets the user repost a feed. open puts the MFeed in the intent under EXTRA_DATA, and the
 * activity slides its EchoRepostFragment in from the bottom and out to it. The fragment reads a
 * feed from EXTRA_DATA in its arguments and shows a thumbnail, the original author's name and
 * content. When the feed is itself a repost, it pre-fills the editor with a //@ chain. Publishing
 * checks the length limit, sends one relayFeed at a time and, on success, posts FEED_REFRESH and
 * FEED_RELAY_SUCCESS before finishing.
 */
package com.ixronix.echo.ui2.feed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.TextSpanUtils;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.TextLimitWatcher;

import java.io.Serializable;

public class EchoRepostActivity extends EchoBaseActivity {

    public static void open(IContext context, MFeed feed) {
        final Intent intent = new Intent(context.getActivity(), EchoRepostActivity.class);
        intent.putExtra("EXTRA_DATA", feed);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment onCreatePane() {
        return EchoRepostFragment.newInstance();
    }

    @Override
    protected void setStartAnim() {
        overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected void setFinishAnim() {
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }


    public static class EchoRepostFragment extends EchoBaseFragment {
        private View      mVCancel;
        private View      mVPublish;
        private ImageView mThumbIv;
        private TextView  mNameTv;
        private TextView  mContentTv;
        private EditText  mEtContent;
        private MFeed mFeed;

        /**
         * Read from MSystem.getFeed() once, when the class is initialised, as a static final.
         */
        private static final int MAX_CONTENT_LENGTH = MSystem.getFeed();

        private FeedApi mApiFeed;

        /**
         * Pending relay request, or null; repost returns early while it is set, so repeated taps
         * send one request.
         */
        private BaseRequest<RespFeed> request;
        /**
         * Stops onResume from moving focus and cursor on later resumes.
         */
        private boolean mHasRequestFocus = false;

        public static EchoRepostFragment newInstance() {
            return new EchoRepostFragment();
        }

        /**
         * Returns null when the arguments or the EXTRA_DATA entry are missing, and setData then
         * does nothing.
         */
        private MFeed getData() {
            if (getArguments() != null) {
                final Serializable serializable = getArguments().getSerializable("EXTRA_DATA");
                if (serializable != null) return (MFeed) serializable;
            }
            return null;
        }

        @Override
        public void initView() {
            super.initView();
            mFeed = getData();
            mVCancel = findViewById(R.id.v_cancel);
            mVPublish = findViewById(R.id.v_publish);
            mThumbIv = (ImageView) findViewById(R.id.iv_thumb);
            mNameTv = (TextView) findViewById(R.id.feed_relay_user_name_tv);
            mContentTv = (TextView) findViewById(R.id.feed_relay_content_tv);
            mEtContent = (EditText) findViewById(R.id.et_content);
            // Toasts while typing past the limit; repost checks the limit again before sending.
            new TextLimitWatcher(MAX_CONTENT_LENGTH) {
                @Override
                public void onOverLimit(int overNum) {
                    toast(getString(R.string.feed_publish_content_length_limit_));
                }
            }.bindEditText(mEtContent);
            setData();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!mHasRequestFocus) {
                mHasRequestFocus = true;
                mEtContent.requestFocus();
                // Cursor at 0, so typed text goes before any pre-filled //@ chain.
                mEtContent.setSelection(0);
            }

        }

        private void loadImage(ImageView iv, String url) {
            ImageLoadUtils.loadImage(url, (iv), R.drawable.image_loading_default);
        }

        public void setData() {
            // With no feed, setData also returns before the cancel and publish listeners are
            // attached.
            if (mFeed == null) return;
            String thumb = null;
            String name = null;
            String content;
            // Thumbnail order: first image, else the picture of the first non-null object among
            // sound, mv, channel, event content, event, followed user, topic and group. If that is
            // still empty, the publisher's avatar is used, else the original publisher's. Example:
            // a feed with no image whose only object is a topic uses the topic's img_url.
            thumb = mFeed.getFirstImage();
            if (StringUtils.isEmpty(thumb)) {
                if (mFeed.getSound() != null) {
                    thumb = mFeed.getSound().getPic_100();
                } else if (mFeed.getMv() != null) {
                    thumb = mFeed.getMv().getPic_100();
                } else if (mFeed.getChannel() != null) {
                    thumb = mFeed.getChannel().getPic_100();
                } else if (mFeed.getEvent_content() != null) {
                    thumb = mFeed.getEvent_content().getPicSmall();
                } else if (mFeed.getEvent() != null) {
                    thumb = mFeed.getEvent().getPic();
                } else if (mFeed.getFollow_user() != null) {
                    thumb = mFeed.getFollow_user().getAvatar_100();
                } else if (mFeed.getTopic() != null) {
                    thumb = mFeed.getTopic().getImg_url();
                } else if (mFeed.echo_group != null) {
                    thumb = mFeed.echo_group.getPic_200();
                }
            }
            if (StringUtils.isEmpty(thumb)) {
                if (mFeed.getPublisher() != null) {
                    thumb = mFeed.getPublisher().getAvatar_100();
                } else if (mFeed.getOrigin_publisher() != null) {
                    thumb = mFeed.getOrigin_publisher().getAvatar_100();
                }
            }
            // The name prefers the original publisher, and the content likewise prefers
            // origin_content over content.
            if (mFeed.getOrigin_publisher() != null) {
                name = "@" + mFeed.getOrigin_publisher().getName();
            } else if (mFeed.getPublisher() != null) {
                name = "@" + mFeed.getPublisher().getName();
            }
            content = mFeed.getOrigin_content();
            if (content == null) {
                content = mFeed.getContent();
            }
            loadImage(mThumbIv, thumb);
            mNameTv.setText(name);
            mContentTv.setText(content);

            final MAccount account = mFeed.getPublisher();
            // Only for a feed with a publisher and an origin activity id above 0. The editor gets
            // " //@" plus the publisher's name, a space, then the content rebuilt from at_info.
            // Example: a publisher named A with no at_info gives " //@A ".
            if (account != null && mFeed.getOrigin_activity_id() > 0) {
                String atNames = "";
                if (!CollectionUtils.isEmpty(mFeed.getAt_info())) {
                    atNames = TextSpanUtils.buildAccountText(mFeed.getAt_info(), mFeed.getContent(), false).toString();
                }
                atNames = " //@" + account.getName() + " " + atNames;
                mEtContent.setText(atNames);
            }

            mVCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            mVPublish.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onThrottledClick(View v) {
                    repost();
                }
            });
        }

        /**
         * Does nothing once the fragment is destroyed; otherwise it posts FEED_REFRESH, then
         * FEED_RELAY_SUCCESS, then finishes.
         */
        protected void publishComplete() {
            if (!isDestroy()) {
                hideProgress();
                new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_REFRESH).post();
                new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_RELAY_SUCCESS).post();
                finish();
            }
        }

        private void repost() {
            String content = mEtContent.getText().toString();
            // The length check runs before the pending-request check, so an over-limit tap toasts
            // even while a request is in flight.
            if (!checkContent(content)) return;

            if (request != null) {
                return;
            }
            if (mApiFeed == null) {
                mApiFeed = new FeedApi(mVolleyTag);
            }
            // sound_id is sent as a string only when positive, else null. The activity id is sent
            // as a string and the origin activity id as an int.
            String sound_id = null;
            if (mFeed.getSound_id() > 0) {
                sound_id = mFeed.getSound_id() + "";
            }
            showProgress(getString(R.string.feed_relay_publishing));
            hideKeyboard();
            request = mApiFeed.relayFeed(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    handleRepostResponse((RespFeed)response);
                }

                public void handleRepostResponse(RespFeed resp) {
                    // A callback that arrives after destruction returns before touching any view.
                    if (isDestroy()) return;
                    request = null;
                    // Success clears the editor. The error path keeps the text and clears the
                    // request, so the user can tap publish again.
                    mEtContent.setText("");
                    publishComplete();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isDestroy()) return;
                    request = null;
                    hideProgress();
                }
            }, sound_id, mFeed.getActivity_id() + "", content, mFeed.getOrigin_activity_id());
        }

        private boolean checkContent(String content) {
            // Counts with StringUtils.calculateLength; content exactly at MAX_CONTENT_LENGTH
            // passes.
            boolean checked = StringUtils.calculateLength(content) <= MAX_CONTENT_LENGTH;
            if (!checked) {
                SettingsUtils.showToast(AppConfig.getApplication(), R.string.campaign_exceed_number_limit);
            }
            return checked;
        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.fragment_feed_repost;
        }
    }


}
