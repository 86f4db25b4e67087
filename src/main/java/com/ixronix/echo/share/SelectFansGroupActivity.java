/*
 * Lets the user pick a friend or a fan group as the target of a share, showing both in one
 * collapsible list. The static open methods pack a share summary, the payload and a group flag
 * into the intent. loadData reads them back, fetches the joined groups (dropping expired ones) and
 * then the friend list, and stores both in fields. setData flattens those fields into a label row
 * followed by its members for each section, and tapping a label calls toggleFriend or toggleGroup
 * to rebuild with one section flipped. onItemClick hands the clicked row's model, with the stored
 * summary and payload, to ShareInfoDialog.
 */
package com.ixronix.echo.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.MShareInfo;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.data.model2.friend.RespFriendList;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.manager.FriendManager;
import com.ixronix.echo.ui.friend.EchoMyFriendViewHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.im.data.ImChatContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The activity is itself the adapter's item click listener, so holder clicks arrive in
 * onItemClick.
 */
public class SelectFansGroupActivity extends BaseActivity implements BaseRVAdapter.IHolderItemClick<SuperViewHolder> {

    private BaseRVAdapter mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView  mRecyclerView;
    @BindView(R.id.btn_join)
    Button mBtnJoin;
    @BindView(R.id.v_empty)
    LinearLayout  mVEmpty;
    /**
     * These are set by the loading chain: groups in the map step and friends when the friend
     * response is mapped. setData reads both, so it has to run after both are assigned.
     */
    List<GroupInfo> mGroupList;
    List<MFriend>   mFriendList;

    /**
     * This holds the current expansion state of each section; each toggle flips one flag and
     * passes the other through unchanged.
     */
    boolean mExpandFriend = true;
    boolean mExpandGroup  = true;

    /**
     * These are the intent keys shared by open and loadData; both sides must use the same key for
     * each extra.
     */
    private static final String EXTRA_DATA2 = "EXTRA_DATA2";
    private static final String EXTRA_DATA  = "EXTRA_DATA";
    private static final String EXTRA_BOOLEAN  = "EXTRA_BOOLEAN";
    private MShareInfo mShareInfo;
    private Model mEchoData;
    private boolean isGroup;

    /**
     * Shares started from a ShareHelper always pass true for the group flag.
     */
    public static void open(ShareHelper mShareHelper) {
        open(mShareHelper.getActivity(),mShareHelper.getShareInfo(),mShareHelper.getData(),true);
    }

    /**
     * Builds a share summary from a chat message. The message type decides which part of the
     * parsed content fills the title, text or picture. Types 90 and 30 use a fixed text instead of
     * content, and any unlisted type leaves every field unset.
     */
    public static void open(IContext context, IMMessage msg) {
        MShareInfo mShareInfo = new MShareInfo();
        ImChatContent content = ImChatContent.createFromJson(msg.getMsgData());
        switch (msg.getType()) {
            case 10:
                mShareInfo.setContent(content.getText());
                break;
            case 90:
                mShareInfo.setContent("位置");
                break;
            case 30:
                mShareInfo.setContent("语音");
                break;
            case 70:
                mShareInfo.setPic(content.getImage().getUrl());
                break;
            case 50:
                mShareInfo.setPic(content.getVideo().getPre_url());
                break;
            case 100:
                mShareInfo.setTitle(content.getSound().getName());
                mShareInfo.setContent(content.getSound().getInfo());
                break;
            case 110:
                mShareInfo.setTitle(content.getMusic_album().getName());
                mShareInfo.setContent(content.getMusic_album().getDescription());
                break;
            case 160:
                mShareInfo.setTitle(content.getShare().getTitle());
                mShareInfo.setContent(content.getShare().getContent());
                break;
        }

        // group conversations carry the "30_" id prefix
        open(context.getActivity(),mShareInfo,msg,msg.getConversationId().startsWith("30_"));
    }

    /**
     * The summary and payload travel as Serializable extras. loadData casts the payload back to
     * Model, so the payload passed here has to be a Model.
     */
    public static void open(Context context,MShareInfo mShareInfo,Serializable mEchoData,boolean isGroup) {
        Intent mIntent = new Intent(context,SelectFansGroupActivity.class);
        mIntent.putExtra(EXTRA_DATA,mShareInfo);
        mIntent.putExtra(EXTRA_DATA2,mEchoData);
        mIntent.putExtra(EXTRA_BOOLEAN,isGroup);
        context.startActivity(mIntent);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_LINE;
    }

