/*
 * Shows one feed item in a list screen: a header with the full feed and a three-tab bar (comments,
 * likes, relays), a bottom action bar, and a comment input over a dimming overlay. initView reads
 * the feed id from the arguments and calls loadFeedInfo; its response runs setFeed, which builds
 * the header once and posts a check of the first tab, whose change listener loads comments. Each
 * tab keeps its own next-page counter and in-flight request, and loadData sends refresh and
 * load-more to whichever tab mSelectedPosition names. The list tab bar and a pinned copy mirror
 * each other's selection, and the pinned copy appears once the list copy scrolls away. A global
 * layout listener detects the keyboard closing from changes in the overlay's height.
 */
package com.ixronix.echo.ui2.feed;

import com.ixronix.android.data.model.VolleyErrors;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.MFeedLike;
import com.ixronix.echo.data.model2.feed.ReqFeedUsers;
import com.ixronix.echo.data.model2.feed.RespFeedComment;
import com.ixronix.echo.data.model2.feed.RespFeedInfo;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.adapter.FeedDetailsAdapter;
import com.ixronix.echo.ui.adapter.holder.FeedBottomHolder;
import com.ixronix.echo.ui.adapter.holder.FeedActionListener;
import com.ixronix.echo.ui.adapter.holder.FeedHolder;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.TextLimitWatcher;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as the comment input host for FeedBottomHolder through getCommentEtLayout, and as the
 * action listener for both the bottom bar and the header FeedHolder through delete, deleteComment
 * and refreshHead.
 */
