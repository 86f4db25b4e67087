/*
 * Screen for filling in a new group's cover, name, intro, tags, charges and welcome message. Its
 * values come either from a GroupInfo passed as argument "EXTRA_DATA" or from the current account.
 * findViews reads the arguments into fields, builds the five-row list behind the RecyclerView,
 * then fills in the cover and rows. Each editor screen reports back through onActivityResult,
 * which updates the matching field and row. The toolbar's create action checks the intro length
 * and hands all fields to CreateGroupPresenter, which reads tags, group id and GroupInfo back
 * through the public getters.
 */
package com.ixronix.chat.im.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.chat.im.ui.holder.CreateGroupHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.im.data.ImChatContent;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CreateGroupPresenter.class)
public class CreateGroupFragment extends BaseFragment<CreateGroupPresenter> implements View.OnClickListener, TagDialogFragment.OnTagsConfirmedListener {
    View mAddCoverRl;
    ImageView mGroupCoverIv;
    TextView mAddCoverTv;
    View mModifyTv;
    IRecyclerView mIRecyclerView;

    BaseRVAdapter mAdapter;

    /**
     * Values sent to the server on create. They start from the argument GroupInfo or the account
     * and are replaced by each editor result.
     */
    String mGroupCover;
    String mGroupName;
    String mGroupIntro;
    ArrayList<String> mGroupTags;
    float mFee;
    float mRenew;
    String mGroupCategory;
    String mGroupCity;
    int mGroupLimit;

    ImChatContent mGreetContent;

    /**
     * Never null once findViews has run, because an empty GroupInfo is made when none is passed.
     * Its group levels feed the charge row, and the presenter writes the created group's values
     * back into it.
     */
    GroupInfo mGroupInfo;
    /**
     * Null when no GroupInfo was passed, otherwise taken from it. Its emptiness decides between
     * initCover and updateUI, and the presenter sends it to the server as the group id.
     */
    String mGroupId;
    String mTags;

