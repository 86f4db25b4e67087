/*
 * Shows a dialog that lets the user repost a feed item with an optional comment, limited to 280
 * counted characters. newInstance stores the feed in the arguments and keeps the host fragment and
 * the dismiss listener in fields. onCreateView then builds a RepostHolder, which fills the preview
 * (author, text, image and a playable sound) from that feed. The holder listens on EventBus from
 * its constructor until clear runs in onDestroy. Tapping the repost button sends one relay request
 * at a time; on success it dismisses the dialog and posts a feed refresh event.
 */
package com.ixronix.echo.ui2.feed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.AdapterBaseHolder;
import com.ixronix.echo.ui.record.EditSoundInfoFragment;
import com.ixronix.echo.utils.SpannableUtils;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.StringUtils;
import com.garvobex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

public class EchoRepostDialog extends BaseDialogFragment {
    private View view;
    RepostHolder holder;
    /**
     * Host fragment used for progress display, image loading and opening profiles. It lives only
     * in this field, not in the arguments, so it must be set before the view is created.
     */
    private BaseFragment baseFragment;
    /**
     * Optional; it is called after this dialog's own dismissal handling.
     */
    private DialogInterface.OnDismissListener dismissListener;
    public static final String KEY_AT_CONTENT = "KEY_AT_CONTENT";
    public static final String KEY_DATA = "KEY_DATA";

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Builds the dialog for one feed. The feed goes into the arguments bundle under KEY_DATA
     * through putSerializable, so MFeed has to be Serializable.
     */
    public static EchoRepostDialog newInstance(BaseFragment baseFragment, DialogInterface.OnDismissListener listener,
                                               MFeed feed) {
        EchoRepostDialog dialog = new EchoRepostDialog();
        dialog.setBaseFragment(baseFragment);
        dialog.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, feed);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns null when there are no arguments or no KEY_DATA entry; the holder then leaves the
     * layout unfilled.
     */
    private MFeed getFeed() {
        MFeed feed = null;
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(KEY_DATA);
            if (serializable != null) {
                feed = (MFeed) serializable;
            }
        }
        return feed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.feed_repost, container);

        // Without a host fragment no holder is made, so the dialog shows the bare layout with no
        // repost action and nothing is registered on EventBus.
        if (baseFragment == null) {
            return view;
        }
        // Creating the holder registers it on EventBus; the clear call in onDestroy is what
        // unregisters it.
        holder = new RepostHolder(view, baseFragment, this);
        holder.setTag(getFeed());

        holder.setFragment(baseFragment);

        // A click on the root view that no child handles closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Routes dialog dismissal to onDismiss below, which passes it on to the listener given to
        // newInstance.
        getDialog().setOnDismissListener(this);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is null when onCreateView returned early, and in that case there is nothing
        // to unregister.
        if (holder != null) {
            holder.clear();
        }
    }


    /**
     * Binds one MFeed to the repost layout and owns the pending relay request. Its fragment and
     * requestTag come from the base holder.
     */
    private static final class RepostHolder extends AdapterBaseHolder<MFeed> {
        private ImageView headImage;
        private TextView nameText;
        private TextView contentText;
        private ImageView contentImage;
        private View soundLayout;
        private TextView soundNameText;
        private ImageView soundBgImage;
        private final ImageView playButton;
        private final EditText contentEdit;

        /**
         * One limit serves both the live counter and checkLength before sending.
         */
        private static final int MAX_LENGTH = 280;
        private TextView countText;
        private View repostButton;
        private FeedApi repostApi;
        private EchoRepostDialog dialog;
        /**
         * Non-null while a relay request is in flight. sendRepost refuses to start another until
         * the response or error callback resets it.
         */
        private ApiRequest<RespFeed> repostCall;

        public RepostHolder(View view, final BaseFragment baseFragment, EchoRepostDialog dialog) {
            super(view);
            this.fragment = baseFragment;
            this.dialog = dialog;
            headImage = (ImageView) findViewById(R.id.head);
            nameText = (TextView) findViewById(R.id.name);
            contentText = (TextView) findViewById(R.id.tv_content);
            contentImage = (ImageView) findViewById(R.id.iv_image);
            soundLayout = findViewById(R.id.l_sound);
            soundNameText = (TextView) findViewById(R.id.sound_name);
            countText = (TextView) findViewById(R.id.num);
            soundBgImage = (ImageView) findViewById(R.id.sound_bg);
            playButton = (ImageView) findViewById(R.id.play);
            contentEdit = (EditText) findViewById(R.id.content_et);
            repostButton = findViewById(R.id.repost_ibt);

            // The counter starts at the full allowance, 280, before any text is typed.
            countText.setText(MAX_LENGTH + "");
            // Shows the remaining characters, red once the limit is passed
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows MAX_LENGTH minus the length from
                    // StringUtils.calculateLength. For a counted length of 290, num is -10 and
                    // "-10" is shown. Text past the limit is not cut off here; only the caret
                    // moves to the end, and sendRepost rejects the text later.
                    int length = StringUtils.calculateLength(s.toString());
                    int num = MAX_LENGTH - length;
                    if (length > MAX_LENGTH) {
                        contentEdit.setSelection(contentEdit.length());
                    }
                    countText.setText("" + num);
                    if (num >= 0) {
                        countText.setTextColor(0xffcccccc);
                    } else {
                        countText.setTextColor(0xffff0000);
                    }
                }
            });

            // This registration must be balanced by clear(), which the dialog calls in onDestroy.
            EventBus.getDefault().register(this);

        }

        /**
         * EventBus calls this on the main thread for each posted VoiceHolder. It does nothing when
         * the bound feed has no sound.
         */
        public void onEventMainThread(EditSoundInfoFragment.VoiceHolder event) {
            if (getTag() == null || getTag().getSound() == null) {
                return;
            }
            MVoiceDetails voice = getTag().getSound();
            // The icon is refreshed only when the event's voice id equals this feed's sound id.
            if (event != null && event.voice != null && event.voice.id != null && event.voice.id.equals(voice.id)) {
                updatePlayState(voice);
            }
        }

        /**
         * Shows the pause icon while MusicPlayer reports this voice as playing, and the play icon
         * otherwise.
         */
        private void updatePlayState(MVoiceDetails voice) {
            if (MusicPlayer.isPlaying(voice)) {
                playButton.setImageResource(R.drawable.icon_broadcast_pause);
            } else {
                playButton.setImageResource(R.drawable.icon_broadcast_play);
            }
        }

        /**
         * If the host fragment is null or destroyed, nothing else happens: the dialog stays open
         * and the progress is not hidden. Otherwise dismiss and hide progress run first, then the
         * FEED_REFRESH event is posted.
         */
        protected void onRepostSuccess() {
            if (fragment == null || fragment.isDestroy()) {
                return;
            }
            dialog.dismiss();
            fragment.hideProgress();
            new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_REFRESH).post();
        }

        /**
         * Checks run in this order: length (with a toast), host fragment, then no request in
         * flight. Only after all three pass is progress shown and the API created lazily with the
         * holder's request tag.
         */
        private void sendRepost() {
            String content = contentEdit.getText().toString();
            if (!checkLength(content)) {
                return;
            }
            if (fragment == null) {
                return;
            }
            if (repostCall != null) {
                return;
            }
            fragment.showProgress("");
            if (repostApi == null) {
                repostApi = new FeedApi(requestTag);
            }
            // A sound id of zero or less means no sound, so null is sent; an id of 42 would be
            // sent as "42".
            String voiceId = null;
            if (getTag().getSound_id()>0) {
                voiceId=""+getTag().getSound_id();
            }
            // The arguments are the voice id, this feed's activity id as a string, the typed
            // comment and the origin activity id.
            repostCall = repostApi.relayFeed(new ResponseListener<RespFeed>() {
                @Override
                public void deliverResponse(RespFeed response) {
                    // Clearing repostCall in both callbacks lets the user retry after an error, or
                    // send another repost after a success.
                    repostCall = null;
                    contentEdit.setText("");

                    onRepostSuccess();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    repostCall = null;
                    if (fragment != null && !fragment.isDestroy()) {
                        fragment.hideProgress();
                    }
                }
            }, voiceId, getTag().getActivity_id()+"", content, getTag().getOrigin_activity_id());

        }

        /**
         * Uses the same counting as the live counter, so text whose counter shows 0 or more
         * passes, and a negative count fails with a toast.
         */
        private boolean checkLength(String str) {
            int length = StringUtils.calculateLength(str);
            boolean result = length <= MAX_LENGTH;
            if (!result) {
                ToastUtils.Toast(DeviceInfo.application, R.string.campaign_exceed_number_limit);
            }
            return result;
        }

        private void showImage(ImageView imageView, String url, int defImg) {
            loadImage(url, imageView, defImg);
        }

        private void showDefaultImage(ImageView imageView, String url) {
            showImage(imageView, url, R.drawable.pic_sound_default);
        }

        /**
         * Fills every preview view from the feed. A null feed leaves the views as they are and the
         * repost button without a click listener.
         */
        @Override
        public void setTag(final MFeed obj) {
            super.setTag(obj);
            if (obj == null) {
                return;
            }
            MAccount publisher;
            // A positive origin activity id marks a repost, so the origin publisher is shown
            // instead of this feed's publisher.
            if (obj.getOrigin_activity_id() > 0) {
                publisher = obj.getOrigin_publisher();
            } else {
                publisher = obj.getPublisher();
            }
            final MVoiceDetails sound = obj.getSound();
            // The text view is hidden only when both fields are empty; otherwise the origin
            // content takes priority over the feed's own content.
            if (TextUtils.isEmpty(obj.getContent()) && TextUtils.isEmpty(obj.getOrigin_content())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(obj.getOrigin_content())) {
                    contentText.setText(obj.getOrigin_content());
                } else {
                    contentText.setText(obj.getContent());
                }
            }

            if (publisher != null) {
                nameText.setText(publisher.getName());
                showImage(headImage, publisher.getAvatar_50(), R.drawable.pic_default_small);
                // The account is stored on the view, so the click handler reads it back from the
                // tag.
                headImage.setTag(publisher);
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof MAccount) {
                            EchoUserinfoActivity.open(fragment, (MAccount) v.getTag());
                        }
                    }
                });
            }

            if (sound == null) {
                soundLayout.setVisibility(View.GONE);
            } else {
                soundLayout.setVisibility(View.VISIBLE);
                showDefaultImage(soundBgImage, sound.getPic_100());
                soundNameText.setText(sound.getName());
                updatePlayState(sound);
                // Tapping the cover toggles playback and sets the icon directly. Playback changes
                // started elsewhere reach the icon through the EventBus handler.
                soundBgImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sound != null) {
                            if (MusicPlayer.isPlaying(sound)) {
                                MusicPlayer.pause();
                                playButton.setImageResource(R.drawable.icon_broadcast_play);
                            } else {
                                MusicPlayer.start(sound);
                                playButton.setImageResource(R.drawable.icon_broadcast_pause);
                            }
                        }
                    }
                });
            }

            String images = obj.getFirstImage();
            if (TextUtils.isEmpty(images)) {
                contentImage.setVisibility(View.GONE);
            } else {
                contentImage.setVisibility(View.VISIBLE);
                showDefaultImage(contentImage, images);
            }

            // orignAccount holds the origin publisher, and originPublisher holds this feed's own
            // publisher.
            MAccount orignAccount = obj.getOrigin_publisher();
            MAccount originPublisher = obj.getPublisher();

            // When both accounts exist and their ids differ, the comment box is prefilled with a
            // mention span of this feed's publisher, such as "@Name ", with the caret placed after
            // it.
            if (orignAccount != null
                    && originPublisher != null
                    && !orignAccount.getId().equals(originPublisher.getId())) {
                String str = "@" + originPublisher.getName() + " ";
                ArrayList<MAccount> atList = new ArrayList<MAccount>();
                atList.add(originPublisher);
                contentEdit.setText(SpannableUtils.getSpannableString(atList, str, false));
                contentEdit.setSelection(contentEdit.length());
            }
            // The button is wired only after a non-null feed is bound, so sendRepost, which reads
            // getTag(), always has a feed.
            repostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRepost();
                }
            });
        }

        /**
         * Removes click listeners, unregisters from EventBus and drops the dialog reference. After
         * this, onRepostSuccess would have no dialog to dismiss, so the holder must not send
         * again.
         */
        @Override
        public void clear() {
            super.clear();
            headImage.setOnClickListener(null);
            playButton.setOnClickListener(null);
            EventBus.getDefault().unregister(this);
            dialog = null;
        }
    }
}
