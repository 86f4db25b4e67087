/*
 * Shows a celebrity's photo album as a three-column paged grid and lets the user add photos or
 * pick a cover. Paging and server calls go through FamousAlbumWallPresenter, whose famous id comes
 * from the fragment arguments before the first refresh. Adding photos runs from the v_add button
 * through ImageChooser, then a SELECT_IMAGE_COMPLETE event on the event bus, then uploadBatch.
 * Choosing a cover runs from the gallery's onCoverSet through download and crop, and every path
 * that ImageSaveManager emits goes to setPhoto. setPhoto uploads that file and sends the stored
 * mCoverId with the new URL.
 */
package com.ixronix.echo.ui2.celebrity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.image.ImageChooser;
import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.android.image.model.ImageInfo;
import com.ixronix.android.image.model.ImageUrls;
import com.ixronix.android.image.util.ImageCacheUtils;
import com.ixronix.android.image.util.ImageSaveManager;
import com.ixronix.android.image.util.SelectEvent;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.LocalMediaFile;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.famous.MFamousAlbumResult;
import com.ixronix.echo.ui2.celebrity.holder.AlbumGridWallHolder;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

@RequiresPresenter(FamousAlbumWallPresenter.class)
public class FamousAlbumWallFragment extends EchoBaseListFragment<FamousAlbumWallPresenter> implements ImageChooser.PhotoCallback, BaseRVAdapter.IHolderItemClick {
    @BindView(R.id.v_add)
    ImageView mVAdd;
    private GridLayoutManager mGridLayoutManager;
    public static final int FAMOUS_WALL_LINE_SIZE = 3;
    /**
     * Left padding applied to the list in initListParam: 8 dp converted to pixels.
     */
    public static final int FAMOUS_WALL_MARGIN = ViewUtils.dp2Px(8.0F);