public class EchoFeedDetailsFragment extends EchoListFragment<FeedDetailsAdapter>
        implements FeedBottomHolder.CommentInputHost, FeedActionListener {

    private FeedApi                       mApiFeed;
    private LinearLayout                  mHeaderView;
    private View                          mCommentLayout; // 评论布局
    private View                          mEmptyView;
    private int                           mFeedId;               // feed id
    /**
     * Read from the EXTRA_STRING argument and passed unchanged to getFeedInfo alongside the feed
     * id.
     */
    private String                        mHotDynamicFlag;
    /**
     * Bottom action bar added to the root layout and aligned to its bottom; its counts are
     * refreshed after a comment, a repost or a comment deletion.
     */
    private FeedBottomHolder              mFeedActionView;
    /**
     * Null until the feed-info response arrives, unless mFeedId is 0; loadFeedLikeUsers and the
     * comment and like responses dereference it, so they only work after that response.
     */
    private MFeed                         mFeed;
    /**
     * Comment text field looked up from the fragment's views in initView; doCommentFeed sends its
     * text, and the keyboard for it is hidden on send and on scroll.
     */
    public EditText                       mEtText;
    private View                          mSendBtn;       // 评论按钮
    private FeedHolder                    mFeedHolder;
    private ValueAnimator                 mAnimator;
    /**
     * Kept so onDestroy can unregister the same listener instance from mEmptyView's observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    /**
     * Page numbers start at 1; passing START_PAGE to a loader replaces that tab's data, while any
     * other page appends.
     */
    private static final int START_PAGE = 1;
    /**
     * Footer sizes are converted from dp once, when the class loads, and used by setFootTextView.
     */
    private static final int FOOTER_MARGIN = ViewUtils.dp2Px(6.0F);
    private static final int FOOTER_HEIGHT = ViewUtils.dp2Px(60.0F);
    /**
     * Tab bar that scrolls with the list inside the header; mRgPin is the pinned copy kept above
     * the list.
     */
    private RadioGroup    mRgTabs;
    private RadioGroup    mRgPin;
    /**
     * Edit text inside mCommentLayout, limited by the TextLimitWatcher bound at the end of
     * createView.
     */
    private EditText      mCommentEt;

    @Override
    protected void createView(final LayoutInflater inflater) {
        // Resets the base class paging state before the view is rebuilt.
        mDataPage.reset();
        final int resource = R.layout.echo_fragment_feed_detail;
        // The root is treated as a RelativeLayout below, because the casts of the children's
        // layout params assume it.
        mContentView = (ViewGroup) inflate(resource, null);
        // pin_tab
        mVPinTab = findViewById(R.id.v_pin_tab);
        mRgPin = (RadioGroup) findViewById(R.id.tab);
        mRgPin.setOnCheckedChangeListener(mPinCheckedChangeListener);
        // action布局
        mFeedActionView = new FeedBottomHolder(false);
        mFeedActionView.getView().setBackgroundColor(Color.WHITE);
        mCommentLayout = (View) inflate(R.layout.comment_edit, null);
        mCommentEt = (EditText) mCommentLayout.findViewById(R.id.comment_et);
        // Full-screen overlay behind the comment box; a tap on it closes the box (see onClick),
        // and its height changes drive the keyboard detection in initView.
        mEmptyView = new View(getActivity());
        // Translucent black ARGB colour used to dim the list.
        mEmptyView.setBackgroundColor(0x66000000);
        // Child order sets drawing order in the root: the overlay is added first, so the action
        // bar and the comment box draw above it.
        mContentView.addView(mEmptyView);
        mContentView.addView(mFeedActionView.getView());
        mContentView.addView(mCommentLayout);
        ((RelativeLayout.LayoutParams) mFeedActionView.getView().getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) mCommentLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams) mEmptyView.getLayoutParams()).height = ViewUtils.getHeight();
        // Both start hidden; getCommentEtLayout and showEt reveal them.
        mCommentLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        // The limit value comes from MSystem.getReply().
        new TextLimitWatcher(MSystem.getReply()).bindEditText(mCommentEt);

    }

    /**
     * The header container is added before initView sets the adapter, because older Android
     * versions only accept ListView header views before setAdapter.
     */
    private void initHeaderView() {
        mHeaderView = new LinearLayout(getActivity());
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mListView.addHeaderView(mHeaderView);
    }

    /**
     * Builds the header only on the first call, when the container has no children; later calls
     * from setFeed only rebind the holder to the current mFeed.
     */
    private void addHeaderHolder() {
        // header
        if (mHeaderView.getChildCount() <= 0) {

            // The holder's second constructor flag depends on whether origin_activity_id is 0.
            if (mFeed.getOrigin_activity_id() == 0) {
                mFeedHolder = new FeedHolder(this, true, false);
            } else {
                mFeedHolder = new FeedHolder(this, false, false);
            }

            mFeedHolder.setFeedDeleteListener(this);
            // A height of 0 collapses the holder's own action row, since the bottom bar
            // mFeedActionView shows those actions.
            mFeedHolder.getActionsHolder().getView().getLayoutParams().height = 0;
            // Shows the full text instead of a truncated preview.
            mFeedHolder.getContentTv().setMaxLines(Integer.MAX_VALUE);
            mHeaderView.addView(mFeedHolder.getView());

            // tab
            mVListTab = LayoutInflater.from(getActivity()).inflate(R.layout.item_feed_detail_tab, null);
            mHeaderView.addView(mVListTab);
            mRgTabs = (RadioGroup) mVListTab.findViewById(R.id.tab);
            mRgTabs.setOnCheckedChangeListener(mOnCheckedChangeListener);
            // Selecting the first tab is posted so it runs after the current pass, once the tab
            // view is attached. The scroll listener is set at the same time, so the pin logic
            // never sees a null mVListTab.
            mRgTabs.post(new Runnable() {
                @Override
                public void run() {
                    // Checking rb1 fires mOnCheckedChangeListener, which loads the first comments
                    // page.
                    mRgTabs.check(R.id.rb1);
                    if (mListView != null) {
                        mListView.setOnScrollListener(mOnScrollListener);
                    }

                }
            });
        }
        mFeedHolder.bind(mFeed);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {

        }

        // mHeaderView.getTop() goes negative as the header scrolls up. With a header top of -300
        // and a tab top of 250 inside it, the tab sits at -50, above the list, so the pinned copy
        // is shown. Visibility is set only when it differs, to avoid work on every scroll event.
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {
            // Show the pinned tab bar once the list's tab bar has scrolled out of view
            if (mHeaderView.getTop() + mVListTab.getTop() >= 0) {
                if (mVPinTab.getVisibility() != View.GONE) {
                    mVPinTab.setVisibility(View.GONE);
                }
            } else {
                if (mVPinTab.getVisibility() != View.VISIBLE) {
                    mVPinTab.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Tab bar inflated into the list header; its top plus the header's top gives its position
     * within the list.
     */
    private View  mVListTab;
    /**
     * Pinned copy of the tab bar, found in createView.
     */
    private View  mVPinTab;
    /**
     * Selected tab index: 0 for comments, 1 for likes, 2 for relays (held in the adapter as hot
     * comments); it is also the tab type that setTab passes to the adapter.
     */
    private int mSelectedPosition = 0;

    /**
     * Checks the radio button at a child index in the given group, copying one tab bar's selection
     * to the other. It relies on both groups having RadioButtons at matching child indices.
     * Re-checking a button that is already checked fires no change, so the two listeners stop
     * after one round.
     */
    private void checkTab(RadioGroup radioGroup, int checkedId) {
        if (radioGroup != null) {
            RadioButton radio = (RadioButton) radioGroup.getChildAt(checkedId);
            radio.setChecked(true);
        }
    }

    /**
     * Handles taps on the pinned bar. It mirrors the index to the list bar, whose own listener
     * then does the loading, and moves the triangle under the chosen button.
     */
    private RadioGroup.OnCheckedChangeListener mPinCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            boolean hasShow = group.getVisibility() == View.VISIBLE;
            View rb = group.findViewById(checkedId);
            int checkPos = group.indexOfChild(rb);
            checkTab(mRgTabs, checkPos);
            View parent = (View) group.getParent();
            animTriangle(parent, rb, hasShow);

        }
    };

    /**
     * Handles the list bar, including selections mirrored from the pinned bar. It mirrors the
     * index back, moves the triangle, then shows the chosen tab, loading its first page only when
     * the adapter holds no data for that tab yet.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            View rb = group.findViewById(checkedId);
            int checkPos = group.indexOfChild(rb);
            checkTab(mRgPin, checkPos);
            boolean hasShow = !mRgPin.isShown();
            View parent = (View) group.getParent();
            animTriangle(parent, rb, hasShow);
            // If the fragment is destroyed, it stops after the view updates so that no request
            // starts.
            if (isDestroy()) {
                return;
            }
            switch (checkedId) {
                case R.id.rb1:
                    mSelectedPosition = 0;
                    // Comments that are already cached are shown by just switching the adapter's
                    // tab type.
                    if (SettingsUtils.isCollectionEmpty(mAdapter.getComments())) {
                        loadComments(START_PAGE);
                    } else {
                        setTab();
                    }

                    break;
                case R.id.rb2:
                    mSelectedPosition = 1;
                    if (SettingsUtils.isCollectionEmpty(mAdapter.getLikes())) {
                        loadFeedLikeUsers(START_PAGE);
                    } else {
                        setTab();
                    }
                    break;
                case R.id.rb3:
                    mSelectedPosition = 2;
                    // The relay tab reads the adapter's hot-comment list, which loadRelays fills.
                    if (SettingsUtils.isCollectionEmpty(mAdapter.getHotComments())) {
                        loadRelays(START_PAGE);
                    } else {
                        setTab();
                    }
                    break;

            }
        }
    };

    /**
     * Centres the triangle indicator under the chosen button: leftMargin = button left + (button
     * width - triangle width) / 2. For example, a left of 120, a width of 100 and a triangle of 20
     * give 160. It looks up iv_triangle inside the group's parent, so each tab bar moves its own
     * triangle.
     */
    private void animTriangle(View parent, View rb, boolean hasShow) {
        View view = parent.findViewById(R.id.iv_triangle);
        int parentCenter = (rb.getWidth() - view.getWidth()) / 2;
        int left = rb.getLeft() + parentCenter;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = left;
        view.setLayoutParams(params);
    }

    /**
     * Order matters: the header is added before the adapter is set, and the arguments are read
     * before the API is created and loadFeedInfo runs. The adapter must also exist before any
     * response arrives.
     */
    @Override
    public void initView() {
        super.initView();
        initHeaderView();
        // Bottom padding scaled by AppConfig.getMode() leaves room for the bottom bar, and turning
        // off clipToPadding lets rows scroll under it.
        mListView.setPadding(0, 0, 0, 42 * AppConfig.getMode());
        mListView.setDividerHeight(0);
        mListView.setClipToPadding(false);
        mEtText = (EditText) findViewById(R.id.comment_et);
        mSendBtn = findViewById(R.id.send_btn);
        mTopLayout.setBackgroundResource(R.color.white);
        setTitle(R.string.profile_dynamic_feed);

        final Bundle ext = getArguments();
        if (null != ext) {
            // Missing arguments leave mFeedId at 0, in which case loadFeedInfo makes no request.
            mFeedId = ext.getInt("EXTRA_ACTIVITY_ID");
            mHotDynamicFlag = ext.getString("EXTRA_STRING");
        }
        mFeedActionView.setContext(this);
        mFeedActionView.setActionListener(this);
        mAdapter = new FeedDetailsAdapter(this);
        mListView.setAdapter(mAdapter);
        mSendBtn.setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        // Created only once, tagged with mVolleyTag.
        if (mApiFeed == null) {
            mApiFeed = new FeedApi(mVolleyTag);
        }
        ViewTreeObserver viewTreeObserver = mEmptyView.getViewTreeObserver();

        // Detects the keyboard closing while the comment box is open.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = ViewUtils.getHeight();
                // mSearchBottomHeight holds the overlay height seen on an earlier layout while the
                // comment box was shown. With a height of 1920 from ViewUtils.getHeight(), a
                // stored 1000 (below 1620) followed by an overlay of 1850 (above 1720) means the
                // overlay grew back to nearly full height, so the comment box is closed.
                if (mSearchBottomHeight > 0 && mSearchBottomHeight < (height - 300)) {
                    final int emptyHeight = mEmptyView.getHeight();
                    if (emptyHeight > (height - 200)) {
                        // The keyboard was closed while the comment box was open
                        hideCommentFeedLayout();
                    }
                }
                // Recorded after the check, so the next layout compares against this one.
                if (mCommentLayout.isShown()) {
                    mSearchBottomHeight = mEmptyView.getHeight();
                }
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(mLayoutChangeListener);

        loadFeedInfo();

        // Opens the comment box at once when the caller asked for the keyboard.
        if (getArguments().getBoolean("EXTRA_SHOW_KEYBOARD")) {
            showEt();
        }
    }

    /**
     * Opens the comment box. getCommentEtLayout reveals and fades in the overlay and returns
     * mCommentLayout; that layout is tagged with this fragment's tag, shown with the keyboard on
     * its edit text, and faded in.
     */
    public void showEt() {

        Animation mShowAnimation;
        View view = getCommentEtLayout();
        view.setTag(getTag());
        view.setVisibility(View.VISIBLE);
        showJianpan(view.findViewById(R.id.comment_et));
        mShowAnimation = AnimationUtils.loadAnimation(AppConfig.getApplication(), R.anim.abc_fade_in);

        view.startAnimation(mShowAnimation);
    }

    /**
     * Pushes the loaded mFeed to the bottom bar, the adapter and the header; it runs after every
     * successful feed-info load.
     */
    private void setFeed() {
        mFeedActionView.bindData(mFeed);
        mFeedActionView.setActionListener(this);

        mAdapter.setFeed(mFeed);
        addHeaderHolder();
    }

    /**
     * Overlay height from the last layout while the comment box showed; 0 means none is recorded,
     * which disables the keyboard-close check.
     */
    private int mSearchBottomHeight;

    /**
     * Resets the stored height first, so the layout listener cannot call this again mid-animation.
     * It then fades the overlay and slides the comment box out over 300 ms. Both become GONE and
     * the keyboard is hidden only when the slide ends, so the animation stays visible.
     */
    public void hideCommentFeedLayout() {
        mSearchBottomHeight = 0;
        Animation fadeAnm, fadeAlp;
        fadeAnm = AnimationUtils.loadAnimation(getActivity(), R.anim.c_pre_v_hide);
        fadeAlp = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_alpha);
        fadeAnm.setDuration(300);
        fadeAnm.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                mCommentLayout.setVisibility(View.GONE);

                mEmptyView.setVisibility(View.GONE);
                hideJannpan(mEtText);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }
        });
        mEmptyView.startAnimation(fadeAlp);
        mCommentLayout.startAnimation(fadeAnm);
    }

    /**
     * Reloads the current tab from page 1.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(START_PAGE);
    }

    /**
     * Any page other than START_PAGE makes loadData continue from the tab's stored next-page
     * counter.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(-1);
    }

    /**
     * Ignores events that arrive before the feed is loaded or after destroy. A successful relay
     * bumps the local relay count, reloads the current tab and updates the repost count on the
     * bottom bar.
     */
    @Override
    public void onEventMainThread(final MEchoEventBusEntity entity) {
        if (isDestroy || entity == null || mFeed == null) {
            return;
        }

        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.FEED_RELAY_SUCCESS) {
            mFeed.setRelay_num(mFeed.getRelay_num() + 1);
            onRefresh();
            mFeedActionView.refreshRepostCount();
        }
    }

    /**
     * Routes to the loader for the selected tab, and does nothing while that tab already has a
     * request in flight. START_PAGE resets the tab's counter to 1. For example, after two
     * non-empty comment pages mCommentPage is 3, so load-more asks for page 3 and a refresh asks
     * for page 1.
     */
    void loadData(final int page) {
        if (mSelectedPosition == 0) {
            if (mGetCommentsReq == null) {
                if (page == START_PAGE) {
                    mCommentPage = page;
                }
                loadComments(mCommentPage);
            }
        } else if (mSelectedPosition == 1) {
            if (mUserRequest == null) {
                if (page == START_PAGE) {
                    mUserPage = page;
                }
                loadFeedLikeUsers(mUserPage);
            }
        } else if (mSelectedPosition == 2) {
            if (mReLayRequest == null) {
                if (page == START_PAGE) {
                    mRelayPage = page;
                }
                loadRelays(mRelayPage);
            }
        }
    }

    /**
     * Tells the adapter which list to show; called after each load completes or fails.
     */
    private void setTab() {
        mAdapter.setTabType(mSelectedPosition);
    }

    /**
     * Sets the list footer to the selected tab's empty message when the adapter has no rows;
     * otherwise the footer text stays empty.
     */
    public void setFootTextView() {
        if (mFeed == null) {
            return;
        }

        String text = "";

        if (mSelectedPosition == 0) {
            if (mAdapter.getCount() == 0) {
                text = getString(R.string.no_feed_comment);
            }

        } else if (mSelectedPosition == 1) {
            if (mAdapter.getCount() == 0) {
                text = getString(R.string.no_feed_like);
            }

        } else if (mSelectedPosition == 2) {
            if (mAdapter.getCount() == 0) {
                text = getString(R.string.no_feed_repost);
            }
        }

        mListView.setFooterEndText(text, FOOTER_HEIGHT, Color.WHITE);
        mListView.setFooterMargin(FOOTER_MARGIN, 0, FOOTER_MARGIN, 0);

    }


    /**
     * The send button posts the comment for mFeed; a tap on the overlay closes the comment box.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_btn) {// 评论Feed
            doCommentFeed(mFeed);
        }
        if (v == mEmptyView) {
            hideCommentFeedLayout();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mFeedHolder != null) {
            mFeedHolder.clear();
            mFeedHolder = null;
        }

        if (mFeedActionView != null) {
            mFeedActionView.clear();
            mFeedActionView = null;
        }

        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mEmptyView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            mEmptyView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }

    }

    /**
     * Next comment page to request, advanced only after a non-empty page.
     */
    private int                      mCommentPage        = START_PAGE;
    /**
     * Pending comment request, null when none is running.
     */
    private BaseRequest              mGetCommentsReq;

    /**
     * Unlike the other loaders, it releases a pending comment request and issues the new one
     * instead of returning early. The progress bar is added only for page 1, and only when it is
     * not already shown.
     */
    void loadComments(final int page) {
        if (null != mGetCommentsReq) {
            mGetCommentsReq.release();
        }
        if (mProgressWheel != null && !mProgressWheel.isShown() && page == START_PAGE) {
            addProgressBar();
        }
        mGetCommentsReq = mApiFeed.getMoreComments(new ResponseListener<RespFeedComment>() {
                                                       @Override
                                                       public void deliverResponse(final RespFeedComment response) {
                                                           if (isDestroy) {
                                                               return;
                                                           }
                                                           mGetCommentsReq = null;
                                                           if (null != response) {
                                                               ArrayList<MComment> comments = response.getResult();
                                                               // Page 1 replaces the comments on both mFeed and the
                                                               // adapter; later pages append only non-empty
                                                               // results.
                                                               if (page == START_PAGE) {
                                                                   mFeed.setComment(comments);
                                                                   mAdapter.setComments(comments);
                                                               } else {
                                                                   if (!SettingsUtils.isCollectionEmpty(comments)) {
                                                                       mAdapter.addComments(comments);
                                                                   }
                                                               }

                                                               // An empty page leaves the counter unchanged, so the
                                                               // next load-more asks for the same page again.
                                                               if (!SettingsUtils.isCollectionEmpty(comments)) {
                                                                   mCommentPage = (page + 1);
                                                               }
                                                               mListView.setHasMoreData(true);
                                                           }

                                                           setTab();

                                                           // When the feed turns out to have no comments, likes
                                                           // are fetched once, guarded by hasLoadLike, and the
                                                           // progress bar is left for that request. Otherwise
                                                           // the progress bar is hidden here.
                                                           if (mAdapter.getCommentCount() == 0
                                                                   && !hasLoadLike) {
                                                               loadFeedLikeUsers(START_PAGE);
                                                               hasLoadLike = true;
                                                           } else {
                                                               hideProgressBar();
                                                           }
                                                       }


                                                       @Override
                                                       public void onErrorResponse(final VolleyError error) {
                                                           if (isDestroy) {
                                                               return;
                                                           }
                                                           hideProgressBar();
                                                           mGetCommentsReq = null;

                                                           setTab();
                                                       }
                                                   }, page, mFeedId
        );
    }

    /**
     * Set after the one automatic likes load that loadComments triggers.
     */
    private boolean                  hasLoadLike;
    /**
     * Next relay page and pending relay request, following the same paging rules as the comment
     * ones.
     */
    private int mRelayPage = START_PAGE;
    private BaseRequest mReLayRequest;

    /**
     * Does nothing while a relay request is pending. Results fill the adapter's hot-comment list.
     * In this call the feed id comes before the page.
     */
    private void loadRelays(int page) {
        if (mReLayRequest != null) {
            return;
        }
        if (page == START_PAGE) {
            addProgressBar();
        }

        mReLayRequest = mApiFeed.getFeedRelays(new ResponseListener<RespFeedComment>() {
                                                   @Override
                                                   public void deliverResponse(final RespFeedComment response) {
                                                       if (isDestroy) {
                                                           return;
                                                       }
                                                       hideProgressBar();
                                                       mReLayRequest = null;
                                                       if (null != response) {
                                                           ArrayList<MComment> comments = response.getResult();
                                                           if (page == START_PAGE) {
                                                               mAdapter.setHotComments(comments);
                                                           } else {
                                                               if (!SettingsUtils.isCollectionEmpty(comments)) {
                                                                   mAdapter.addHotComments(comments);
                                                               }
                                                           }

                                                           if (!SettingsUtils.isCollectionEmpty(comments)) {
                                                               mRelayPage = (page + 1);
                                                           }
                                                           mListView.setHasMoreData(true);
                                                       }

                                                       setTab();

                                                   }

                                                   @Override
                                                   public void onErrorResponse(final VolleyError error) {
                                                       if (isDestroy) {
                                                           return;
                                                       }
                                                       hideProgressBar();
                                                       mReLayRequest = null;



                                                       setTab();

                                                   }
                                               }, mFeedId, page
        );
    }

    private BaseRequest mFeedInfoReq;

    /**
     * With no feed id, it binds an mFeed that is already set, if any, without making a request.
     * Otherwise it releases any pending request and fetches the feed by id and flag. It closes the
     * screen with a toast when the result is null, and silently on error.
     */
    void loadFeedInfo() {
        if (mFeedId == 0) {
            if (mFeed != null) {
                setFeed();
            }
            return;
        }
        addProgressBar();
        if (null != mFeedInfoReq) {
            mFeedInfoReq.release();
        }
        mFeedInfoReq = mApiFeed.getFeedInfo(new ResponseListener<RespFeedInfo>() {
            @Override
            public void deliverResponse(final RespFeedInfo response) {
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                mFeedInfoReq = null;
                mFeed = response.getResult();
                if (null == mFeed) {
                    finish();
                    SettingsUtils.showToast(getActivity(), R.string.dynamic_deleted_or_unexit);
                    return;
                }
                setFeed();
            }


            @Override
            public void onErrorResponse(final VolleyError error) {
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                finish();
                mFeedInfoReq = null;
            }
        }, mFeedId, mHotDynamicFlag
        );


    }

    /**
     * Next likes page and pending likes request.
     */
    private int                      mUserPage           = START_PAGE;
    private BaseRequest              mUserRequest;

    /**
     * Does nothing while a likes request is pending, and ends the list's loading state with onLoad
     * rather than hideProgressBar. It reads mFeed's activity id, so the feed must be loaded first.
     */
    private void loadFeedLikeUsers(final int page) {
        if (mUserRequest != null) {
            return;
        }
        if (page == START_PAGE) {
            addProgressBar();
        }
        mUserRequest = mApiFeed.getLikeUsers(new ResponseListener<ReqFeedUsers>() {
                                                 @Override
                                                 public void deliverResponse(final ReqFeedUsers response) {
                                                     if (isDestroy) {
                                                         return;
                                                     }
                                                     onLoad(mListView);
                                                     boolean hasLike = false;
                                                     if (null != response) {
                                                         ArrayList<MFeedLike> likes = response.getResult();
                                                         if (page == START_PAGE) {
                                                             mFeed.setLike(likes);
                                                             mAdapter.setLikes(likes);
                                                         } else {
                                                             if (!SettingsUtils.isCollectionEmpty(likes)) {
                                                                 mAdapter.addLikes(likes);
                                                             }
                                                         }
                                                         if (!SettingsUtils.isCollectionEmpty(likes)) {
                                                             hasLike = true;
                                                             mUserPage = page + 1;
                                                         }
                                                         mListView.setHasMoreData(true);
                                                     }

                                                     // Only the first likes response can switch tabs. If
                                                     // it has likes, rb2 is checked, and that listener
                                                     // finds the cached likes and just calls setTab.
                                                     // Later responses never switch tabs, even if the
                                                     // first response was empty.
                                                     if (!isFirstShowLike && hasLike) {
                                                         mRgTabs.check(R.id.rb2);
                                                     }
                                                     setTab();

                                                     if (!isFirstShowLike) {
                                                         isFirstShowLike = true;
                                                     }

                                                     // The request is released and cleared only after the
                                                     // tab switch above.
                                                     mUserRequest.release();
                                                     mUserRequest = null;
                                                 }

                                                 @Override
                                                 public void onErrorResponse(final VolleyError error) {
                                                     if (isDestroy) {
                                                         return;
                                                     }
                                                     onLoad(mListView);
                                                     mUserRequest = null;
                                                 }
                                             }, mFeed.getActivity_id(), page
        );
    }

    /**
     * True once any likes response has arrived.
     */
    private boolean isFirstShowLike;

    /**
     * Posts the typed text as a comment on the given feed, one post at a time. On success, the
     * returned comment is given the current time as its create time and inserted at the top of
     * mFeed's list. The comment count then rises, the updated feed is posted on the EventBus, and
     * the comments tab is selected.
     */
    private void doCommentFeed(final Object entity) {
        hideJannpan(mEtText);
        if (entity instanceof MFeed) {
            final MFeed feed = (MFeed) entity;
            String strText = mEtText.getText().toString();
            // 发表评论
            if (mPostCommentRequest != null) {
                return;
            }
            addProgressBar();
            mPostCommentRequest = mApiFeed.postFeedComment(new ResponseListener<RespComment>() {
                @Override
                public void deliverResponse(final RespComment response) {
                    handleCommentPosted(response);
                }

                public void handleCommentPosted(final RespComment result) {
                    if (isDestroy) {
                        return;
                    }
                    mPostCommentRequest = null;
                    mEtText.setText("");
                    ArrayList<MComment> vector = mFeed.getComment();
                    // Creates the list when the feed had no comments, so the new comment has
                    // somewhere to go, and rebinds the adapter to it.
                    if (null == vector) {
                        vector = new ArrayList<MComment>();
                        mFeed.setComment(vector);
                        mAdapter.setFeed(mFeed);
                    }
                    // The time is in seconds, not milliseconds: for example, 123456789 ms becomes
                    // "123456".
                    result.getResult().setCreate_time((System.currentTimeMillis() / 1000) + "");
                    vector.add(0, result.getResult());
                    mCommentLayout.setVisibility(View.GONE);
                    feed.setComment_num(feed.getComment_num() + 1);
                    EventBus.getDefault().post(feed);
                    mRgTabs.check(R.id.rb1);
                    hideProgressBar();
                    refreshDate();
                    mFeedActionView.refreshCommentCount();
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    if (isDestroy) {
                        return;
                    }
                    mPostCommentRequest = null;
                    mCommentLayout.setVisibility(View.GONE);
                    hideProgressBar();

                    // A base error code of 21314 opens BindPhoneActivity; any other error only
                    // closes the comment box.
                    if (error != null && VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error).getCode() == 21314) {
                        startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                    }
                }
            }, feed.getActivity_id(), feed.getPublisher().id, strText
            );
        }

    }

    /**
     * Pending comment post; null allows a new one.
     */
    private BaseRequest mPostCommentRequest;

    /**
     * Also redraws the adapter after the base refresh.
     */
    @Override
    public void refreshDate() {
        super.refreshDate();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows and fades in the overlay, then returns mCommentLayout for the caller to reveal.
     * Resetting the stored height keeps the layout listener from treating the overlay's full
     * height as a keyboard close.
     */
    @Override
    public View getCommentEtLayout() {
        mSearchBottomHeight = 0;
        mEmptyView.setVisibility(View.VISIBLE);
        Animation mShowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        mEmptyView.startAnimation(mShowAnimation);
        return mCommentLayout;
    }

    /**
     * Reports true only while the comment box is on screen.
     */
    @Override
    public boolean doCanBack() {
        if (mCommentLayout != null && mCommentLayout.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Closes the comment box after the base handling.
     */
    @Override
    public void doClickBlack() {
        super.doClickBlack();
        hideCommentFeedLayout();
    }

    /**
     * Broadcasts the feed and reloads the adapter's likes from mFeed; any exception is caught and
     * printed.
     */
    @Override
    public void refreshHead(MFeed feed) {
        try {
            EventBus.getDefault().post(feed);

            if (mAdapter != null) {
                mAdapter.setLikes(mFeed.getLike());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Deletes the feed on the server, using its activity id as a string and the publisher id. On
     * success it marks the feed deleted, posts a FEED_DELETE event tagged with the feed plus the
     * feed itself, and closes the screen. On error only the progress bar is hidden.
     */
    @Override
    public void delete(final MFeed feed) {
        if (feed == null || feed.getPublisher() == null) {
            return;
        }
        addProgressBar();
        mApiFeed.deleteFeed(new ResponseListener<BaseResponse>() {
                                @Override
                                public void deliverResponse(final BaseResponse response) {
                                    feed.delete = true;
                                    MEchoEventBusEntity entity =
                                            new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.FEED_DELETE);
                                    entity.setTag(feed);
                                    entity.post();
                                    EventBus.getDefault().post(feed);
                                    hideProgressBar();
                                    finish();
                                }

                                @Override
                                public void onErrorResponse(final VolleyError error) {
                                    hideProgressBar();
                                }
                            }, feed.getActivity_id() + "", feed.getPublisher().getId()
        );
    }

    /**
     * Needs the feed with its publisher and comment list, and the comment with its user; if any is
     * missing, it does nothing.
     */
    @Override
    public void deleteComment(final MFeed feed, final MComment comment) {
        if (feed == null || feed.getPublisher() == null || feed.getComment() == null ||
            comment == null || comment.getUser() == null) {
            return;
        }
        addProgressBar();
        mApiFeed.deleteFeedComment(new ResponseListener<BaseResponse>() {
                                       @Override
                                       public void deliverResponse(final BaseResponse response) {
                                           if (isDestroy) {
                                               return;
                                           }
                                           hideProgressBar();
                                           if (feed == null || mFeed.getComment() == null) {
                                               return;
                                           }
                                           // Removes the first comment whose id equals the deleted
                                           // one and lowers the count by one. Breaking right after
                                           // the removal stops the for-each from advancing its
                                           // iterator over a modified list when feed and mFeed
                                           // share that list.
                                           for (MComment item : mFeed.getComment()) {
                                               if (item != null && item.getId() != null &&
                                                   item.getId().equals(comment.getId())) {
                                                   feed.getComment().remove(item);
                                                   feed.setComment_num(feed.getComment_num() - 1);
                                                   break;
                                               }
                                           }
                                           // Broadcasts the updated feed, then refreshes the list
                                           // and the bottom bar's comment count.
                                           EventBus.getDefault().post(feed);
                                           mAdapter.notifyDataSetChanged();
                                           mFeedActionView.refreshCommentCount();
                                       }

                                       @Override
                                       public void onErrorResponse(final VolleyError error) {
                                           hideProgressBar();
                                       }
                                   }, feed.getActivity_id() + "", feed.getPublisher().getId(), comment.getId(),
                                   comment.getUser().getId()
        );
    }

    /**
     * Any list scroll hides the keyboard.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        hideJannpan(mEtText);
    }

    /**
     * finishOrJumpMain runs before the base back handling.
     */
    @Override
    public boolean onBackPressed() {
        finishOrJumpMain();
        return super.onBackPressed();
    }

}
