/*
 * Shows a dialog over a live stream or MMv playback where the viewer either types a bullet comment
 * or picks a guest and sends a gift. A caller sets the mode and content through show(); onAttach
 * may swap in the activity's current media, and initViews derives the channel id and comment type
 * from it, fills the gift grid from GiftManager and the guest row from the activity's live
 * channel. Switching mode dismisses this dialog and opens a new instance in the other mode.
 * EventBus events refresh the gifts or add a sent gift's coins to the selected guest. A layout
 * listener dismisses the dialog when the host's content grows by more than 200 pixels.
 */
package com.ixronix.echo.ui2.live;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.live.trailer.GiftFullScreenAnimHelper;
import com.ixronix.echo.ui2.live.trailer.MediaDataProvider;
import com.ixronix.echo.utils.AccountViewHelper;
import com.garvobex.utils.TextLimitWatcher;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Func0;

/**
 * 竖屏模式下，弹幕与赠送礼物fragment
 */

public class LiveVerticalGiveGiftAndCommentFragment extends EchoDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * Mode values passed to show() and kept in mCurrentType; any other value leaves the soft input
     * mode and panel visibility untouched in onActivityCreated and setDefaultStyle.
     */
    public static final int COMMENT = 1;
    public static final int GIVEGIFT = 2;
    private EditText mEditComment;
    private RelativeLayout mRlMasking;
    private RelativeLayout mUserInfo;
    private ImageView mIcon;
    private ImageView mIvFamous;
    private TextView mTvGuestName;
    private TextView mTvGuestInfo;
    private TextView mTvSupportCount;
    private RecyclerView mGuestsRecyclerView;
    private RecyclerView mGiftRecyclerView;
    private LiveGiftPresenter mHelper;
    private GiftAdapter mLiveGiftsAdapter;
    private GuestAdapter mLiveGuestsAdapter;
    private List<MGift> mGiftList;
    /**
     * getGuestsList appends these system actors and then inserts them in front of mActorList, so
     * the guest row lists them first; both lists are cleared in onDestroy.
     */
    private List<MActor> mSysActors = new ArrayList<>();// 注册用户
    private ArrayList<MActor> mActorList = new ArrayList<>();//所有的直播演员
    private MyLinearLayoutManager mGuestsLinearLayoutManager;
    private GridLayoutManager mGiftGrideManager;
    /**
     * Set by show() and possibly replaced in onAttach; whether it is an MMv or an MLive decides
     * the channel id, comment type and the time sent with a bullet.
     */
    LiveContent mData;
    private Handler mHandler = new Handler();
    private String mCurrentTypeId;
    private LiveApi mApiEchoLive;
    private GiftFullScreenAnimHelper mAnimHelper;
    /**
     * Set before the dialog is shown; the click handlers also overwrite it on this instance after
     * they open the replacement dialog.
     */
    private int mCurrentType;
    /**
     * Comment type sent with each bullet: 2 for MMv content, 8 otherwise, and 0 when mData is
     * null.
     */
    private int mCurrentCommentType;
    /**
     * Supplies the current playback position, used only for MMv content in sendBullet.
     */
    private Func0<Integer> mGetCurrentTimeFunc;
    private String mLiveID;
    private LiveShopDataAdapter mLiveShopDataAdapter;
    private String mChannelId;


    public void setGetCurrentTimeFunc(Func0<Integer> f) {
        mGetCurrentTimeFunc = f;
    }

    /**
     * Created lazily on first use and keyed by this fragment's tag.
     */
    public LiveApi getApiEchoLive() {
        if (mApiEchoLive == null) {
            mApiEchoLive = new LiveApi(getTag());
        }
        return mApiEchoLive;
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_live_vertical_gift_guests_layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after show() has set mData, so a non-null media item from a MediaDataProvider
        // activity takes precedence.
        if(activity instanceof MediaDataProvider){
            LiveContent obj = ((MediaDataProvider) activity).getCurrentMediaData();
            if(obj  != null){
                mData = obj;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister call in onDestroy; events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Comment mode forces the keyboard open for the input; gift mode keeps it hidden.
        if (mCurrentType == COMMENT) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (mCurrentType == GIVEGIFT) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The layout listener is attached only when hosted by EchoMainActivity; otherwise
        // mMainView stays null and onGlobalLayout does nothing.
        if(getActivity() instanceof EchoMainActivity) {
            mMainView = ((EchoMainActivity) getActivity()).getContentView();
            mMainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }
    private View mMainView;
    @Override
    protected void initViews() {
        mAnimHelper = new GiftFullScreenAnimHelper(((ViewGroup) findViewById(R.id.gift_gif_rl)));

        mRlMasking = (RelativeLayout) findViewById(R.id.rl_masking_container);
        mUserInfo = (RelativeLayout) findViewById(R.id.rl_guests_info);
        mEditComment = (EditText) findViewById(R.id.et_input);
        mIcon = (ImageView) findViewById(R.id.iv_keyboard);
        mGuestsRecyclerView = (RecyclerView) findViewById(R.id.rv_guest_list);
        mTvGuestName = (TextView) findViewById(R.id.tv_guest_name);
        mIvFamous = (ImageView) findViewById(R.id.iv_famous_icon);
        mTvGuestInfo = (TextView) findViewById(R.id.tv_guest_info);
        mTvSupportCount = (TextView) findViewById(R.id.tv_support_count);
        mGiftRecyclerView = (RecyclerView) findViewById(R.id.rv_gift_list);

        // MMv content uses its own id as the channel and hides the switch icon, so it cannot enter
        // gift mode from here; any other content is cast to MLive, so it must be one.
        if (mData != null) {
            if (mData instanceof MMv) {
                mChannelId = mData.getId();
                mIcon.setVisibility(View.GONE);
                mCurrentCommentType = 2;
            } else {
                mChannelId = ((MLive) mData).getChannel_id();
                mLiveID = mData.getId();
                mIcon.setVisibility(View.VISIBLE);
                mCurrentCommentType = 8;
            }
            mCurrentTypeId = String.valueOf(mData.getCommentType());
        }

        // The adapters must be created by initGuestList and initGiftList before setGifts and
        // getGuestsList hand them items.
        setDefaultStyle(mCurrentType);
        initGuestList();
        initGiftList();
        setGifts();//直接获取资源赋值
        getGuestsList();

        setIconClickListener();
        setContentViewClickListener();
        setEditTextClickListener();
        setSendBulletClickListener();
        setTextWatcher();
    }

    private void setTextWatcher() {
        TextView tvCount = (TextView) findViewById(R.id.edit_count_tv);
        tvCount.setVisibility(View.VISIBLE);

        // Shows the counter next to the input and binds a watcher configured from
        // MSystem.getLive() to the comment field.
        TextLimitWatcher watcher = new TextLimitWatcher(MSystem.getLive());
        watcher.bindEditText(mEditComment);
    }

    private void setSendBulletClickListener() {
        // Only the Enter key-down is consumed and triggers sending; its key-up and all other keys
        // fall through to normal handling.
        mEditComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    sendBullet();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The icon shows the mode you can switch to: a gift icon while commenting, a keyboard icon
     * while giving gifts.
     */
    public void setDefaultStyle(int currentType) {
        if (currentType == COMMENT) {
            mIcon.setImageResource(R.drawable.ic_give_gift);
            setGiveGiftVisiStatus(false);
        } else if (currentType == GIVEGIFT) {
            mIcon.setImageResource(R.drawable.ic_keyboard);
            setGiveGiftVisiStatus(true);
        }
    }

    public void setEditTextClickListener() {
        // Only in gift mode does tapping the input close this dialog and reopen the fragment in
        // comment mode with the same content.
        if (mCurrentType == GIVEGIFT) {
            mEditComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentType == GIVEGIFT) {
                        dismiss();
                        LiveVerticalGiveGiftAndCommentFragment fragment = new LiveVerticalGiveGiftAndCommentFragment();
                        fragment.show((IContext) getContext(), fragment, LiveVerticalGiveGiftAndCommentFragment.COMMENT, mData);
                        mCurrentType = COMMENT;
                    }
                }
            });
        }
    }

    public void setGuestsVisiStatus(boolean showStatus) {
        if (showStatus) {
            mRlMasking.setVisibility(View.VISIBLE);
        } else {
            mRlMasking.setVisibility(View.GONE);
        }
    }

    public void setGuestsInfoVisiStatus(boolean showStatus) {
        if (showStatus) {
            mUserInfo.setVisibility(View.VISIBLE);
        } else {
            mUserInfo.setVisibility(View.GONE);
        }
    }

    public void setGiftListVisiStatus(boolean showStatus) {
        if (showStatus) {
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mGiftRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setContentViewClickListener() {
        // Tapping the content area hides the keyboard and closes the dialog; state loss is allowed
        // so this works even after the state was saved.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideSoftKeyboard(mEditComment);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The guest mask, guest info and gift grid are always shown or hidden together.
     */
    public void setGiveGiftVisiStatus(boolean showStatus) {
        if (showStatus) {
            setGuestsVisiStatus(true);
            setGuestsInfoVisiStatus(true);
            setGiftListVisiStatus(true);
        } else {
            setGuestsVisiStatus(false);
            setGuestsInfoVisiStatus(false);
            setGiftListVisiStatus(false);
        }

    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        if (mLiveShopDataAdapter == null) {
            // Built lazily; getDataProvider yields null when the activity is not a
            // DataHelperProvider, and that null is passed to the adapter unchanged.
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }
    private DataHelperProvider getDataProvider(){
        FragmentActivity activity=getActivity();
        return activity instanceof DataHelperProvider ? (DataHelperProvider)activity:null;
    }
    public void sendBullet() {

        // The sent time is now in epoch seconds minus videoTime: for an MLive with start_time
        // "4900" and a clock of 5000 s it is 100; an unparsable start_time or other content leaves
        // videoTime 0, so the raw epoch second is sent.
        int videoTime = 0;
        if (mData instanceof MMv && mGetCurrentTimeFunc != null) {
            videoTime = mGetCurrentTimeFunc.call();
        } else if(mData instanceof MLive) {
            try {
                videoTime=Integer.valueOf(((MLive)mData).getStart_time());
            }catch (NumberFormatException e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        } else {
        videoTime = 0;
        }
        int to_send_time_seconds = (int) ((System.currentTimeMillis()/1000) - videoTime);
        sendBullet(mEditComment.getText().toString(), null, to_send_time_seconds);
    }

    private BaseRequest mSendReq;

    /**
     * The dialog closes before the request is made; on success the input is emptied and
     * COMMENT_SUCCESS is posted with mData, while errors are ignored.
     */
    private void sendBullet(String content, String data, int str_time) {
        ViewUtils.hideSoftKeyboard(mEditComment);
        dismiss();

        mSendReq = getApiEchoLive().addBulletWithLive(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse resp) {
                handleComment((RespComment) resp);
            }

            public void handleComment(RespComment response) {
                mSendReq = null;
                mEditComment.setText("");
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.COMMENT_SUCCESS, mData);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mChannelId, content, str_time, 0, mCurrentCommentType, data, mLiveID);
        Logs.e("mCurrentCommentType: " + mCurrentCommentType + " liveChannelID: " + mChannelId + " LiveID: " + mLiveID);

    }

    /**
     * The mode and content are stored on this instance but the given fragment is shown, so callers
     * pass the same new instance as both; the context must expose a FragmentActivity.
     */
    public void show(IContext context, EchoDialogFragment fragment, int type, LiveContent data) {
        mCurrentType = type;
        mData = data;
        fragment.show(context.getActivity().getSupportFragmentManager(), "");
    }

    private void initGiftList(){
        // Gifts are laid out in a vertical grid of four columns.
        mHelper = new LiveGiftPresenter(this);
        mLiveGiftsAdapter = new GiftAdapter(getActivity(), R.layout.live_gifts_item_layout, mHelper, 1);
        mGiftGrideManager = new GridLayoutManager(getActivity(), 4);
        mGiftGrideManager.setOrientation(GridLayoutManager.VERTICAL);
        mGiftRecyclerView.setLayoutManager(mGiftGrideManager);
        mGiftRecyclerView.setAdapter(mLiveGiftsAdapter);

    }

    private void initGuestList() {
        // The guest adapter requires the host activity to be an EchoBaseActivity.
        mLiveGuestsAdapter = new GuestAdapter((EchoBaseActivity) getActivity(), R.layout.guests_item_layout, mLongPressedDelegate);
        mGuestsLinearLayoutManager = new MyLinearLayoutManager(getActivity(), MyLinearLayoutManager.HORIZONTAL, false);
        mGuestsRecyclerView.setLayoutManager(mGuestsLinearLayoutManager);
        mGuestsRecyclerView.setAdapter(mLiveGuestsAdapter);
    }

    /**
     * Long press and release do nothing; a click reads the GuestViewHolder from the view's tag,
     * shows that guest's info and marks it selected in the adapter.
     */
    private LongPressTouchListener mLongPressedDelegate = new LongPressTouchListener() {
        @Override
        public void onLongPress(View view) {
        }

        @Override
        public void onRelease(View view) {
        }

        //指定礼物赠送对象
        @Override
        public void onClick(View view) {
            GuestViewHolder holder = (GuestViewHolder) view.getTag();
            if (holder != null) {
                MActor data = holder.data;
                setGuestsinfo(data);
                mLiveGuestsAdapter.selectHolder(holder);
            }
        }
    };

    public void setIconClickListener() {
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentType == COMMENT) {
                    ViewUtils.hideSoftKeyboard(mEditComment);
                    // Above KitKat this dialog is dismissed and the gift dialog opened at once; on
                    // KitKat and below the gift dialog opens 150 ms later and this one is not
                    // dismissed here.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                        dismiss();
                        LiveVerticalGiveGiftAndCommentFragment fragment = new LiveVerticalGiveGiftAndCommentFragment();
                        fragment.show((IContext) getContext(), fragment, LiveVerticalGiveGiftAndCommentFragment.GIVEGIFT, mData);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LiveVerticalGiveGiftAndCommentFragment fragment = new LiveVerticalGiveGiftAndCommentFragment();
                                fragment.show((IContext) getContext(), fragment, LiveVerticalGiveGiftAndCommentFragment.GIVEGIFT, mData);
                            }
                        },150);
                    }
                    mCurrentType = GIVEGIFT;
                } else if (mCurrentType == GIVEGIFT) {
                    // Gift mode switches back by dismissing and showing a fresh instance in
                    // comment mode.
                    dismiss();
                    LiveVerticalGiveGiftAndCommentFragment fragment = new LiveVerticalGiveGiftAndCommentFragment();
                    fragment.show((IContext) getContext(), fragment, LiveVerticalGiveGiftAndCommentFragment.COMMENT, mData);
                    mCurrentType = COMMENT;
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from EventBus, detaches the layout listener and empties lists and adapters;
        // both adapters are created together in initViews, so the single null check covers both.
        EventBus.getDefault().unregister(this);
        if (mMainView != null) {
            mMainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mMainView = null;
        }
        if (mActorList != null) {
            mActorList.clear();
        }
        if (mSysActors != null) {
            mSysActors.clear();
        }
        if (mLiveGiftsAdapter != null) {
            mLiveGuestsAdapter.clear();
            mLiveGiftsAdapter.clear();
            mLiveGuestsAdapter.clearSelection();
        }
        if(mAnimHelper != null) {
            mAnimHelper.unregister();
        }
        mGetCurrentTimeFunc = null;
    }

    //设置赠送礼物时，用户头像，名字信息,用户总体支持度
    private void setGuestsinfo(MActor data) {
        // An empty name keeps whatever name was shown before, while the title, badge and coin
        // total are always overwritten.
        String nickName = data.getName();
        if (!TextUtils.isEmpty(nickName)) {
            mTvGuestName.setText(nickName);
        }
        AccountViewHelper.setBadgeIcons(data.toUser(),null,mIvFamous);
        String guestTitle = data.getFamous_type_title();
        mTvGuestInfo.setText(guestTitle);
        int giftCoins = data.getGift_coins();
        // The coin total is formatted by StringUtils.getCountByK.
        mTvSupportCount.setText(StringUtils.getCountByK(giftCoins));
    }

    //设置礼物列表
    private void setGifts() {
        // Loads the gift list held by GiftManager; it is reloaded whenever a REFRESH_GIFT_LIST
        // event arrives.
        mGiftList = GiftManager.getGiftList();
        mLiveGiftsAdapter.setItems(mGiftList);
    }

    /**
     * EventBus delivers MEchoEventBusEntity events here on the main thread; other event types are
     * ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_GIFT_LIST) {
            setGifts();
        }else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.SEND_GIFT_SUCCESS) {
        MGift gift = (MGift) entity.getTag();
            inTimeUpdateInfo(gift);
        }
    }

    /**
     * Adds the sent gift's coin string to the current actor's total, for example 1200 plus "50"
     * gives 1250; an empty coin string leaves the total unchanged before the info panel is
     * redrawn.
     */
    private void inTimeUpdateInfo(MGift gift) {
        MActor currentActor=getLiveShopDataAdapter().getCurrentActor();
        int gift_coins=currentActor.getGift_coins();
        if (!TextUtils.isEmpty(gift.getCoins())) {
            currentActor.setGift_coins(gift_coins+Integer.parseInt(gift.getCoins()));
        }
        setGuestsinfo(currentActor);
        Logs.e("EchoTvMvFragment:接收到了自己送礼的信息");
    }

    /**
     * Without a live channel or with either actor list null nothing is added. For system actors
     * [A] and actors [B selected, C] the row becomes [A, B, C] and B becomes the current actor;
     * with no selection A is used, and with no system actors nothing is selected.
     */
    public void getGuestsList() {
        if (getLiveShopDataAdapter().getLiveChannel() != null) {
            ArrayList<MActor> sysActor = getLiveShopDataAdapter().getLiveChannel().getSys_actors();
            ArrayList<MActor> actors = getLiveShopDataAdapter().getLiveChannel().getActors();

            if(actors == null || sysActor == null){//防止没有赋值而出现崩溃
                return;
            }

            mActorList.addAll(actors);
            mSysActors.addAll(sysActor);
            if (!CollectionUtils.isEmpty(mSysActors)||!CollectionUtils.isEmpty(mActorList) ) {
                MActor sysActorTemp = null;

                if (!CollectionUtils.isEmpty(mSysActors)) {
                    mActorList.addAll(0,mSysActors);
                    for (int i = 0; i < mActorList.size(); i++) {//已选中的优先,否则默认select第一个
                        MActor actor = mActorList.get(i);
                        if(actor.isSelected()){
                            sysActorTemp = actor;
                            break;
                        }
                    }
                    if(sysActorTemp == null){
                        sysActorTemp = mActorList.get(0);
                    }
                    sysActorTemp.setIsSelected(true);
                    getLiveShopDataAdapter().setCurrentActor(sysActorTemp);
                    setGuestsinfo(sysActorTemp);
                }
                mLiveGuestsAdapter.setItems(mActorList);
                Logs.e("GuestsAndGiftTest:演员不为空");
            } else {
                Logs.e("GuestsAndGiftTest:演员为空");
            }
        }
    }

    int mLastHeight = 0;
    @Override
    public void onGlobalLayout() {
        // The content height is set to the main view height plus the top bar height; the first
        // pass only records it, and later a jump of more than 200, for example 1000 to 1300,
        // dismisses the dialog.
        if(mMainView != null && mContentView != null) {
            mContentView.getLayoutParams().height = mMainView.getHeight() + getTopBarHeight();
            Logs.e("GlobalLayout: mContentView: " + mContentView.getLayoutParams().height + " mMainView: " + mMainView.getHeight());
            if(mLastHeight != 0) {
                if (mContentView.getLayoutParams().height - mLastHeight > 200) {
                    Logs.e("GlobalLayout: " + mContentView.getLayoutParams().height + "lastHeight:  " + mLastHeight);
                    dismiss();
                }
            }
            mLastHeight = mContentView.getLayoutParams().height;
            Logs.e("GlobalLayout:lastHeight:"+mLastHeight);
        }
    }

    /**
     * Compares the screen height with the given content height: 1920 minus 1100 is 820, which
     * exceeds 200, so it returns true.
     */
    private boolean isKeyboardShow(int contentHeight) {
        int phoneHeight = ViewUtils.getHeight();
        return (phoneHeight - contentHeight) > 200;
    }

    /**
     * Below KitKat the top bar adds nothing; otherwise ViewUtils.TOP_BAR_HEIGHT is used.
     */
    public int getTopBarHeight() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ?0: ViewUtils.TOP_BAR_HEIGHT;
    }

}
