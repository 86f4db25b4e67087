/*
 * Shows the results screen for a finished TV event: a cover-flow gallery of preview images, a
 * header with name, colours and participant count, and a static list of bullet comments. initView
 * reads a numeric TV id, builds the gallery and list, then calls loadOfflineInfo once. Its
 * response fills the list and gallery and then calls bindTvInfo. respInfo keeps that response so
 * the gallery's click and selection listeners can show the caption of the chosen preview.
 */
package com.ixronix.echo.ui2.live.tv;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.tv.RespTvInfo;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.ui.EchoListFragment;
import com.ixronix.echo.ui.widget.cover.FancyCoverFlow;
import com.garvobex.base.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EchoTvEndFragment extends EchoListFragment<TvEndCommentAdapter>{

    private FancyCoverFlow coverFlow;
    private TvImageAdapter imageAdapter;

    private TextView galleryDes;
    private ImageView bottomBgView;
    private ImageView tvIconView;
    private RelativeLayout topLayout;
    private ImageView backButton;
    private TextView titleName;
    private TextView titleDes;
    private FamousApi api;
    /**
     * Stays 0 when the tv_id extra is missing or not a number, and 0 is then sent as the id.
     */
    private int tvId=0;
    /**
     * Set while the info request is pending and cleared by both callbacks.
     */
    private BaseRequest<RespTvInfo> infoRequest;
    /**
     * Null until a successful response arrives. Until then, gallery taps leave the caption
     * unchanged.
     */
    private RespTvInfo respInfo;
    private ArrayList<String> previewPics;

    @Override
    public void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (android.view.ViewGroup) inflater.inflate(R.layout.tv_active_end_layout, null);

    }

    @Override
    public void initView(){
        super.initView();
        coverFlow = (FancyCoverFlow) findViewById(R.id.coverflow) ;
        galleryDes= (TextView) findViewById(R.id.gallery_des);
        bottomBgView= (ImageView) findViewById(R.id.bottom_bg_iv);
        tvIconView= (ImageView) findViewById(R.id.tv_icon_iv);
        topLayout= (RelativeLayout) findViewById(R.id.top_layout);
        titleName= (TextView) findViewById(R.id.title_name);
        titleDes= (TextView) findViewById(R.id.title_des);
        backButton= (ImageView) findViewById(R.id.back_iv);
        // Must run before loadOfflineInfo below, because tvId is that request's argument.
        readTvId();
        bindBackButton();
        setupCoverFlow();
        previewPics=new ArrayList<>();
        imageAdapter=new TvImageAdapter(this);
        coverFlow.setAdapter(imageAdapter);
        mAdapter=new TvEndCommentAdapter(this);
        mListView.setAdapter(mAdapter);
        // Both pull gestures are off, because the list is filled once from the info response.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setHeaderDividersEnabled(false);

        loadOfflineInfo();

    }

    public void readTvId(){
        Bundle b = getActivity().getIntent().getExtras();
        if(b!=null){
            try {
                // Integer.valueOf throws NumberFormatException both for a missing key (null) and
                // for non-numeric text, so both cases are caught and leave tvId at 0.
                tvId= Integer.valueOf(b.getString("tv_id"));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

        }
    }

    public void bindBackButton(){
       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               getActivity().onBackPressed();
           }
       });
    }

    public void bindTvInfo(TvInfoModel tvInfoModel){
        // Each optional field is applied only when present. Color.parseColor throws
        // IllegalArgumentException on a colour string it cannot parse.
        if(tvInfoModel.getTop_bar_color()!=null){
            topLayout.setBackgroundColor(Color.parseColor(tvInfoModel.getTop_bar_color()));
        }
        if(tvInfoModel.getTv_bullet_popup_bg_pic()!=null){
            loadImage(tvInfoModel.getTv_bullet_popup_bg_pic(),bottomBgView,R.drawable.black);
        }

        if(tvInfoModel.getTv_bullet_popup_left_bottom_logo()!=null){
            loadImage(tvInfoModel.getTv_bullet_popup_left_bottom_logo(),tvIconView,R.drawable.black);
        }
        // Appends each preview's pic_100 value to previewPics.
        if(tvInfoModel.getPreviews()!=null){
            for(int i=0;i<tvInfoModel.getPreviews().size();i++){
                previewPics.add(tvInfoModel.getPreviews().get(i).getPic_100());
            }
        }
        if(tvInfoModel.getName()!=null){
            titleName.setText(tvInfoModel.getName());
        }

        titleDes.setText(tvInfoModel.getUsers_count() + "人参加了互动");

        // Centres the gallery on the middle image, for example index 2 for both 4 and 5 images.
        // This relies on imageAdapter already holding the new previews.
        coverFlow.setSelection(imageAdapter.getCount() / 2);

    }

    public void loadOfflineInfo(){
        if(api==null){
            api=new FamousApi(mVolleyTag);
        }
        // Any pending request is cleared before a new one is made.
        if(infoRequest!=null){
            infoRequest.clear();

        }
        addProgressBar();
        infoRequest=api.getOfflineTvInfo(new EchoBaeApiCallback<RespTvInfo>(){

            @Override
            public void deliverResponse(RespTvInfo tvInfo) {
                hideProgressBar();
                infoRequest=null;
                if (tvInfo != null && tvInfo.getResult()!=null) {
                    respInfo = tvInfo;
                    // Bullets reach the list only when non-empty, so an empty reply leaves the
                    // list as it was.
                    if (tvInfo.getResult().getBullets()!=null&&(!tvInfo.getResult().getBullets().isEmpty())){
                        setData(mDataPage,mAdapter,mListView, tvInfo.getResult().getBullets());

                    }
                    if(tvInfo.getResult().getPreviews()!=null&&(!tvInfo.getResult().getPreviews().isEmpty())){
                        // Previews are set before bindTvInfo runs, so its centring uses the new
                        // image count.
                        imageAdapter.setData(tvInfo.getResult().getPreviews());
                    }
                    bindTvInfo(tvInfo.getResult());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress bar is hidden; nothing retries and the screen keeps
                // its defaults.
                hideProgressBar();
                infoRequest = null;
            }
        },tvId);
    }

    /**
     * The annotation covers removeOnGlobalLayoutListener, which needs API 16. On older devices
     * that call throws NoSuchMethodError, and the catch falls back to
     * removeGlobalOnLayoutListener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupCoverFlow(){

        coverFlow.setUnselectedAlpha(0.8f);
        coverFlow.setUnselectedSaturation(1.0f);
        coverFlow.setUnselectedScale(1.0f);
        coverFlow.setMaxRotation(0);
        coverFlow.setScaleDownGravity(0.0f);
        coverFlow.setActionDistance(Integer.MAX_VALUE);
        coverFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself on its first call, so the sizing below runs
                    // once.
                    coverFlow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }catch (NoSuchMethodError e){
                    coverFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // itemCount is how many slices of density × 10.8 fit across the screen. With
                // density 3 and width 1080 that gives 1080 / 32.4 = 33 after truncation, and an
                // item width of (1080 + padding) / 33, or 32 with zero padding. A screen narrower
                // than one slice makes itemCount 0 and the division throw ArithmeticException.
                float dp=DeviceInfo.density*10.8f;
                int itemCount=(int)(DeviceInfo.screenWidth/dp);

                int itemWidth=(DeviceInfo.screenWidth+ DeviceInfo.screenPadding)/itemCount;


                imageAdapter.setItemWidth(itemWidth) ;

                // The height is density × 8, for example 24 at density 3, and the cover flow's own
                // height is set to match.
                imageAdapter.setItemHeight(DeviceInfo.density * 8) ;
                coverFlow.getLayoutParams().height = imageAdapter.getItemHeight() ;
                imageAdapter.notifyDataSetChanged() ;
                int mLeft = (imageAdapter.getCount() / 2 - 1) * itemWidth;
                int mRight = itemWidth / 2 + mLeft;

                // Marks and scrolls to the middle item, the same index bindTvInfo picks later.
                imageAdapter.setSelectedPosition(imageAdapter.getCount()/2) ;
                coverFlow.setSelection(imageAdapter.getCount() / 2);

            }
        });



        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The adapter is refreshed only when the chosen position changes, so it can redraw
               // the newly highlighted item.
               if(position!=imageAdapter.getSelectedPosition()){
                   imageAdapter.getSelectedPosition();
                   imageAdapter.setSelectedPosition(position);
                   imageAdapter.notifyDataSetChanged();
               }
               // The caption comes from the preview at the same position in respInfo. This assumes
               // the gallery items are in the same order as that list, which holds because
               // imageAdapter was filled from it.
               if(respInfo!=null&&respInfo.getResult()!=null&&(!respInfo.getResult().getPreviews().isEmpty())&&
                       respInfo.getResult().getPreviews().get(position)!=null &&respInfo.getResult().getPreviews().get(position).getName()!=null){
                   galleryDes.setText(respInfo.getResult().getPreviews().get(position).getName());
               }
           }
       });

        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection listener repeats the click logic, so the caption follows scrolling
                // as well as taps.
                if(position!=imageAdapter.getSelectedPosition()){
                    imageAdapter.getSelectedPosition();
                    imageAdapter.setSelectedPosition(position);
                    imageAdapter.notifyDataSetChanged();
                }
                if(respInfo!=null&&respInfo.getResult()!=null&&(!respInfo.getResult().getPreviews().isEmpty())&&
                        respInfo.getResult().getPreviews().get(position)!=null &&respInfo.getResult().getPreviews().get(position).getName()!=null){
                    galleryDes.setText(respInfo.getResult().getPreviews().get(position).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


}
