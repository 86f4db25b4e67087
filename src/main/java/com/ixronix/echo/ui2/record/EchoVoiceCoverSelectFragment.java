/*
 * Shows a paged grid of preset cover pictures for the source type passed in the arguments, with a
 * large preview of the current pick above it. getSoundPic requests the page held in mDataPage; its
 * callback replaces or extends mSoundPicList, and initPicLayout then builds or refreshes the
 * adapter. onScroll advances the page when the end of the grid comes into view, and
 * isLoadSoundPic, shared by onScroll and both callbacks, keeps at most one request in flight. A
 * tap moves the is_selected flag and updates the base-class selection fields, and the right button
 * finishes with mSelectPic under "EXTRA_STRING".
 */
package com.ixronix.echo.ui2.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.soundrecord.MSoundPic;
import com.ixronix.echo.data.model2.soundrecord.MSoundPicData;
import com.ixronix.echo.data.model2.soundrecord.RespSoundPic;
import com.ixronix.echo.ui.adapter.BaseListAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.framwork.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EchoVoiceCoverSelectFragment extends AddEchoFragmentBase implements View.OnClickListener,AbsListView.OnScrollListener {
    private static final String TAG = "EchoVoiceCoverSelectFragment";
    /**
     * Cell side for a four-column grid with three gaps of AppConfig.density each, computed once
     * when the class loads: a 1080-pixel screen with density 3 gives (1080 - 9) / 4 = 267 by
     * integer division.
     */
    private static int              width    = (ViewUtils.getWidth() - 3 * AppConfig.density) / 4;
    private        ImageView        cover_iv;
    private        GridView         cover_gridview;
    private CoverSelectAdapter adapter;
    private String selectedCover;
    /**
     * Index in mSoundPicList whose is_selected flag is currently set; a tap clears that item
     * before marking the new one.
     */
    private int selectedPosition=0;
    /**
     * True while a page request is outstanding; onScroll starts nothing while it is set.
     */
    protected boolean isLoadSoundPic;
    protected ArrayList<MSoundPic> mSoundPicList;
    private boolean isGif = false;
    
    protected MDataPage    mDataPage  = new MDataPage();
    private SoundApi mApiVoice;

    @Override
    public void initView() {
        super.initView();
        cover_iv = (ImageView) findViewById(R.id.cover_iv);
        cover_gridview = (GridView) findViewById(R.id.cover_gridview);
        // Gives the preview a height equal to the screen width, so it is square when it spans the
        // full width.
        cover_iv.getLayoutParams().height = ViewUtils.getWidth();
        cover_gridview.setOnScrollListener(this);
        mTvTitle.setText(R.string.select_cover);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        // Starts loading the page held in mDataPage; every further page is requested from
        // onScroll.
        getSoundPic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent extra = new Intent();
                // mSelectPic is set by setBgImage, either from the first item of page 1 or from a
                // tap.
                extra.putExtra("EXTRA_STRING", mSelectPic);
                finish(extra);
                break;
        }
    }
    /**
     * Closes this screen and also every live EchoVoiceCoverSourceActivity found in the app's
     * activity list.
     */
    public void finishCoverActivity(){
        finish();
        List<WeakReference<Activity>> activityList =APPConfig.getActivityList();
        for (int i = 0;i<activityList.size();i++) {
            // Entries are weak references, so both the slot and its referent may be null; those
            // are skipped.
            if (activityList.get(i)!=null&&activityList.get(i).get()!=null&&activityList.get(i).get() instanceof EchoVoiceCoverSourceActivity) {
                activityList.get(i).get().finish();
            }
        }
    }

    /**
     * Copies the picked item into the base-class selection fields and the voice name, then redraws
     * the preview; once selectedCover is non-null, a later page-1 response no longer replaces the
     * pick.
     */
    protected void setBgImage(MSoundPic iamge) {
        mSelectSoundPic = iamge;
        mSelectPic=iamge.pic;
        selectedCover = iamge.pic;
        mVoiceInfo.name = iamge.name;
        setBg();

    }

    protected void setBg(){
        if (mSelectPic != null) {
             // The cached GIF file path takes the auto-start loader tied to mVolleyTag; any other
             // path uses the callback loader with no callback.
             if(mSelectPic.equals(EchoFileCacheUtils.FILE_GIF_PATH)) {
                 GifUtils.loadGifAutoStart(mVolleyTag,mSelectPic,cover_iv).subscribe();
             }else{
                GifUtils.loadGifWithCallback(mSelectPic, cover_iv,null);
             }
        }
    }

    void getSoundPic() {
        addProgressBar();
        // Precondition: the arguments must hold an EchoUtils.SourceType under "tag_id"; its code
        // is passed to getSoundPics together with the page number.
        EchoUtils.SourceType type = (EchoUtils.SourceType) getArguments().getSerializable("tag_id");
        String arcType = type.code;
        // The API object is created once and reused for every page request.
        if(mApiVoice == null) {
            mApiVoice = new SoundApi(mVolleyTag);
        }
        // Set before the request goes out, so scroll events arriving meanwhile do not start a
        // second one.
        isLoadSoundPic = true;
        mApiVoice.getSoundPics(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onResponse((RespSoundPic) response);
            }
            public void onResponse(RespSoundPic response){
                hideProgressBar();
                isLoadSoundPic = false;
                MSoundPicData data = response.getResult();
                ArrayList<MSoundPic> list = data.getData();
                if (list != null && list.size() > 0) {
                    // Every fetched item starts unselected; only a page-1 response then marks its
                    // first item.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIs_selected(false);
                    }
                    // A non-empty page leaves pageCount open-ended and an empty one sets it to 0;
                    // onScroll reads these through hasMore() to decide whether to ask for the next
                    // page.
                    mDataPage.pageCount = Integer.MAX_VALUE;
                    if (mDataPage.page == 1) {
                        // Page 1 takes the fetched list as is; the preview switches to its first
                        // item only when no cover has been picked yet.
                        mSoundPicList = list;
                        mSoundPicList.get(0).setIs_selected(true);
                        if(selectedCover == null) {
                            setBgImage(mSoundPicList.get(0));
                        }
                    }else if(mDataPage.page > 1){
                        // Later pages add into the same list object the adapter holds, so
                        // notifyDataSetChanged in initPicLayout is enough to show them.
                        mSoundPicList.addAll(list);
                    }
                }else {
                    mDataPage.pageCount = 0;
                }

                // Called for empty pages too, so the grid is refreshed either way.
                initPicLayout();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets the next scroll to the bottom retry. The page number is
                // stepped back, so the retry asks for the same page.
                if (mDataPage.page > 1) {
                    mDataPage.page--;
                }
                isLoadSoundPic = false;
                hideProgressBar();
            }
        }, arcType, mDataPage.page);

    }

    public void initPicLayout() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // Built once; every later call only refreshes the existing adapter.
            adapter = new CoverSelectAdapter(this);
            adapter.replaceItems(mSoundPicList);
            adapter.setGridView(cover_gridview);
            cover_gridview.setAdapter(adapter);
            cover_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                    SoundApi.sPageSize=0;
                    MSoundPic imageinfo = mSoundPicList.get(position);
                    setBgImage(imageinfo);

                    MSoundPic oldselectedItem = mSoundPicList.get(selectedPosition);
                    MSoundPic newselectedItem = mSoundPicList.get(position);
                    // Clearing before setting means a tap on the already selected item leaves it
                    // selected. Only the two affected cells are repainted, not the whole grid.
                    oldselectedItem.setIs_selected(false);
                    newselectedItem.setIs_selected(true);
                    adapter.updateItemSelection(selectedPosition);
                    adapter.updateItemSelection(position);
                    selectedPosition=position;
                }
            });
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logs.d(TAG, "totalItemCount=" + totalItemCount);
        Logs.d(TAG, "visibleItemCount=" + visibleItemCount);
        Logs.d(TAG, "firstVisibleItem=" + firstVisibleItem);
        // True once the last adapter item is on screen: with 20 items, 8 visible and the first at
        // 12, 12 + 8 = 20 triggers a load. An empty grid also gives 0 = 0 + 0, so the checks below
        // are what stop extra requests.
        if (totalItemCount == visibleItemCount + firstVisibleItem) {
            if (mDataPage!=null&&mDataPage.hasMore()&&!isLoadSoundPic) {
                    // The page is advanced before the call because getSoundPic reads
                    // mDataPage.page when it builds the request.
                    mDataPage.page++;
                    getSoundPic();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected boolean configLeft() {
        // Both navigation hooks trigger showPre or showNext and answer true.
        showPre();
        return true;
    }

    @Override
    protected boolean configRight() {
        showNext();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int subContentViewLayoutRes() {
        return R.layout.voice_cover_select_layout;
    }

    @Override
    public boolean ifClearGif(){
        return false;
    }

    /**
     * Grid adapter over MSoundPic items; setGridView must be called before updateItemSelection,
     * which reads the grid's visible children.
     */
    public static class CoverSelectAdapter extends BaseListAdapter<MSoundPic> {
        private GridView gridView;

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<ArrayList<MSoundPic>>() {};
        }

        public GridView getGridView() {
            return gridView;
        }

        public void setGridView(GridView gridView) {
            this.gridView = gridView;
        }

        public CoverSelectAdapter(BaseFragment context) {
            super(context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CoverSelectHolder holder;
            View rooView;
            // A new cell gets a fresh holder; for a recycled cell the cast expects the view's tag
            // to be its CoverSelectHolder.
            if (convertView == null) {
                holder = new CoverSelectHolder(fragment);
                rooView = holder.getView();
            } else {
                rooView=convertView;
                holder = (CoverSelectHolder) rooView.getTag();
            }
            holder.bindData(dataList.get(position));
            return rooView;
        }

        /**
         * Repaints one cell's selection overlay in place. The adapter position minus the first
         * visible position gives the child index; a cell scrolled off screen has no child and is
         * skipped, and it picks up its flag from bindData when shown again.
         */
        public void updateItemSelection(int position) {
            int firstVisibleItemPosition = gridView.getFirstVisiblePosition();
            if (gridView != null) {
                int childIndex = position - firstVisibleItemPosition;
                if (childIndex >= 0) {
                    View convertView = gridView.getChildAt(childIndex);
                    if (convertView != null && convertView.findViewById(R.id.bg_v) != null) {
                        convertView.findViewById(R.id.bg_v).setVisibility(dataList.get(position).is_selected()?View.VISIBLE:View.GONE);
                    }
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return null;     
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Holds one grid cell: the cover thumbnail and the overlay shown while the item is selected.
     */
    public static class CoverSelectHolder extends BaseHolder<MSoundPic> {

        private ImageView coverIv;
        private View      bgView;

        public CoverSelectHolder(BaseFragment context) {
            // Inflated with the application context and no parent.
            super(View.inflate(AppConfig.getApplication(), R.layout.cover_select_item_layout, null));
            this.context = context;
            initViews();
        }

        public void initViews() {
            coverIv = (ImageView) itemView.findViewById(R.id.cover_icon_iv);
            bgView =   itemView.findViewById(R.id.bg_v);

            // Both views take the static cell width as their height, so cells match the
            // four-column spacing.
            coverIv.getLayoutParams().height = width;
            bgView.getLayoutParams().height = width;
        }

        @Override
        public void bindData(MSoundPic localData) {
            super.bindData(localData);
            coverIv.setTag(localData);
            // Visibility is set on every bind, so a recycled cell does not keep another item's
            // overlay.
            bgView.setVisibility(localData.is_selected()?View.VISIBLE:View.GONE);

            ImageLoadUtils.loadImage(localData.pic, coverIv, R.color.echo_bg);
        }

    }
}