    /**
     * generateImages reuses this field as its loop variable. Each pass assigns a new ImageInfo, so
     * the returned items are distinct objects.
     */
    private ImageInfo image;
    private ImageUrls user;
    public ImageChooser mPhotoUtils;
    /**
     * Picture id picked in the gallery's onCoverSet. It is stored before cropping and read when
     * the cover upload completes in getUrl2SetCover.
     */
    private String mCoverId = "";
    /**
     * Read from the EXTRA_BOOLEAN argument. False hides the add button and skips the scroll
     * listener that slides it.
     */
    private boolean mShowAdd = false;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> actionPack) {
        super.onCreate(savedInstanceState, actionPack);
        // Registers with the event bus when viewPrepare emits, which is how onEventMainThread
        // later receives SelectEvents.
        viewPrepare().subscribe(o -> registerEventBus());

        setTitle(R.string.album);
        // Must run before onRefresh so that the presenter already holds the famous id when the
        // first page is requested.
        getParams();

        onRefresh();

        // Each path emitted by ImageSaveManager is cast to a String and handed to setPhoto, which
        // uploads it as the new cover.
        getPresenter().add(ImageSaveManager.getInstance().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onPhotoSelected((String) o);
            }

            public void onPhotoSelected(String file) {
                FamousAlbumWallFragment.this.setPhoto(file);
            }
        }));
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            getPresenter().setFamous_id(bundle.getString("id"));
            mShowAdd = bundle.getBoolean("EXTRA_BOOLEAN");
            if (!mShowAdd) {
                mVAdd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_album_wall_root;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MFamousAlbumResult.class, new AlbumGridWallHolder());
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        mGridLayoutManager = new GridLayoutManager(getActivity(), FAMOUS_WALL_LINE_SIZE);
        return mGridLayoutManager;
    }

    @Override
    protected void initListParam() {
        mRecyclerView.setBackgroundResource(R.drawable.white);
        // Only the left padding is set. The top padding is kept and the right and bottom are
        // forced to zero.
        mRecyclerView.setPadding(FAMOUS_WALL_MARGIN, mRecyclerView.getPaddingTop(), 0, 0);
        super.initListParam();
        if (mShowAdd) {
            btnAction();
        }
    }

    private void btnAction() {
        mRecyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            public void onShow() {
                mVAdd.animate().translationY(0).setInterpolator(new OvershootInterpolator());
            }

            @Override
            public void onHide() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVAdd.getLayoutParams();
                // Slides the button down by its bottom margin plus its own height, so it ends
                // fully below its resting place. For example, a 24 px margin and a 120 px height
                // give 144 px.
                mVAdd.animate().translationY(layoutParams.bottomMargin + mVAdd.getHeight()).setInterpolator(new OvershootInterpolator());
            }
        });
    }

    public boolean isFamousSelf() {
        // True when the current user's key prefix equals the album's famous id. onItemClick uses
        // this to decide whether the gallery allows deleting.
        return EchoUtils.getUserKeyPrefix().equals(getPresenter().getFamous_id());
    }


    /**
     * Opens the fragment in a container activity. getParams reads the id and joinEditMode values
     * back under the same keys.
     */
    public static void show(Context context, String id, boolean joinEditMode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("EXTRA_BOOLEAN", joinEditMode);
        EchoFragmentContainerActivity.open(context, FamousAlbumWallFragment.class, bundle);
    }

    /**
     * Uploads every file in ImageCacheUtils.selectedFiles, then registers all the returned paths
     * with the album in one request.
     */
    private void uploadBatch() {
        List<String> list = new ArrayList();
        for (LocalMediaFile localMediaFile : ImageCacheUtils.selectedFiles) {
            list.add(localMediaFile.getKey());
        }
        getPresenter()
                .add(UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, list)
                        .flatMap(new Func1<List<String>, Observable<BaseResponse>>() {
                            @Override
                            public Observable<BaseResponse> call(List<String> paths) {
                                // The uploaded paths go to StringUtils.commaInt with a ","
                                // separator, and the single resulting string is sent through
                                // addFamousPic.
                                String pics = StringUtils.commaInt(paths, ",");
                                return getPresenter().addFamousPic(pics);
                            }
                        })
                        .compose(RxFunctions.addProgressBar(this))
                        .subscribe(new HttpSubscriber<BaseResponse>() {
                            @Override
                            public void deliverResponse(BaseResponse response) {
                                FamousAlbumWallFragment.this.toast(R.string.upload_success);
                                FamousAlbumWallFragment.this.onRefresh();
                                // The shared selection is cleared only on success. After an error
                                // the same files stay selected.
                                ImageCacheUtils.clear();
                            }

                            @Override
                            public void onErrorResponse(ApiException exception) {
                                FamousAlbumWallFragment.this.toast(R.string.upload_error_);
                            }
                        }));
    }

    @Override
    public String getPath() {
        // Returns an empty path until onClick has created the chooser.
        return mPhotoUtils == null ? "" : mPhotoUtils.getPhotoPath();
    }

    @Override
    public void setPhoto(String path) {
        getUrl2SetCover(path);
    }

    private void getUrl2SetCover(String path) {
        final Subscription s =
                UploadUtil
                        .uploadFileToQiniuRx(path, UploadProxy.FileType.scope_image)
                        .subscribe(new Subscriber() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                FamousAlbumWallFragment.this.toast(R.string.upload_error_);
                            }

                            @Override
                            public void onNext(Object o) {
                                UploadProxy.Progress p = (UploadProxy.Progress) o;
                                handleProgress(p);
                            }

                            public void handleProgress(UploadProxy.Progress p) {
                                // Intermediate progress is ignored. Only the completed progress
                                // supplies the uploaded URL, which is paired with the mCoverId
                                // stored by downloadWebPic2Crop.
                                if (p.complete()) {
                                    getPresenter().setFamousCover(mCoverId, p.getUrl());
                                }
                            }
                        });
        getPresenter().add(s);
    }

    /**
     * The only caller passes true for canSave and isFamousSelf for canDelete. The listener routes
     * gallery deletions and cover choices back into this fragment.
     */
    private void showPhotosList(final List<MFamousAlbumResult> list, int index, boolean canSave, boolean canDelete) {
        GalleryActivity.browseAndSave(getActivity(),
                generateImages(list),
                index,
                canSave,
                canDelete, new GalleryActivity.PicRemovedListener() {
                    @Override
                    public void onPicRemoved(int index, String picId) {
                        delFamousPic(index, picId);
                    }

                    @Override
                    public void onCoverSet(final String coverId, String url) {
                        downloadWebPic2Crop(coverId, url);
                    }
                });
    }

    private void downloadWebPic2Crop(final String coverId, String url) {
        // The current time in milliseconds is passed as the name of the downloaded file.
        WebUtils.downloadPic(url, System.currentTimeMillis() + "", FilePathManager.FILE_WEB_IMG_PATH, new WebUtils.DownloadCallback() {
            @Override
            public void onSuccess(File f) {
                // The cover id is stored before cropping starts because getUrl2SetCover reads
                // mCoverId once the later upload completes. The crop is requested at 750 by 390.
                setCoverId(coverId);
                ImageChooser.startCrop(getActivity(), 750, 390, f.getPath());
            }

            @Override
            public void onFailure() {
                FamousAlbumWallFragment.this.toast(R.string.upload_error_);
            }
        });
    }

    private void delFamousPic(int index, String id) {
        // The item leaves the adapter right away without waiting for the server. If the delete
        // fails, the presenter only shows a toast.
        getPresenter().delFamousPic(id);
        mAdapter.remove(index);
    }

    private ArrayList<ImageInfo> generateImages(List<MFamousAlbumResult> list) {
        ArrayList<ImageInfo> models = new ArrayList();
        for (MFamousAlbumResult echoAlbum : list) {
            image = new ImageInfo(echoAlbum.getPic_200(), echoAlbum.getPic_500(), echoAlbum.getPic());
            // The album item's id is stored as the local path and its famous id as the cache key.
            // The gallery therefore gets these ids along with the three picture sizes.
            image.setLocalPath(echoAlbum.getId());
            image.setCacheKey(echoAlbum.getFamous_id());
            // Uploader details are attached only when the item has a user; otherwise setUrls is
            // skipped.
            if (echoAlbum.getUser() != null) {
                user = new ImageUrls(echoAlbum.getUser().getId(), echoAlbum.getUser().getName(), echoAlbum.getUser().getAvatar_50());
                image.setUrls(user);
            }
            models.add(image);
        }
        return models;
    }

    /**
     * Removes from the incoming page, in place, each item whose id already appears in the loaded
     * data. Every new item is compared against every loaded one. For example, with loaded ids 1,
     * 2, 3 and a page of 3, 4, the returned list holds only 4.
     */
    private List<MFamousAlbumResult> unRepeatData(List<MFamousAlbumResult> list) {
        List<MFamousAlbumResult> currenDatalist = getData();
        // If either list is empty, the page is returned unchanged.
        if (CollectionUtils.isNotEmpty(list) && CollectionUtils.isNotEmpty(currenDatalist)) {
            for (Iterator<MFamousAlbumResult> iteratorMerge = list.iterator(); iteratorMerge.hasNext(); ) {
                MFamousAlbumResult model = iteratorMerge.next();
                boolean contain = false;
                for (Iterator<MFamousAlbumResult> iteratorCurren = currenDatalist.iterator(); iteratorCurren.hasNext(); ) {
                    MFamousAlbumResult item = iteratorCurren.next();
                    if (item.getId().equals(model.getId())) {
                        contain = true;
                        break;
                    }
                }
                if (contain) {
                    iteratorMerge.remove();
                    Logs.i(mVolleyTag, "删除了重复id" + model.getId());
                }
            }
        }
        return list;
    }

    public void setCoverId(String coverId) {
        this.mCoverId = coverId;
    }

    @Override
    public void setData(int page, List list) {
        // Only pages after the first are checked against the already loaded data.
        if (page != 1) {
            list = unRepeatData(list);
        }
        super.setData(page, list);
    }


    @OnClick(R.id.v_add)
    public void onClick() {
        ViewUtils.lockView(mVAdd, 200);
        ApiRequests.byType("1203");
        // Multi-select is turned on. uploadBatch later reads the chosen files from
        // ImageCacheUtils.selectedFiles when a SELECT_IMAGE_COMPLETE event arrives.
        mPhotoUtils = new ImageChooser(getActivity(), FamousAlbumWallFragment.this);
        mPhotoUtils.setMultiSelect(true);
        mPhotoUtils.show();
    }

    @Override
    public void onItemClick(Object o) {
        if (o instanceof AlbumGridWallHolder && getData() != null) {
            // The layout position is one ahead of the data index. Position 3 opens photo 2, and
            // position 0 gives -1 and opens nothing.
            int calculatedIndex = mGridLayoutManager.getPosition(((AlbumGridWallHolder) o).itemView) - 1;
            if (calculatedIndex >= 0) {
                showPhotosList(getData(), calculatedIndex, true, isFamousSelf());
            }
        }
    }

    public void onEventMainThread(SelectEvent entity) {
        if (entity == null) {
            return;
        }
        // Only SELECT_IMAGE_COMPLETE starts an upload; other event types are ignored.
        switch (entity.getType()) {
            case SELECT_IMAGE_COMPLETE:
                uploadBatch();
                break;
            default:
                break;
        }
    }

    // Calls onHide when the list scrolls down and onShow when it scrolls back up.
    abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {


        /**
         * Starts true to match the button's shown state. The flag makes each callback fire once
         * per change of scroll direction, and a dy of 0 changes nothing.
         */
        private boolean visible = true;

        public abstract void onShow();

        public abstract void onHide();

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0 && visible) {
                visible = false;
                onHide();
            } else if (dy < 0 && !visible) {
                visible = true;
                onShow();
            }
        }
    }
}
