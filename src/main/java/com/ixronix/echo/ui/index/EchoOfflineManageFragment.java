/*
 * Shows offline content as two pages, downloaded songs and playlists, with tab labels that carry
 * counts. initView builds both page fragments and wires tab clicks and page swipes to selecteItem,
 * so the highlight follows the pager. One second later it starts two AsyncTasks that read the
 * counts from the databases in the background and write them into the labels on the main thread.
 * Event-bus messages then keep the counts current, set the pager's intercept flag, or jump to the
 * playlist tab. Back handling and page naming go to whichever page is showing.
 */
package com.ixronix.echo.ui.index;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.offline.EchoOfflineVoiceFragment;
import com.ixronix.echo.offline.EchoPlaylistFragment;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.download.DownloadTaskHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garvobex.widget.MViewPager;

import java.util.List;

public class EchoOfflineManageFragment extends EchoBaseFragment {

    private TextView                 tab_song, tab_playlist;                                       // tab切换
    private View                     tab_line_1, tab_line_2;                                       // tab选中指示线
    private View                     tab_layout;
    private MViewPager               viewPager;                                                    // tab切换
    private EchoPlaylistFragment    mEchoPlaylistFragment;
    private EchoOfflineVoiceFragment  mEchoOfflineVoiceFragment;
    public static final int STATE_NORMAL = 0x01;                                                   // 正常状态
    public static final int STATE_BATCH  = 0x02;                                                   // 批量选择状态
    /**
     * Time of the last song-tab click that actually switched tabs; quickClick measures from this
     * value.
     */
    long   mLastClickTime = 0;
    // 歌单数目
    public static int num_playlist;
    // 单曲数目 Index: 0 = 总数 | 1 = 已下载数量
    int[]  nums_offline = { 0, 0 };
    // 保存单曲Tab的文本
    private static String     sTabSongText        = AppConfig.getApplication().getResources().getString(R.string.song_downloaded, 0,0);