    /**
     * Five rows in fixed order: 0 name, 1 intro, 2 tags, 3 charge, 4 welcome message. Every update
     * below indexes by these positions, so reordering initData breaks them.
     */
    ArrayList<CreateGroupHolder.CreateGroupItem> mDataSet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    protected void findViews() {
        super.findViews();

        if (getArguments() != null) {
            mGroupInfo = (GroupInfo) getArguments().getSerializable("EXTRA_DATA");
            if (mGroupInfo != null) {
                mGroupId = mGroupInfo.getId();
                mGroupCover = mGroupInfo.getPic();
                mGroupName = mGroupInfo.getName();
                mGroupIntro = mGroupInfo.getIntro();
                mGroupTags = mGroupInfo.getTags();
                mFee = mGroupInfo.getJoin_fee();
                mRenew = mGroupInfo.getRenew_fee();
                mGreetContent = mGroupInfo.getGroupGreet();
            }
        }
        // Guarantees a GroupInfo for the charge row and for the presenter's success callback.
        if (mGroupInfo == null) {
            mGroupInfo = new GroupInfo();
        }

        // Must run before the adapter receives mDataSet and before initCover or updateUI, which
        // index into it.
        initData();

        mAddCoverRl = findViewById(R.id.add_cover_rl);
        mGroupCoverIv = (ImageView) findViewById(R.id.group_cover);
        mAddCoverTv = (TextView) findViewById(R.id.add_cover_tv);
        mModifyTv = findViewById(R.id.modify_tv);
        mAddCoverRl.setOnClickListener(this);
        mModifyTv.setOnClickListener(this);
        // Hidden until setCover shows it in place of the add-cover hint.
        mModifyTv.setVisibility(View.GONE);

        mIRecyclerView = (IRecyclerView) findViewById(R.id.recyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new BaseRVAdapter(this);
        mAdapter.build(CreateGroupHolder.CreateGroupItem.class, new CreateGroupHolder());
        mIRecyclerView.setAdapter(mAdapter);

        mAdapter.setData(mDataSet);

        // With no group id the fields are filled from the account; otherwise the passed group's
        // values are shown.
        if (TextUtils.isEmpty(mGroupId)) {
            initCover();
        } else {
            updateUI();
        }
    }

    /**
     * Only non-empty account values overwrite the defaults. For example, an account with no intro
     * keeps the intro row's placeholder and leaves mGroupIntro null, so the create check later
     * rejects it.
     */
    private void initCover() {
        MAccount account = AccountManager.getCurrentAccount();
        if (!TextUtils.isEmpty(account.getAvatar())) {
            mGroupCover = account.getAvatar();
            setCover(account.getAvatar());
        }
        if (!TextUtils.isEmpty(account.getName())) {
            mGroupName = account.getName();
            mDataSet.get(0).setInfo(mGroupName);
        }
        if (!TextUtils.isEmpty(account.getIntro())) {
            mGroupIntro = account.getIntro();
            mDataSet.get(1).setInfo(mGroupIntro);
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.addTextMenuItem(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null intro counts as length 0. The length from StringUtils.calculateLength
                // must lie in 30..2000. For example, 25 shows the too-short toast with 30 filled
                // in, 2001 shows the too-many toast, and only lengths in range reach the
                // presenter. Name, cover and tags are not checked here.
                int len = 0;

                if (mGroupIntro != null) {
                    len = StringUtils.calculateLength(mGroupIntro);
                }

                if (len < 30) {
                    toast(String.format(getString(R.string.can_not_less_than_words), 30));
                } else if (len > 2000) {
                    toast(R.string.to_many_words);
                } else {
                    // A missing greeting is sent as an empty string; otherwise it is serialized to
                    // JSON.
                    getPresenter().groupCreate(mGroupName, mGroupIntro, mGroupCover, getTagString(), mFee, mRenew, mGreetContent == null ? "" : JsonUtils.jsonFromObject(mGreetContent));
                }
            }
        }).setTextColor(0xff6ed56c);

        setTitle(R.string.create_group);
    }


    /**
     * Every row starts with placeholder text: required for the first four rows, optional for the
     * welcome row. The welcome row also carries the greeting content.
     */
    private void initData() {
        mDataSet = new ArrayList<>();
        CreateGroupHolder.CreateGroupItem item1 = new CreateGroupHolder.CreateGroupItem();
        item1.setTitle(mGroupId);
        item1.setLabel(getString(R.string.group_name));
        item1.setInfo(getString(R.string.must_filled_in));
        mDataSet.add(item1);

        CreateGroupHolder.CreateGroupItem item2 = new CreateGroupHolder.CreateGroupItem();
        item2.setTitle(mGroupId);
        item2.setLabel(getString(R.string.group_info));
        item2.setInfo(getString(R.string.must_filled_in));
        mDataSet.add(item2);

        CreateGroupHolder.CreateGroupItem item3 = new CreateGroupHolder.CreateGroupItem();
        item3.setTitle(mGroupId);
        item3.setLabel(getString(R.string.group_tag));
        item3.setInfo(getString(R.string.must_filled_in));
        mDataSet.add(item3);

        CreateGroupHolder.CreateGroupItem item4 = new CreateGroupHolder.CreateGroupItem();
        item4.setTitle(mGroupId);
        item4.setLabel(getString(R.string.group_charge));
        item4.setInfo(getString(R.string.must_filled_in));
        mDataSet.add(item4);

        CreateGroupHolder.CreateGroupItem item5 = new CreateGroupHolder.CreateGroupItem();
        item5.setTitle(mGroupId);
        item5.setLabel(getString(R.string.welcome_new_group_member));
        item5.setInfo(getString(R.string.chose_filled_in));
        item5.setGroupGreet(mGreetContent);
        mDataSet.add(item5);
    }