    @Override
    protected boolean isPopAnim() {
        return true;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_select_fansgroup;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.select_a_chat);
    }

    @Override
    public void onCreate(Bundle bundle, ContextManager.ContextResult result) {
        super.onCreate(bundle, result);
        init();
    }

    private void init() {
        // The stock LinearLayoutManager gives rows wrap_content width by default; overriding the
        // default params makes each row span the full width of the list.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        mRecyclerView.setLayoutManager(manager);
        // The divider margin is 12dp converted to pixels for the current screen density.
        HorizontalDividerItemDecoration itemDecoration = EchoItemDecoration.createBuilder().margin(ViewUtils.dp2Px(12.0F)).build();
        mRecyclerView.addItemDecoration(itemDecoration);
        // One adapter serves three row types, with each model class mapped to the holder that
        // renders it. setData's mixed list relies on every element being one of these three
        // classes.
        mAdapter = new BaseRVAdapter(this);
        mAdapter.build(GroupInfo.class, new FansGroupHolder());
        mAdapter.build(MFriend.class, new EchoMyFriendViewHolder());
        mAdapter.build(LabelModel.class, new LabelHolder());
        mRecyclerView.setAdapter(mAdapter);
        loadData();

        // Jumps to the main screen on the channel tab and closes this picker.
        mBtnJoin.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                Intent mIntent = EchoMainActivity.getMainIntent(getActivity(),EchoUtils.TabType.channel);
                getActivity().startActivity(mIntent);
                finish();
            }
        });
    }

    private void loadData() {
        Intent intent = getIntent();
        // Without an intent there is nothing to share, so the screen closes before any loading
        // starts.
        if (intent  == null) {
            finish();
            return;
        }
        mShareInfo = (MShareInfo) intent.getSerializableExtra(EXTRA_DATA);
        mEchoData = (Model) intent.getSerializableExtra(EXTRA_DATA2);
        // The flag defaults to true when the extra is absent, which matches the ShareHelper path.
        isGroup = intent.getBooleanExtra(EXTRA_BOOLEAN,true);

        // Groups load first, and flatMap starts the friend request only after the group list
        // arrives, so mGroupList is already set by the time onNext runs.
        ChatUtils.getJoinedGroup().map(new Func1<List<GroupInfo>, List<GroupInfo>>() {
            @Override
            public List<GroupInfo> call(List<GroupInfo> list) {
                filterExpired(list);
                return list;
            }

            // Expired groups are removed in place through the iterator, which avoids a
            // ConcurrentModificationException; the filtered list is then kept in mGroupList for
            // setData.
            public List<GroupInfo> filterExpired(List<GroupInfo> list) {
                Iterator<GroupInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isExpire()) {
                        iterator.remove();
                    }
                }
                mGroupList = list;
                return list;
            }
        }).flatMap(new Func1<List<GroupInfo>, Observable<List<MFriend>>>() {
            @Override
            public Observable<List<MFriend>> call(List<GroupInfo> list) {
                return FriendManager.getInstance().observeFriendList().map(new Func1<RespFriendList, List<MFriend>>() {
                    @Override
                    public List<MFriend> call(RespFriendList resp) {
                        // The friend list is unwrapped from the response's result and stored
                        // before it is passed on.
                        EchoResult<MFriend> mFriendEchoResult = resp.getResult();
                        mFriendList = mFriendEchoResult.getData();
                        return mFriendList;
                    }
                });
            }
        }).compose(RxFunctions.<List<MFriend>>applyNetSchedulers()).subscribe(new Subscriber<List<MFriend>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure in either request shows the empty view and leaves the list unchanged.
                mVEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(List<MFriend> mFriends) {
                onFriendsLoaded(mFriends);
            }

            // The emitted list is not used directly; setData reads mFriendList, which the map step
            // has already set. Each emission resets the view to friends collapsed and groups
            // expanded, which discards any toggles made earlier.
            public void onFriendsLoaded(List<MFriend> list) {
                setData(false, true);
            }
        });
    }

    /**
     * Both stored fields come from loadData, so this depends on loadData having run first.
     */
    private void showShareDialog(Object model) {
        ShareInfoDialog.show(getSupportFragmentManager(),mShareInfo,mEchoData,(Model) model);
    }

    @Override
    public void onItemClick(SuperViewHolder mSuperViewHolder) {
        Object model = mSuperViewHolder.getData();
        showShareDialog(model);
    }

    /**
     * Rebuilds the whole row list from the stored lists. For example, with 3 friends and 2 groups
     * and friends collapsed, the rows are the friend label showing 3, the group label showing 2,
     * then the two groups: four rows in all. A count reads 0 when its list is empty.
     */
    private void setData(boolean isExpandFriend, boolean isExpandGroup) {
        mExpandFriend = isExpandFriend;
        mExpandGroup = isExpandGroup;
        List<Object> data = new ArrayList<>();
        LabelModel friend = new LabelModel();
        friend.setId("1");
        friend.setExpand(isExpandFriend);
        friend.setText(getString(R.string.my_friend));
        friend.setCount(CollectionUtils.isEmpty(mFriendList) ? 0 : mFriendList.size());
        data.add(friend);
        // Friends are appended only when their section is expanded and the list is present.
        if (isExpandFriend && mFriendList != null) {
            data.addAll(mFriendList);
        }
        LabelModel group = new LabelModel();
        group.setId("2");
        group.setExpand(isExpandGroup);
        group.setText(getString(R.string.my_fans_group));
        group.setCount(CollectionUtils.isEmpty(mGroupList) ? 0 : mGroupList.size());
        data.add(group);
        if (isExpandGroup) {
            data.addAll(mGroupList);
        }
        // When both lists are empty the adapter is not given the new rows and the empty view shows
        // instead; otherwise the empty view is hidden.
        if (CollectionUtils.isEmpty(mGroupList) && CollectionUtils.isEmpty(mFriendList)) {
            mVEmpty.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setData(data);
            mVEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * Called from a label row; it flips only the friend section and keeps the group section as it
     * is.
     */
    public void toggleFriend() {
        setData(!mExpandFriend, mExpandGroup);
    }

    public void toggleGroup() {
        setData(mExpandFriend, !mExpandGroup);
    }

    /**
     * The no-argument constructor gives init an instance to register with the adapter; the parent
     * constructor inflates the group row layout.
     */
    public static class FansGroupHolder extends SuperViewHolder<GroupInfo> {
        @BindView(R.id.iv_thumb)
        ImageView mIvThumb;
        @BindView(R.id.tv_title)
        TextView  mTvTitle;

        public FansGroupHolder() {
        }


        public FansGroupHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_fans_group);
        }

        @Override
        public void setData(GroupInfo groupInfo) {
            super.setData(groupInfo);
            // The thumbnail loads from the group's pic_100 URL and the title shows the group name.
            ImageLoadUtils.loadImage(groupInfo.getPic_100(), mIvThumb);
            mTvTitle.setText(groupInfo.getName());
        }
    }

    /**
     * Holds section header data: title text, member count and whether the section is expanded.
     * LabelHolder reads the fields directly.
     */
    public static class LabelModel extends BaseModel {
        String  text;
        int     count;
        boolean expand;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public static class LabelHolder extends SuperViewHolder<LabelModel> {
        @BindView(R.id.text_tv)
        TextView  mTextTv;
        @BindView(R.id.count_tv)
        TextView  mCountTv;
        @BindView(R.id.arrow_iv)
        ImageView mArrowIv;

        public LabelHolder() {
        }


        public LabelHolder(ViewGroup parent) {
            super(parent, R.layout.item_chat_repost_label);
        }

        @Override
        public void setData(final LabelModel labelModel) {
            super.setData(labelModel);
            mTextTv.setText(labelModel.text);
            mCountTv.setText("(" + labelModel.count + ")");
            // The arrow points up while the section is expanded and down while it is collapsed.
            mArrowIv.setImageResource(labelModel.expand ? R.drawable.ic_arrow_gray_up : R.drawable.ic_arrow_gray_down);
            // The listener is replaced on every setData, so it always captures the label currently
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof SelectFansGroupActivity) {
                        // Sections are told apart by comparing the label text with the my_friend
                        // string, not by the id that setData assigns. Any label whose text differs
                        // toggles the group section.
                        if (labelModel.getText().equals(getString(R.string.my_friend))) {
                            ((SelectFansGroupActivity) mContext).toggleFriend();
                        } else {
                            ((SelectFansGroupActivity) mContext).toggleGroup();
                        }
                    }
                }
            });

        }
    }
}