    @Override
    protected void createView(LayoutInflater inflater){
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_offline_fragment_layout, null);
    }

    @Override
    protected String topTitle(){
        return getString(R.string.profile_offline_manage);
    }

	@Override
	public void initView() {
		super.initView();
        // These instances are what getItem hands out; instantiateItem may replace them with the
        // fragments the child manager really attaches.
        mEchoOfflineVoiceFragment = new EchoOfflineVoiceFragment();
        mEchoPlaylistFragment = new EchoPlaylistFragment();
        tab_layout = (View) findViewById(R.id.tab_layout);

        tab_song = (TextView) findViewById(R.id.tab_song);
        tab_playlist = (TextView) findViewById(R.id.tab_playlist);
        tab_line_1 = (View) findViewById(R.id.tab_line_1);
        tab_line_2 = (View) findViewById(R.id.tab_line_2);
        tab_song.setText(sTabSongText);

        tab_song.setOnClickListener(this);
		tab_playlist.setOnClickListener(this);

        viewPager = (MViewPager) findViewById(R.id.viewPager);

        // The adapter hands out the two page instances created above rather than building new
        // ones; pages the child manager restores take their place.
        viewPager.setAdapter(new OfflineManagePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            // Keeps the tab highlight in step when the user swipes instead of tapping; positions
            // other than 0 and 1 are ignored.
            public void onPageSelected(int arg0){
                switch (arg0){
                    case 0:
                        selecteItem(0);
                        break;
                    case 1:
                        selecteItem(1);
                        break;
                }
            }
            public void onPageScrolled(int arg0, float arg1, int arg2){
            }
            public void onPageScrollStateChanged(int arg0){
            }
        });

        // The pager starts on page 0, so the song tab is highlighted to match.
        selecteItem(0);

		// Counting is deferred by 1000 ms and skipped if the fragment has been destroyed in the
		// meantime.
		handler.postDelayed(new Runnable(){
			public void run(){
                if (isDestroy()) { return; }
                new OfflineCountTask().execute();
                new PlaylistCountTask().execute();
			}
		}, 1 * 1000);
	}
	/**
	 * getItem returns the held page instances. instantiateItem stores whichever fragment the
	 * manager actually returns, either a restored one or the one from getItem, so that onClick,
	 * doCanBack, doClickBlack and currentPage always call the attached page.
	 */
	class OfflineManagePagerAdapter extends FragmentPagerAdapter {
		public OfflineManagePagerAdapter(FragmentManager fm){
			super(fm);
		}
		@Override
		public Fragment getItem(int position){
			switch (position) {
				case 0:
					return mEchoOfflineVoiceFragment;
				case 1:
					return mEchoPlaylistFragment;
			}
			return null;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0) {
				mEchoOfflineVoiceFragment = (EchoOfflineVoiceFragment) fragment;
			} else if (position == 1) {
				mEchoPlaylistFragment = (EchoPlaylistFragment) fragment;
			}
			return fragment;
		}
		@Override
		public int getCount(){
			// Fixed at two pages, matching the positions handled in getItem and instantiateItem.
			return 2;
		}
	}

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tab_song:
                // A second tap within 200 ms scrolls the song list to the current track instead of
                // switching. For example, a tap at 1000 ms records 1000; a tap at 1150 gives a gap
                // of 150, which is under 200, so it scrolls. mLastClickTime is not updated then,
                // so a tap at 1300 gives 300 and switches again.
                if (quickClick()) {
                    mEchoOfflineVoiceFragment.scrollToCurrentPlay();
                }
                else {
                    mLastClickTime = System.currentTimeMillis();
                    selecteItem(0);
                    viewPager.setCurrentItem(0);
                    // 被动收缩
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);
                }
                break;
            case R.id.tab_playlist:
                selecteItem(1);
                viewPager.setCurrentItem(1);
                // 被动收缩
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SWITCH_TO_NORMAL_STATE);
                break;
        }
    }
    private boolean quickClick() {
        long timeD = System.currentTimeMillis() - mLastClickTime;
        if (timeD < 200) {
            return true;
        }
        return false;
    }
    /**
     * Only restyles the tabs (green text and a visible line for the selected one, grey for the
     * other); moving the pager is left to the caller.
     */
    public void selecteItem(int position){
        switch (position){
            case 0:
                tab_song.setTextColor(0xFF6ED56C);
                tab_playlist.setTextColor(0xFF666666);
                tab_line_1.setVisibility(View.VISIBLE);
                tab_line_2.setVisibility(View.GONE);
                break;
            case 1:
                tab_song.setTextColor(0xFF666666);
                tab_playlist.setTextColor(0xFF6ED56C);
                tab_line_1.setVisibility(View.GONE);
                tab_line_2.setVisibility(View.VISIBLE);
                break;
        }
    }

    public int getCurrentItem() {
        // Returns 0 before initView has created the pager.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }
    // 获取单曲总数及已经下载单曲的数目
    public static int[] calculateNum() {
        List<DownLoadTaskInfo> list;
        list = OfflineDBHelper.getInstance().getSortList(false, false);
        int[] num = { 0, 0 };

        try {
            if (list != null && !list.isEmpty()) {
                num[0] = list.size();
                for (DownLoadTaskInfo item : list) {
                    if (DownloadTaskHelper.isDownloaded(item,null)) {
                        num[1]++;
                    }
                }
            }
        }catch (NullPointerException e){
            ThrowableExtension.printStackTrace(e);
        }
        return num;
    }

    public void switchState(int state){
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case SWITCH_TO_NORMAL_STATE:
                // The normal state passes false to the pager's intercept flag and the batch state
                // passes true.
                switchState(STATE_NORMAL);
                viewPager.setOnInterceptTouchEventFlag(false);
                break;
            case SWITCH_TO_BATCH_STATE:
                switchState(STATE_BATCH);
                viewPager.setOnInterceptTouchEventFlag(true);
                break;
            case ADD_VOICE_TO_PLAYLIST_SUCCESS:
                viewPager.setCurrentItem(1);
                break;
            case CREATE_PLAYLIST_SUCCESS:
                new PlaylistCountTask().execute();
                break;
            case DELETE_PLAYLIST_SUCCESS:
                new PlaylistCountTask().execute();
                break;
            case DELETE_OFFLINE_VOICE_SUCCESS:
                new OfflineCountTask().execute();
                break;
            case DELETE_OFFLINE_VOICE_ACTION:
                // Updates only the label, subtracting the deleted count from both numbers while
                // nums_offline stays as it was. For example, {10, 8} with 2 deleted shows 6
                // downloaded of 8 total; the next recount or increment starts from the stored
                // array.
                int deleteNum = (int) event.getFlag();
                setTabSongText(nums_offline[1] - deleteNum, nums_offline[0] - deleteNum);
                break;
            case REFRESH_OFFLINE_VOICE_NUM:
                new OfflineCountTask().execute();
                break;
            case REFRESH_PLAYLIST_NUM:
                new PlaylistCountTask().execute();
                break;
            case REFRESH_OFFLINE_MANAGE_NUM:
                // One more finished download: the downloaded count goes up and the label is
                // redrawn from the stored totals.
                nums_offline[1]++;
                setTabSongText(nums_offline[1], nums_offline[0]);
                break;
            case REFRESH_OFFLINE_MANAGE_NUM_DELETE:
                // The total always drops by one; the downloaded count drops only when the tag is a
                // Boolean true. The label is not redrawn here.
                --nums_offline[0];
                if (event.getTag() instanceof Boolean && (boolean) event.getTag()) {
                    --nums_offline[1];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats the label from the song_downloaded string with the downloaded count first, then
     * caches the result in the static text for future instances.
     */
    private void setTabSongText(int downloadedNum, int totalNum) {
        tab_song.setText(getString(R.string.song_downloaded, downloadedNum, totalNum));
        sTabSongText = tab_song.getText().toString();
    }

    @Override
    public boolean doCanBack(){
        // Page 0 goes to the song page; any other page goes to the playlist page.
        if (viewPager.getCurrentItem()==0){
           return mEchoOfflineVoiceFragment.doCanBack();
        }else {
            return  mEchoPlaylistFragment.doCanBack();
        }
    }

    @Override
    public void doClickBlack(){
        if (viewPager.getCurrentItem()==0){
            mEchoOfflineVoiceFragment.doClickBlack();
        }else {
            mEchoPlaylistFragment.doClickBlack();
        }
    }


    /**
     * Replaces nums_offline with a fresh calculateNum result in the background and then redraws
     * the song label on the main thread. Both steps return early once the fragment is destroyed.
     * If the count throws, the error is logged and the old array is kept.
     */
    private class OfflineCountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (isDestroy) {
                return null;
            }
            try {
                nums_offline = calculateNum();
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (isDestroy) {
                return;
            }
            setTabSongText(nums_offline[1], nums_offline[0]);
        }
    }

	/**
	 * Stores the playlist count in the static num_playlist in the background, then sets the
	 * playlist label on the main thread if the view still exists.
	 */
	private class PlaylistCountTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
            if (isDestroy) {
                return null;
            }
			num_playlist = PlaylistDBHelper.calculateNum();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
            if (isDestroy) {
                return;
            }
            if (tab_playlist != null) {
                // The label is the bracket-prefix string followed by the count and a closing
                // parenthesis; for example, a count of 3 ends in "3)".
                tab_playlist.setText(getString(R.string.broadcast_list_bracket) + num_playlist + ")");
            }
		}
	}

    @Override
    public String currentPage() {
        // Pages other than 0 and 1 fall back to the base class's page name.
        if (viewPager.getCurrentItem()==0){
            return mEchoOfflineVoiceFragment.currentPage();
        }else if (viewPager.getCurrentItem()==1){
            return mEchoPlaylistFragment.currentPage();
        }
        return super.currentPage();
    }
}
