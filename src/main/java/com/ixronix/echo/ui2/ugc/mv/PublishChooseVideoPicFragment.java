/*
 * Lets the user pick a video frame as a cover image and crop it to a square. Frames are sampled
 * once per second from the video path in the launching intent. They appear as low-quality
 * thumbnails in a horizontal list with a mask over each unselected frame. Selecting a frame
 * reloads it at high quality into the crop view. The right button saves the crop to a temporary
 * JPEG and returns its path with RESULT_OK; the left button cancels. getFrameList shows a progress
 * indicator that setBigPic's load callbacks hide.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.music.media.VideoFileMerger;
import com.ixronix.proxy.image.VideoFrameDownloader;
import com.ixronix.proxy.image.VideoFrameLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PublishChooseVideoPicPresenter.class)
public class PublishChooseVideoPicFragment extends BaseFragment<PublishChooseVideoPicPresenter>{
    private static final String TAG = "PublishChooseVideoPicAc";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.crop_image_view)
    CropImageView mCropImageView;
    protected FrameAdapter mAdapter;

    @OnClick(R.id.left_button)
    public void onClickLeftButton(){
        // Cancelling returns no data.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @OnClick(R.id.right_button)
    public void onClickRightButton(){
        // Reuses the launching intent, so its extras, including "EXTRA_STRING", go back along with
        // the new path.
        Intent intent = getActivity().getIntent();
        if(intent==null){
            intent = new Intent();
        }
        String resultFilePath = getResultFilePath();
        // The crop is written to the file before the path is returned to the caller.
        BitmapUtils.saveBitmap(mCropImageView.getCroppedImage(), new File(resultFilePath));
        intent.putExtra("EXTRA_STRING2",resultFilePath);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    private String getResultFilePath(){
        // The millisecond timestamp gives each save its own name, for example
        // "<root>/temp/cover_<millis>.jpg". ensureParentDir is called so the temp directory exists
        // before saving.
        String fileName = FilePathManager.getFilepath() + "/temp/cover_" + System.currentTimeMillis() + ".jpg";
        VideoFileMerger.ensureParentDir(fileName);
        return fileName;
    }

    public String getVideoFilePath(){
        return getActivity().getIntent().getStringExtra("EXTRA_STRING");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);

        // Locks the crop frame to a fixed aspect ratio.
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.c(1,1);

        List<VideoFrame> frameList = getFrameList();
        mAdapter = new FrameAdapter(frameList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // getFrameList never returns an empty list, so index 0 exists. Selecting it fills the crop
        // view at once.
        mAdapter.selectFrame(frameList.get(0));
    }

    public class FrameAdapter extends RecyclerView.Adapter{
        private List<VideoFrame> frames ;

        private VideoFrame selectedFrame;

        public FrameAdapter(){
            frames = new ArrayList<>();
        }

        public FrameAdapter(List<VideoFrame> frames){
            this.frames = frames;
        }

        /**
         * setBigPic runs before the same-frame check, so tapping the selected frame still reloads
         * its large image.
         */
        public void selectFrame(VideoFrame frame){
            setBigPic(frame.path);
            if(frame==selectedFrame){
                return;
            }
            int index = this.frames.indexOf(frame);
            // visible drives the mask, not the frame: false hides the mask, which marks the
            // selected frame.
            frame.visible = false;
            if(selectedFrame!=null){
                selectedFrame.visible = true;
                // The previous selection gets its mask back, and its row is rebound to show it.
                notifyItemChanged(frames.indexOf(selectedFrame));
            }
            selectedFrame = frame;
            notifyItemChanged(index);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public FrameViewHolder createHolder(ViewGroup parent, int viewType){
            return new FrameViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FrameViewHolder)holder,position);
        }

        public void bindHolder(FrameViewHolder holder,int position){
            VideoFrame frame = frames.get(position);
            holder.bind(frame);
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }

    /**
     * A thumbnail URI plus whether its row's mask is shown.
     */
    public static class VideoFrame{
        public String path;
        /**
         * true means the mask is shown (unselected); only the selected frame has false.
         */
        public boolean visible = true;

        public VideoFrame(){

        }

        public VideoFrame(String path){
            this.path = path;
            this.visible = true;
        }
    }

    private class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private VideoFrame frame;

        public FrameViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_frame_view_holder, parent, false));
            itemView.setOnClickListener(this);
        }

        ImageView getImageView(){
            return (ImageView)itemView.findViewById(R.id.frame_pic);
        }

        ImageView getMaskView(){
            return (ImageView)itemView.findViewById(R.id.frame_pic_mask);
        }

        void hideMask(){
            getMaskView().setVisibility(View.GONE);
        }

        void showMask(){
            getMaskView().setVisibility(View.VISIBLE);
        }

        void setMaskVisibility(int visibility){
            getMaskView().setVisibility(visibility);
        }

        void bind(VideoFrame item){
            setMaskVisibility(item.visible?View.VISIBLE:View.GONE);
            // The image loads only when the holder is new or its path changed. Rebinds from
            // notifyItemChanged therefore only toggle the mask.
            if(frame==null||!frame.path.equals(item.path)){
                VideoFrameLoader.getInstance().displayImage(item.path, getImageView());
            }
            this.frame = item;
        }

        @Override
        public void onClick(View v) {
            // Selects the frame this holder last bound.
            mAdapter.selectFrame(frame);
        }
    }

    private List<VideoFrame> getFrameList(){
        // Hidden by setBigPic's callbacks once the first large image finishes, fails or is
        // cancelled.
        showProgress(R.string.processing_record_file);
        List<VideoFrame> frameList = new ArrayList<VideoFrame>();
        VideoFrameDownloader.UriBuilder uriBuilder = new VideoFrameDownloader.UriBuilder();
        String videoFilePath = getVideoFilePath();
        uriBuilder.setFilePath(videoFilePath)
                .setFormat(Bitmap.CompressFormat.JPEG.name())
                .setQuality(10);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { retriever.release(); } catch (java.io.IOException ignored) { } // release() declares IOException from API 29 on
        // The millisecond duration is truncated to whole seconds. For example, 3500 ms gives 3, so
        // frames are taken at 0, 1 and 2 s.
        int seconds = Integer.valueOf(duration) / 1000;
        // one frame per second, plus a final frame at the full duration
        for(int second = 0;second<seconds;second++){
            uriBuilder.setFrameTimeSecond(second);
            String uri = uriBuilder.build();
            frameList.add(new VideoFrame(uri));
            // On the last pass it adds one more frame at the full second count, so the 3500 ms
            // example also gets a frame at 3 s.
            if(second+1>=seconds){
                uriBuilder.setFrameTimeSecond(seconds);
                frameList.add(new VideoFrame(uriBuilder.build()));
            }
        }
        // A video under one second gives 0 seconds and no loop passes, so a single frame at 0 s is
        // used.
        if(frameList.isEmpty()){
            uriBuilder.setFrameTimeSecond(0);
            frameList.add(new VideoFrame(uriBuilder.build()));
        }
        return frameList;
    }

    public void setBigPic(String uri){
        // Copies the thumbnail URI, keeping its file and frame time, but asks for JPEG at quality
        // 90.
        String uri1 =  new VideoFrameDownloader.UriBuilder().copyFrom(uri)
                .setQuality(90)
                .setFormat(Bitmap.CompressFormat.JPEG.name())
                .build();
        VideoFrameLoader.getInstance().loadImage(uri1, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The progress indicator is hidden whichever way the load ends, so it never stays
                // on screen.
                hideProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mCropImageView.setImageBitmap(loadedImage);
                hideProgress();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideProgress();
            }
        });
    }

    private void showDebugMessage(String msg){
        Logs.e(TAG, msg);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * This layout must hold the recycler_view, crop_image_view, left_button and right_button ids
     * that the view binder requires.
     */
    @Override
    protected int contentLayoutRes() {
        return R.layout.publish_choose_video_pic;
    }
}