    /**
     * Pushes all field values into their rows and redraws the list. It is used for a passed group
     * and after a new greeting arrives.
     */
    private void updateUI() {
        setCover(mGroupCover);

        mDataSet.get(0).setInfo(mGroupName);
        mDataSet.get(1).setInfo(mGroupIntro);
        mDataSet.get(2).setTags(mGroupTags);
        mDataSet.get(3).setInfo(EchoGroupCardFragment.getPriceList(getActivity(), mGroupInfo));
        mDataSet.get(4).setGroupGreet(mGreetContent);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            // Each case reads its own extra and updates the matching field and row. A result
            // without extras is ignored.
            case 17:
                if (data != null && data.getExtras() != null) {
                    mGroupName = (String) data.getExtras().getSerializable("name");
                    mDataSet.get(0).setInfo(mGroupName);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 18:
                if (data != null && data.getExtras() != null) {
                    mGroupIntro = (String) data.getExtras().getSerializable("intro");
                    mDataSet.get(1).setInfo(mGroupIntro);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Stores the returned levels on mGroupInfo and rebuilds the charge row text from it
            // with EchoGroupCardFragment.getPriceList.
            case 20:
                if (data != null && data.getExtras() != null) {
                    ArrayList levels = (ArrayList) data.getExtras().getSerializable("EXTRA_DATA");
                    mGroupInfo.setGroup_level(levels);

                    mDataSet.get(3).setInfo(EchoGroupCardFragment.getPriceList(getActivity(), mGroupInfo));
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // The picked file is compressed with ImageCompressor and the compressed path becomes
            // the cover. The presenter uploads it later because it does not start with http.
            case 1383:
                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().getSerializable("image_path");
                    if (path != null) {
                        mGroupCover = ImageCompressor.compressImage(path, false);
                        setCover(mGroupCover);
                    }
                }
                break;
            // This case first runs EchoRouter.Action3, then reads the image path like the case
            // above.
            case 1384:
                APPConfig.getObject(EchoRouter.Action3.class).execute();

                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().getSerializable("image_path");
                    mGroupCover = ImageCompressor.compressImage(path, false);
                    setCover(mGroupCover);
                }
                break;
            // Reads the greeting under "EXTRA_DATA", the key CreateWelcomePresenter uses when it
            // returns content in create mode, then refreshes every row.
            case 1021:
                if (data != null) {
                    mGreetContent = (ImChatContent) data.getSerializableExtra("EXTRA_DATA");
                    updateUI();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both the cover area and the modify button open the same picker.
        if (v == mAddCoverRl) {
            addCover();
        } else if (v == mModifyTv) {
            addCover();
        }
    }

    private void addCover() {
        final String items[] = {getString(R.string.emoji_take_photo), getString(R.string.emoji_photo_album)};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index matches the items array: 0 takes a photo, 1 picks one from the
                        // album. The chosen image arrives in onActivityResult.
                        switch (which) {
                            case 0:
                                // 拍照
                                EchoRouter.takePhoto(CreateGroupFragment.this, false);
                                break;
                            case 1:
                                // 相册
                                EchoRouter.openPhotoAlbumSingle(CreateGroupFragment.this, false);
                                break;
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Swaps the add hint for the modify button once any cover is set.
     */
    private void setCover(String url) {
        ImageLoadUtils.loadImage(url, mGroupCoverIv);
        mAddCoverTv.setVisibility(View.GONE);
        mModifyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(ArrayList<String> tags) {
        mGroupTags = tags;
        mDataSet.get(2).setTags(tags);
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> getGroupTags() {
        return mGroupTags;
    }

    /**
     * Appends a comma after each tag, so [a, b] gives "a,b," with a trailing comma. A null or
     * empty list gives null. The joined text is also kept in mTags.
     */
    private String getTagString() {
        if (!CollectionUtils.isEmpty(mGroupTags)) {
            StringBuilder sb = new StringBuilder();
            for (String str : mGroupTags) {
                sb.append(str + ",");
            }
            mTags = sb.toString();
            return sb.toString();
        }
        return null;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_create_group;
    }

    public String getGroupId() {
        return mGroupId;
    }


}
