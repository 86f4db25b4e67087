/*
 * Shows a user profile as one list: a header holder, then section rows, then feed rows. init takes
 * the user id from the "id" argument, or else from the signed-in account, gives it to
 * UserInfoPresenter and starts a refresh. setUser, setMusicTacit, setMediaData and setData each
 * append rows to mAdapter in the order they are called. A scroll listener fades the status bar and
 * swaps toolbar styles as the header scrolls away. A toolbar menu built from mUser offers friend,
 * share, edit and report actions.
 */
package com.ixronix.echo.ui2.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.IHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WindowUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.FeedApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MUserResult;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.user.MusicTacitResult;
import com.ixronix.echo.data.model2.user.UserMediaData;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.account.EchoUserInfoReportActivity;
import com.ixronix.echo.ui.adapter.holder.FeedActionListener;
import com.ixronix.echo.ui.friend.DelFriendDialog;
import com.ixronix.echo.ui.friend.EchoRemarkFriendDialog;
import com.ixronix.echo.ui2.celebrity.CelebrityInfoAdapter;
import com.ixronix.echo.ui2.celebrity.holder.FeedHolderWrapper;
import com.ixronix.echo.ui2.feed.FeedPicUploadTask;
import com.ixronix.echo.ui2.user.data.AccountGroups;
import com.ixronix.echo.ui2.user.data.AlbumGroups;
import com.ixronix.echo.ui2.user.data.AlbumSections;
import com.ixronix.echo.ui2.user.data.CooperateMusicians;
import com.ixronix.echo.ui2.user.data.CooperateOrgs;
import com.ixronix.echo.ui2.user.data.FollowChannels;
import com.ixronix.echo.ui2.user.data.FollowMusicians;
import com.ixronix.echo.ui2.user.data.SectionMvs;
import com.ixronix.echo.ui2.user.data.SectionSounds;
import com.ixronix.echo.ui2.user.data.ShortVideoGroups;
import com.ixronix.echo.ui2.user.data.TopFans;
import com.ixronix.echo.ui2.user.data.VoiceDetailsGroups;
import com.ixronix.echo.ui2.user.data.VoiceGroups;
import com.ixronix.echo.ui2.user.holder.CooperateMusiciansHolder;
import com.ixronix.echo.ui2.user.holder.CooperateOrgsHolder;
import com.ixronix.echo.ui2.user.holder.FollowChannelsHolder;
import com.ixronix.echo.ui2.user.holder.FollowMusiciansHolder;
import com.ixronix.echo.ui2.user.holder.LikesGiftsSoundsHolder;
import com.ixronix.echo.ui2.user.holder.ListenAlbumsHolder;
import com.ixronix.echo.ui2.user.holder.MusicianHeader;
import com.ixronix.echo.ui2.user.holder.PublishShortMvsHolder;
import com.ixronix.echo.ui2.user.holder.TacitAlbumHolder;
import com.ixronix.echo.ui2.user.holder.TacitMusicianHolder;
import com.ixronix.echo.ui2.user.holder.TacitSoundHolder;
import com.ixronix.echo.ui2.user.holder.TopFansHolder;
import com.ixronix.echo.ui2.user.holder.UploadMvHolder;
import com.ixronix.echo.ui2.user.holder.UploadSoundsHolder;
import com.ixronix.echo.ui2.user.holder.UserFeedLabelHolder;
import com.ixronix.echo.ui2.user.holder.UserInfoHeader;
import com.ixronix.echo.ui2.user.presenter.UserInfoPresenter;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.ShortVideoDraftUtils;
import com.ixronix.widget.ScrollDirectionListener;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = UserInfoPresenter.class)
public abstract class BaseUserInfoFragment extends BaseListFragment<UserInfoPresenter, List<MFeed>>
        implements FeedActionListener, IUserInfoView {
    /**
     * Header holder installed by a subclass, as MusicianInfoFragment does in addHeadView. setUser
     * and the USER_INFO_CHANGED event call it without a null check, so it must be set before data
     * arrives. onDestroy clears it.
     */
    protected IHolder<MAccount> mIHeader;
    /**
     * Null until setUser runs; the toolbar menu ignores taps until then.
     */
    protected MAccount mUser;
    /**
     * Taken from the statistics in setUser and appended as a label row at the end of setMediaData.
     * It stays 0 when the statistics are missing.
     */
    protected int mFeedCount = 0;

    /**
     * Last status bar fraction applied; used to skip repeated colour updates.
     */
    protected float mLastPercent;

    /**
     * Id of the profile shown, resolved once in init.
     */
    protected String mUserId;

    @Override
    public boolean enableLoadMore() {
        // Feed paging is on only outside the overseas app.
        return !LanguageManager.isOverseasApp();
    }

    /**
     * Opens the delete dialog. On success it only changes mUser's relationship status in place;
     * nothing here re-renders the header.
     */
    private void deleteFriend() {
        DelFriendDialog
                .newInstance(this.mUser.getId(), getFragmentManager())
                .setListener(new DelFriendDialog.DeleteListener() {
                    @Override
                    public void onDeleted(boolean isOk) {
                        if (isOk) {
                            //删除好友后，可能是关注，如果是名人的话，否则是加好友
                            if (BaseUserInfoFragment.this.mUser.getIs_musician()==1) {
                                BaseUserInfoFragment.this.mUser.setFriendStatusFollow();
                            } else {
                                BaseUserInfoFragment.this.mUser.setFriendStatusAddFriend();
                            }
                        }
                    }
                });
    }

    private void remarkFriend() {
        // The result comes back through the CHANGE_FRIEND_REMARK event, which onEventMainThread
        // matches on this relationship id.
        MFriend f = new MFriend();
        f.setId(mUser.getRelationship_id());
        f.user = mUser;
        f.setAlias(mUser.getAlias());
        f.setNote(mUser.getNote());
        EchoRemarkFriendDialog.newInstance(f, getFragmentManager());
    }

    private void shareUser() {
        // The description puts the job title before the intro when one exists; for example, job
        // "Singer" and intro "Hi" give "Singer;Hi".
        String title = getString(R.string.echo_app_name) + "-" + mUser.getName();
        String desc;
        if (!TextUtils.isEmpty(mUser.getJob_title())) {
            desc = mUser.getJob_title() + ";" + mUser.getIntro();
        } else {
            desc = mUser.getIntro();
        }

        String url = MSystem.getSystemSetting().getH5_base_url().getUser_profile()
                + mUser.getId();
        ShareManager.showDefaultShareDialog(getActivity(), title, desc, url,
                mUser.getAvatar_100(),
                mUser.getId(),
                "echoUser")
                .setShareData(mUser);
    }

    private void reportUser() {
        Intent intent = new Intent(getActivity(), EchoUserInfoReportActivity.class);
        // The whole mUser goes to the report screen under "EXTRA_DATA".
        intent.putExtra("EXTRA_DATA", this.mUser);
        startActivity(intent);
    }

    private AlertDialog mMoreDialog;
    private ImageView mIvMore;

    /**
     * Menu order: delete and remark only when friend_status is 3, then share, then edit (own
     * profile in the overseas app) or report (someone else's). The click switch maps indexes back
     * by that same order.
     */
    private void showMoreDialog() {
        ArrayList<String> items = new ArrayList<>();
        final boolean friendFlag = mUser.getFriend_status() == 3;
        if (friendFlag) {
            items.add(getString(R.string.delete_friend));
            items.add(getString(R.string.remark_chat_name));
        }
        items.add(getString(R.string.share));
        if (AccountManager.isCurrentUser(mUserId)) {
            if (LanguageManager.isOverseasApp()) {
                items.add(getString(R.string.profile_edit));
            }
        } else {
            items.add(getString(R.string.profile_report));
        }
        // setItems takes an array, so the list is copied into a CharSequence array of the same
        // size.
        CharSequence items2[] = new CharSequence[items.size()];
        items.toArray(items2);


        mMoreDialog = new AlertDialog
                .Builder(getActivity())
                .setItems(items2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same index means different actions depending on which items were
                        // added. A friend who is not the current user gets [delete, remark, share,
                        // report]. A non-friend gets [share, report], so 1 is report. An own
                        // overseas profile gets [share, edit], so 1 is edit.
                        switch (which) {
                            case 0:
                                if (friendFlag) {
                                    deleteFriend();
                                } else {
                                    shareUser();
                                }
                                break;
                            case 1:
                                // On one's own profile, index 1 exists only in the overseas app,
                                // where it is the edit item.
                                if (AccountManager.isCurrentUser(mUserId)) {
                                    //修改资料
                                    if (LanguageManager.isOverseasApp()) {
                                        Intent intent =
                                                new Intent(getActivity(), EchoEditProfileActivity.class);
                                        getActivity().startActivity(intent);

                                    }
                                } else {
                                    if (friendFlag) {
                                        remarkFriend();
                                    } else {
                                        reportUser();
                                    }
                                }
                                break;
                            case 2:
                                shareUser();
                                break;
                            case 3:
                                reportUser();
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        mMoreDialog.show();
    }


    @Override
    protected void setupToolbar() {
        // The more icon is kept in mIvMore so onSetLightToolbar and onSetDarkToolbar can swap its
        // drawable to match the toolbar style.
        super.setupToolbar();
        mIvMore = mToolbar.addIconMenuItem(R.drawable.ic_action_more_white, true,
                new DelayClickListener() {
                    @Override
                    public void click(View view) {
                        if (mUser == null) {
                            return;
                        }
                        showMoreDialog();
                    }
                });
    }

    /**
     * Scroll distance, in pixels, over which the status bar fades in: cover height minus 48dp.
     * Past it, the toolbar switches to light.
     */
    final int headerScrollLimit = UserInfoHeader.COVER_HEIGHT -
            ViewUtils.dp2Px(48.0f);

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new CelebrityInfoAdapter(this, false);
    }


    /**
     * Maps each row data class to its holder. The String row is the feed-count label that
     * setMediaData appends, and MFeed rows are the feed items added by setData.
     */
    @Override
    public void buildAdapterHolder() {
        //tab标签
        mAdapter.build(AlbumSections.class, new TacitAlbumHolder());
        mAdapter.build(VoiceDetailsGroups.class, new TacitSoundHolder());
        mAdapter.build(AccountGroups.class, new TacitMusicianHolder());

        //MV&Live
        mAdapter.build(ShortVideoGroups.class, new PublishShortMvsHolder());

        //音乐&现场
        mAdapter.build(SectionSounds.class, new UploadSoundsHolder());
        mAdapter.build(VoiceGroups.class, new LikesGiftsSoundsHolder());

        //Music Video
        mAdapter.build(SectionMvs.class, new UploadMvHolder());

        //铁粉
        mAdapter.build(TopFans.class, new TopFansHolder());

        mAdapter.build(CooperateMusicians.class, new CooperateMusiciansHolder());
        mAdapter.build(CooperateOrgs.class, new CooperateOrgsHolder());
        //关注专辑
        mAdapter.build(AlbumGroups.class, new ListenAlbumsHolder());
        mAdapter.build(FollowChannels.class, new FollowChannelsHolder());
        mAdapter.build(FollowMusicians.class, new FollowMusiciansHolder());
        //动态
        mAdapter.build(String.class, new UserFeedLabelHolder());
        //动态
        mAdapter.build(MFeed.class, new FeedHolderWrapper());
    }

    private void init() {
        // Grey level of the status bar tint: white when SDKUtils.hasM(), mid-grey otherwise.
        final int startRGB = SDKUtils.hasM() ? 255 : 120;
        mRecyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            protected void onPositionChanged(int direction, int distance) {
                // Fraction of the fade, capped at 1. With a limit of 400px, a distance of 200
                // gives 0.5 and 600 gives 1.0.
                float percent = distance * 1.0f / headerScrollLimit;

                if (percent > 1) {
                    percent = 1.0f;
                }
                boolean changed = false;
                // The toolbar style and light-status-bar flag are set on every scroll callback,
                // before the unchanged-percent check, so only the colour update is skipped.
                if (distance > headerScrollLimit) {
                    setLightToolbar();
                    changed = true;
                } else {
                    setDarkToolbar();
                }
                WindowUtils.setLightStatusBar(getActivity().getWindow(), changed);

                if (mLastPercent == percent) {
                    return;
                }
                mLastPercent = percent;

                //状态栏改变颜色
                if (mVStatusBar != null) {
                    // Alpha grows with the fraction; 0.5 gives 127, because the cast truncates
                    // 127.5.
                    int color = (int) (255 * percent);
                    int mStatusBarColor = Color.argb(color, startRGB, startRGB, startRGB);
                    mVStatusBar.setBackgroundColor(mStatusBarColor);
                }
            }
        });
        // The "id" argument wins; the signed-in user's id is the fallback. With neither, the
        // screen closes before the presenter is called.
        Bundle arg = getArguments();
        if (arg != null) {
            mUserId = arg.getString("id");
        }
        if (mUserId == null) {
            mUserId = AccountManager.getUserId();
        }
        if (mUserId == null) {
            finish();
            return;
        }
        // The presenter needs the id before the first refresh, which starts loading the page.
        getPresenter().setUserId(mUserId);
        getPresenter().onRefresh();
    }

    @Override
    protected void onSetLightToolbar() {
        super.onSetLightToolbar();
        if (mIvMore != null) {
            mIvMore.setImageResource(R.drawable.ic_action_more_gray);
        }
    }

    @Override
    protected void onSetDarkToolbar() {
        super.onSetDarkToolbar();
        if (mIvMore != null) {
            mIvMore.setImageResource(R.drawable.ic_action_more_white);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {

        super.onCreate(savedInstanceState, result);
        // Paints the content background an opaque light grey.
        mContentView.setBackgroundColor(0xfff4f4f4);
        // Runs after super.onCreate, because init uses mRecyclerView and getArguments.
        init();
    }


    //处理用户综合信息
    @Override
    public void setUser(MUserResult userResult) {
        // Needs mIHeader set; the title comes from the user's name.
        mUser = userResult.getUser();
        mIHeader.setData(mUser);//设置用户头像背景
        setTitle(mUser.getName());
        //设置个人动态数据
        if (userResult.getStatistics() != null) {
            mFeedCount = userResult.getStatistics().getUser_activity_count();
        }
    }

    //处理音乐口味信息
    @Override
    public void setMusicTacit(MusicTacitResult data) {
        // Nothing is shown unless score is above 0. A musician header only renders the taste. A
        // user header also gets up to three tab rows (albums, sounds, singers); each row has one
        // tab per non-null list and is added only if at least one list exists.
        if (data.score > 0) {
            data.userId = mUserId;
            if (mIHeader instanceof MusicianHeader) {//设置用户口味信息数据大V MusicianHeader
                MusicianHeader musicianHeader = (MusicianHeader) mIHeader;
                musicianHeader.renderTacit(data);
            } else if (mIHeader instanceof UserInfoHeader) {//普通用户头像页  UserInfoHeader
                UserInfoHeader userInfoHeader = (UserInfoHeader) mIHeader;
                userInfoHeader.renderTacit(data);

                //专辑标签
                if (data.listen_album != null || data.wanted_album != null) {
                    AlbumSections alb = new AlbumSections();
                    if (data.listen_album != null) {
                        alb.tabTitles.add(getString(R.string.common_all_listened));
                        alb.tabPages.add(data.listen_album.list);
                    }
                    if (data.wanted_album != null) {
                        alb.tabTitles.add(getString(R.string.common_all_want));
                        alb.tabPages.add(data.wanted_album.list);
                    }
                    mAdapter.add(alb);
                }
                //声音标签
                if (data.like_sound != null || data.download_sound != null) {
                    VoiceDetailsGroups groups = new VoiceDetailsGroups();
                    if (data.like_sound != null) {
                        groups.tabTitles.add(getString(R.string.common_all_like));
                        groups.tabPages.add(data.like_sound.list);
                    }
                    if (data.download_sound != null) {
                        groups.tabTitles.add(getString(R.string.common_all_download));
                        groups.tabPages.add(data.download_sound.list);
                    }
                    mAdapter.add(groups);
                }
                //用户标签
                if (data.follow_singer != null || data.gift_singer != null) {
                    AccountGroups groups = new AccountGroups();
                    if (data.follow_singer != null) {
                        groups.tabTitles.add(getString(R.string.common_all_listened));
                        groups.tabPages.add(data.follow_singer.list);
                    }
                    if (data.gift_singer != null) {
                        groups.tabTitles.add(getString(R.string.common_all_give_gift));
                        groups.tabPages.add(data.gift_singer.list);
                    }
                    mAdapter.add(groups);
                }
            }
        }
    }

    @Override
    public void setMediaData(UserMediaData data) {
        // Only a musician header receives fan groups and albums, and only non-empty lists are
        // passed.
        if (mIHeader instanceof MusicianHeader) {//给大V设置，铁粉团之类
            MusicianHeader musicianHeader = (MusicianHeader) mIHeader;
            if (CollectionUtils.isNotEmpty(data.fans_group)) {
                musicianHeader.setGroupInfos(data.fans_group);
            }
            if (CollectionUtils.isNotEmpty(data.albums)) {
                musicianHeader.setAlbums(data.albums);
            }
        }

        //short_videos 如果有短视频草稿，插入在第一个
        boolean isCurrentUser = AccountManager.isCurrentUser(mUserId);
        boolean hasDraft = false;
        List<MShortVideo> drafts = null;
        // Drafts are read only on one's own profile. Only the first draft is shown, ahead of the
        // published videos, and it does not add to totalCount.
        if (isCurrentUser) {
            drafts = ShortVideoDraftUtils.listDrafts();
            hasDraft = CollectionUtils.isNotEmpty(drafts);
        }
        if (hasDraft || data.short_videos != null || data.like_sound_short_videos != null) {
            ShortVideoGroups groups = new ShortVideoGroups();
            groups.userId = mUserId;
            if (data.short_videos != null || hasDraft) {
                groups.tabTitles.add(getString(R.string.publish_mv));
                List<MShortVideo> shortVideos = new ArrayList<>();
                if (hasDraft) {
                    groups.shortVideo = drafts.get(0);
                    shortVideos.add(groups.shortVideo);
                }
                if (data.short_videos != null) {
                    shortVideos.addAll(data.short_videos.list);
                    // totalCount sums the server totals of both tabs; for example, 5 published and
                    // 7 liked give 12.
                    groups.totalCount += data.short_videos.total_count;
                }
                groups.tabPages.add(shortVideos);
            }
            if (data.like_sound_short_videos != null) {
                groups.tabTitles.add(getString(R.string.like_mvs));
                groups.tabPages.add(data.like_sound_short_videos.list);
                groups.totalCount += data.like_sound_short_videos.total_count;
            }

            mAdapter.add(groups);
        }
        // Each remaining section is appended only when its data is non-null. Rows therefore follow
        // this fixed order: videos, sounds, MVs, top fans, partners, organisations, liked sounds,
        // albums, channels, musicians.
        if (data.sound != null) {
            SectionSounds sounds = new SectionSounds(data.sound, mUserId);
            mAdapter.add(sounds);
        }
        if (data.video != null) {
            SectionMvs mvs = new SectionMvs(data.video, mUserId);
            mAdapter.add(mvs);
        }
        if (data.top_fan != null) {
            TopFans fans = new TopFans(data.top_fan, mUserId);
            mAdapter.add(fans);
        }
        //合作搭档
        if (data.partner != null) {
            CooperateMusicians partners = new CooperateMusicians(data.partner, mUserId);
            mAdapter.add(partners);
        }
        if (data.organization != null) {
            CooperateOrgs orgs = new CooperateOrgs(data.organization, mUserId);
            mAdapter.add(orgs);
        }

        if (data.sound_favourite != null || data.sound_sponsor != null) {
            List<String> titles = new ArrayList<>();
            List<List<MVoiceDetails>> pages = new ArrayList<>();
            int index = 0;
            if (data.sound_favourite != null) {
                titles.add(getString(R.string.user_like_sounds));
                pages.add(data.sound_favourite.list);
                index += data.sound_favourite.total_count;
            }
            if (data.sound_sponsor != null) {
                titles.add(getString(R.string.user_gifts_sounds));
                pages.add(data.sound_sponsor.list);
                index += data.sound_sponsor.total_count;
            }
            VoiceGroups soundGroups = new VoiceGroups(mUserId, titles, pages);
            // index holds the sum of both tab totals; for example, 12 favourites and 3 sponsored
            // give 15.
            soundGroups.index = index;
            mAdapter.add(soundGroups);
        }
        if (data.album_want != null || data.album_listened != null) {
            List<String> titles = new ArrayList<>();
            List<List<MMusicAlbum>> pages = new ArrayList<>();
            // The listened tab always comes before the want tab when both exist.
            if (data.album_listened != null) {
                titles.add(getString(R.string.listened_albums));
                pages.add(data.album_listened.list);
            }
            if (data.album_want != null) {
                titles.add(getString(R.string.want_listen_albums));
                pages.add(data.album_want.list);
            }
            AlbumGroups soundGroups = new AlbumGroups(mUserId, titles, pages);
            mAdapter.add(soundGroups);
        }
        //关注频道
        if (data.channel_followed != null) {
            FollowChannels fans = new FollowChannels(data.channel_followed, mUserId);
            mAdapter.add(fans);
        }
        //关注的音乐人
        if (data.musician_followed != null) {
            FollowMusicians fans = new FollowMusicians(data.musician_followed, mUserId);
            mAdapter.add(fans);
        }

        if (!LanguageManager.isOverseasApp()) {
            // The feed count goes in as a String row, which UserFeedLabelHolder shows above the
            // feed items. It is left out in the overseas app, where paging is off.
            mAdapter.add(mFeedCount + "");
        }
    }


    @Override
    public void setData(int actionAnim, List<MFeed> baseListBean) {//动态的信息在这里添加
        if (mAdapter != null) {
            // Appends a page of feed items after the section rows; actionAnim is not used.
            mAdapter.addData(baseListBean);
        }
    }

    @Override
    public void doRefresh() {
        // A refresh (pulled) adds the sections and feeds again: start it from an empty list.
        mAdapter.removeAll();
        super.doRefresh();
    }

    @Override
    public void refreshHead(MFeed feed) {


    }


    @Override
    public void deleteComment(MFeed feed, MComment commentBean) {

    }

    /**
     * Event-bus callback; null events are ignored.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity == null) {
            return;
        }
        switch (entity.getEventBusType()) {
            case CHANGE_FRIEND_REMARK:
                if (mUser != null) {
                    // The remark is applied only when the event id equals the relationship id of
                    // the profile being viewed.
                    if (mUser.getRelationship_id().equals(entity.getId())) {
                        MFriend f = (MFriend) entity.getTag();
                        mUser.setAlias(f.getAlias());
                        mUser.setNote(f.getNote());
                    }
                }
                break;
            case USER_INFO_CHANGED:
                MAccount mAccount = EchoUtils.getCurrentAccount();
                // Applies only when this page shows the signed-in user. It swaps in the current
                // account but first copies over the loaded gender and the following and followed
                // counts.
                if (mAccount != null && mAccount.getId().equals(mUserId) && mUser != null) {
                    mAccount.setGender(mUser.getGender());
                    mAccount.setFollowing_count(mUser.getFollowing_count());
                    mAccount.setFollowed_count(mUser.getFollowed_count());
                    mUser = mAccount;
                    mIHeader.setData(mUser);
                    setTitle(mUser.getName());
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected int contentLayoutRes() {
        return R.layout.layout_base_list_relative;//当前fragment布局方式
    }

    @Override
    public boolean enablePullToRefresh() {
        // Pull-to-refresh is off for this page.
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_DARK;
    }

    private FeedApi mFeedApi;

    /**
     * Created lazily and bound to mVolleyTag.
     */
    private FeedApi getApiFeed() {
        if (mFeedApi == null) {
            mFeedApi = new FeedApi(mVolleyTag);
        }
        return mFeedApi;
    }

    @Override
    public void delete(final MFeed feed) {
        // Feeds without a publisher are ignored, because the delete request needs the publisher
        // id.
        if (feed == null || feed.getPublisher() == null) {
            return;
        }
        // A feed already flagged as deleted is only removed from the list.
        if (feed != null && feed.delete) {
            mAdapter.remove(feed);
            return;
        }
        // An activity id of 0 means the feed has no server record yet, so it is removed locally
        // and its pending picture upload is dropped.
        if (feed.getActivity_id() == 0) {

            mAdapter.remove(feed);
            FeedPicUploadTask.removeUpload(feed);

            return;
        }
        showProgress(R.string.loading);
        getApiFeed().deleteFeed(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse baseResponse) {
                // Both callbacks do nothing once the fragment is destroyed. On success the row is
                // removed; on error it stays and only the progress hides.
                if (isDestroy()) {
                    return;
                }
                hideProgress();
                mAdapter.remove(feed);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) {
                    return;
                }
                hideProgress();
            }
        }, feed.getActivity_id() + "", feed.getPublisher().getId());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIHeader != null) {
            // Releases the header holder after the base class has torn down.
            mIHeader.clear();
        }
    }


}
