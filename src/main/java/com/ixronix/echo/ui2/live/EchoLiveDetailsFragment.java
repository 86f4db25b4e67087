/*
 * Shows one live item (MMv) passed in the arguments and refreshes it from the server: initView
 * reads it, wires the views, sizes the thumbnail strip and calls loadDetail, whose ApiLive.info
 * response replaces live and calls bindLive to fill the text, banner pager, thumbnail strip, user
 * row and info WebView. The join row opens BuyTicketDialog, which calls back into buyTicket
 * through IBuyTikect, or sends the user to the coin page, or opens playback once joined. The
 * banner pager and thumbnail strip stay in step: a page change redraws the thumbnail selection and
 * a thumbnail tap sets the pager page. onDestroy unbinds the user holders, releases the banner and
 * destroys the WebView, and back presses first walk the WebView history.
 */
package com.ixronix.echo.ui2.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiLive;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.adapter.EchoBaseAdapter;
import com.ixronix.echo.ui.adapter.holder.UserViewHolder;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.ui2.famous.EchoMyCoinActivity;
import com.ixronix.echo.utils.GifUtls;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.emotion.IEmotion;
import com.garvobex.utils.net.BackPressException;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.LogUtils;
import com.garvobex.widget.HorizontalListView;
import com.garvobex.widget.MViewPager;
import com.garvobex.widget.ViewPagerDot;

import java.util.ArrayList;
import java.util.List;

public class EchoLiveDetailsFragment extends EchoBaseFragment implements IBuyTikect, IEmotion {

    HorizontalListView horizontalView;
    TextView nameView;
    TextView joinNumView;
    TextView durationView;
    TextView startDateView;
    private TextView labelTextView;
    TextView joinLabelView;
    TextView ticketLabelView;
    WebView webView;
    MViewPager viewPager;
    ViewPagerDot viewPagerDot;
    ImageView leftIcon;
    LiveBannerAdapter bannerAdapter;
    PicAdapter picAdapter;
    /**
     * Starts as the argument copy and is replaced by each info response; the click handlers,
     * sharing and buyTicket all read the current value.
     */
    MMv live;
    private ApiLive        apiLive;
    private ViewGroup      userLayout;
    /**
     * One holder per user shown in userLayout, kept so bindLive can rebuild the row and onDestroy
     * can unbind them.
     */
    ArrayList<UserViewHolder> userHolders = new ArrayList<UserViewHolder>();

    @Override
    protected void createView(LayoutInflater layoutInflater) {
        super.createView(layoutInflater);
        mContentView = inflate(R.layout.echo_live_details_fragment, null);
    }

    @Override
    public void initView() {
        super.initView();

        apiLive = new ApiLive(mVolleyTag);

        userLayout = (ViewGroup) findViewById(R.id.user_layout);

        // Same argument key that BuyTicketDialog reads; a null value makes loadDetail skip the
        // request.
        live = (MMv) getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE");
        horizontalView = (HorizontalListView) findViewById(R.id.horizontal_view);
        nameView = (TextView) findViewById(R.id.name);
        joinNumView = (TextView) findViewById(R.id.join_num);
        durationView = (TextView) findViewById(R.id.duration);
        startDateView = (TextView) findViewById(R.id.start_date);
        labelTextView = (TextView) findViewById(R.id.label_tv);
        joinLabelView = (TextView) findViewById(R.id.live_label1);
        ticketLabelView = (TextView) findViewById(R.id.live_label2);
        webView = (WebView) findViewById(R.id.webview);
        leftIcon = (ImageView) findViewById(R.id.left_icon);
        viewPager = (MViewPager) findViewById(R.id.viewpager);
        viewPagerDot = (ViewPagerDot) findViewById(R.id.viewpager_dot);
        // The banner adapter keeps its own reference to this pager, which its release() drops.
        bannerAdapter = new LiveBannerAdapter(this, viewPager);
        // Five thumbnails with six padding gaps fill the screen width; example: width 1080,
        // density 3 gives padding 1, so itemSize = (1080 - 6) / 5 = 214 and the strip height 216.
        // padding is already set here because field initialisers run when the fragment is
        // constructed.
        itemSize = (DeviceInfo.screenWidth - padding * 6) / 5;
        horizontalView.getLayoutParams().height = itemSize + padding * 2;
        picAdapter = new PicAdapter(this);
        horizontalView.setAdapter(picAdapter);
        loadDetail();
        viewPagerDot.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Redraws the strip so the thumbnail matching the new page index is marked
                // selected.
                picAdapter.refreshSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Side length in pixels of each thumbnail, computed in initView from the screen width.
     */
    private int    itemSize;
    /**
     * About 0.66 density-independent pixels, truncated; density 3 gives 1, density 1 gives 0.
     */
    private int padding = (int) (0.66 * DeviceInfo.density);

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The live name is used as both the share title and the share text, with the cover
                // image and the info page url.
                shareTitle(live.getName(),live.getName(),
                        live.getCover_url(),
                        live.getInfo_url(), null);
            }
        });
        ((View) joinLabelView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A not-yet-joined user needs strictly more coins than the ticket price; example:
                // 10 coins for a price of 10 shows no_coin and opens the coin page.
                if (!live.isJoined()) {
                    if (live.getCoins() > live.getTicket_price()) {
                        BuyTicketDialog buyTicketDialog = new BuyTicketDialog();
                        buyTicketDialog.setBuyCallback(EchoLiveDetailsFragment.this);
                        Bundle params = new Bundle();
                        // The dialog reads price and coin balance from this copy of live.
                        params.putSerializable("COM.IXRONIX.ECHO.KEY_LIVE", live);
                        buyTicketDialog.setArguments(params);
                        buyTicketDialog.show(getFragmentManager(), "buy_ticket");
                    } else {
                        ToastUtils.show(getActivity(), R.string.no_coin);
                        Intent intent = new Intent(getActivity(), EchoMyCoinActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Already joined: open playback for this live item directly.
                    EchoLivePlayActivity.open(EchoLiveDetailsFragment.this, live);
                }
            }
        });
    }


    /**
     * Fills every view from the current live object; called after each info response, so it must
     * tolerate being run more than once.
     */
    void bindLive() {
        nameView.setText(live.getName());
        joinNumView.setText(getString(R.string.live_join_num, live.getUsers_count()));
        durationView.setText(live.getDuration_title());
        startDateView.setText(live.getStart_time_title());

        ArrayList<MMv.Image> images = live.getPreviews();
        // Banner and thumbnails change only when previews are present; otherwise the previous
        // images stay.
        if (images != null) {
            // setImages calls release(), which detaches the adapter from the pager and drops its
            // pager reference, so the pager is given the adapter again right after.
            bannerAdapter.setImages(images);
            viewPager.setAdapter(bannerAdapter);
            viewPagerDot.setViewPager(viewPager);
            bannerAdapter.notifyDataSetChanged();

            picAdapter.setItems(images);
        }

        // A has_ticket of exactly "1" shows the joined label and icon; any other value, including
        // null, shows the join label, while the click handler decides by isJoined().
        if ("1".equals(live.getHas_ticket())) {
            joinLabelView.setText(getString(R.string.live_joind_label));
            ticketLabelView.setText(live.getHas_ticket_label());
            leftIcon.setImageResource(R.drawable.live_joined);
        } else {
            joinLabelView.setText(getString(R.string.live_join_label));
            ticketLabelView.setText(live.getHas_ticket_label());
            leftIcon.setImageResource(R.drawable.live_join);
        }

        if (live.getUsers() != null) {
            // Old views and holders are cleared first so rebinding after a purchase does not
            // duplicate the user row.
            userLayout.removeAllViews();
            userHolders.clear();
            for (MAccount account : live.getUsers()) {
                MFans mFans = new MFans();
                mFans.setUser(account);
                // Each account is wrapped in an MFans so UserViewHolder can bind it.
                UserViewHolder holder = new UserViewHolder(View.inflate(DeviceInfo.context, R.layout.item_live_info_user, null), this);
                holder.setModel(mFans);
                holder.setFragment(this);
                userHolders.add(holder);
                userLayout.addView(holder.getView2());
            }
        }

        labelTextView.setText(live.getStart_time_label());

        // The WebView is configured and loaded only when there is an info url.
        if (!TextUtils.isEmpty(live.getInfo_url())) {
            webView.setEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    // The page is shown once loading finishes and hidden on a load error.
                    EchoLiveDetailsFragment.this.webView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    EchoLiveDetailsFragment.this.webView.setVisibility(View.GONE);
                }

            });
            webView.getSettings().setJavaScriptEnabled(true);
            // Exposes this fragment to page scripts as "android" on API 17 and above only, where
            // only methods marked @JavascriptInterface are reachable from them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(this, "android");
            }
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Downloads requested by the page are only logged; nothing is fetched.
                    LogUtils.log("echo_result:" + url + " userAgent=" + userAgent + " contentDisposition=" + contentDisposition + " mimetype=" + mimetype + " contentLength=" + contentLength);
                }
            });
            webView.loadUrl(live.getInfo_url());
        }
    }

    /**
     * Reachable from page scripts as android.onJavascriptCallback(); its empty body makes such
     * calls do nothing.
     */
    @JavascriptInterface
    public void onJavascriptCallback() {
    }

    /**
     * This page shows no emotion panel of its own, so a selected effect changes nothing here.
     */
    @Override
    public void onSelectEmotion(MEffect effect) {
    }

    /**
     * Releases view-related resources: holders are unbound, banner images dropped, then the
     * WebView is detached and destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if(userHolders!=null){
            for (ViewHolder holder : userHolders) {
                if(holder!=null){
                    holder.unbind();
                }
            }

            userHolders.clear();
        }

        if(bannerAdapter!=null){
            bannerAdapter.release();
        }

        // A null WebView or parent throws here and is swallowed, skipping the remaining steps; the
        // WebView is removed from its parent before destroy().
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }catch (Exception e){

        }
    }

    @Override
    public boolean doCanBack() throws BackPressException {
        // Back presses are claimed while the WebView has history, and doClickBlack then steps back
        // one page.
        return webView.canGoBack();
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        webView.goBack();
    }

    /**
     * Does nothing while live is null; otherwise fetches the item by its id, and on success
     * replaces live and rebinds, while errors are ignored.
     */
    private void loadDetail() {
        if (live != null) {
            apiLive.info(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    onInfoLoaded((RespLive) response);
                }

                public void onInfoLoaded(RespLive result) {
                    live = result.getResult();
                    bindLive();
                }

                public void onErrorResponse(VolleyError volleyError) {
                }


            }, live.getId());
        }
    }

    @Override
    public void buyTicket() {
        // setVisible(1, buy_ticketing) is paired with setVisible(3) on both the success and error
        // paths of the request below.
        setVisible(1, R.string.buy_ticketing);
        // A null live gives an empty id, and an empty id sends no request.
        String id = live == null ? "" : live.id;
        if (!TextUtils.isEmpty(id)) {
            apiLive.buyTicket(new EchoBaeApiCallback() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    onTicketBought((RespLive) response);
                }

                public void onTicketBought(RespLive result) {
                    // Reloading the detail refreshes the joined state, labels and user list after
                    // the purchase.
                    loadDetail();
                    setVisible(3);
                    ToastUtils.show(getActivity(), R.string.buy_success_title);
                }

                public void onErrorResponse(VolleyError volleyError) {
                    setVisible(3);
                }

            }, id);
        }
    }


    /**
     * Confirmation dialog for a ticket purchase: reads live from its arguments to show price and
     * balance, and forwards confirmation to the IBuyTikect host.
     */
    public static class BuyTicketDialog extends BaseDialogFragment {

        public TextView titleView;
        public TextView allCoinsView;
        public TextView sureView;
        /**
         * Set by the host before show(); cleared in onDestroy so the dialog holds no reference to
         * the host afterwards.
         */
        IBuyTikect buyCallback;

        public void setBuyCallback(IBuyTikect callback) {
            buyCallback = callback;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup viewGroup = (ViewGroup) View.inflate(getActivity(), R.layout.buy_ticket_dialog, null);
            // The panel is 80% of the screen width with a height of 0.66 of that; example: width
            // 1080 gives 864 by 570.
            viewGroup.findViewById(R.id.bg).getLayoutParams().width = (int) (0.8 * DeviceInfo.screenWidth);
            viewGroup.findViewById(R.id.bg).getLayoutParams().height = (int) (0.8 * DeviceInfo.screenWidth * 0.66);
            titleView = (TextView) viewGroup.findViewById(R.id.title);
            allCoinsView = (TextView) viewGroup.findViewById(R.id.all_coins);
            sureView = (TextView) viewGroup.findViewById(R.id.sure);
            SpannableString spannableString = new SpannableString("支付" + getLive().getTicket_price() + "金币");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.echo_textcolor_green));
            // The span starts at index 2, so the first two characters stay plain and the price
            // plus the text after it is coloured green.
            spannableString.setSpan(colorSpan, 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
            allCoinsView.setText("(" + getLive().getCoins());
            // A tap anywhere on the root view closes the dialog without buying.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buyCallback != null) {
                        // The button is disabled before the callback so a second tap cannot start
                        // a second purchase; with no callback set, the tap does nothing and the
                        // dialog stays open.
                        v.setEnabled(false);
                        buyCallback.buyTicket();
                        dismiss();
                    }

                }
            });
            return viewGroup;
        }

        private MMv getLive() {
            return (MMv) getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            buyCallback = null;
        }
    }


    /**
     * Banner pager adapter that creates one ImageView per preview image in setImages and reuses
     * those views as pages.
     */
    public class LiveBannerAdapter extends PagerAdapter {

        private ArrayList<MMv.Image> images;
        private ArrayList<ImageView> imageViews;
        private FragmentActivity activity;
        private ViewPager viewPager;
        private BaseFragment pane;

        public LiveBannerAdapter(BaseFragment pane, ViewPager viewPager) {
            this.pane = pane;
            activity = pane.getActivity();
            this.viewPager = viewPager;
        }

        /**
         * Replaces the image list and builds a fresh ImageView for each entry; the release()
         * inside clears old views and drops the pager reference, so the pager must be reattached
         * afterwards.
         */
        public void setImages(ArrayList<MMv.Image> images) {
            this.images = images;

            release();

            imageViews = new ArrayList<ImageView>();

            final int count = images.size();

            for (int i = 0; i < count; i++) {

                ImageView imageView = new ImageView(activity);
                imageViews.add(imageView);
            }
        }

        /**
         * Clears the drawables of all page views, empties the list, strips the pager's views,
         * detaches this adapter and forgets the pager; exceptions are only printed.
         */
        public void release() {
            try {
                if (imageViews != null) {

                    for (ImageView view : imageViews) {
                        view.setImageDrawable(null);
                    }

                    imageViews.clear();
                }

                if (viewPager != null) {
                    viewPager.removeAllViews();
                    viewPager.setAdapter(null);
                    viewPager = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Zero until setImages has been called.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the ImageView itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // The modulo keeps the index inside the view list; example: 3 images and position
                // 4 give index 1. Removal failures are ignored.
                container.removeView(imageViews.get(position % images.size()));
            } catch (Exception e) {

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prepared view at this index; if adding it fails, for example because it
            // still has a parent, the slot gets a new ImageView that is loaded and added instead.
            ImageView imageView = createImageView(position % images.size());
            try {
                container.addView(imageView);
            } catch (Exception e) {
                e.printStackTrace();
                imageView.setImageDrawable(null);
                imageViews.remove(imageView);
                imageView = new ImageView(activity);
                imageViews.add(position % images.size(), imageView);
                imageView = createImageView(position % images.size());
                container.addView(imageView);
            }

            // The tag holds the image model; the click listener set below has an empty body.
            imageView.setTag(images.get(position % images.size()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return imageView;
        }

        /**
         * One bundled asset url goes straight to GifUtls.loadGif; any other url is first shown
         * through displayGif, and on completion its bitmap is set and loadGif runs for the same
         * url. Load failures leave the view unchanged.
         */
        private ImageView createImageView(final int position) {

            final ImageView imageView = imageViews.get(position);

            String url = getImageUrl(position);
            if ("file:///android_asset/1417266708.gif".equals(url)) {
                GifUtls.loadGif(EchoLiveDetailsFragment.this.mVolleyTag, url, imageView);

            } else {
                GifUtls.displayGif(url, imageView, new GifUtls.IGifLoad() {
                    @Override
                    public void onLoadComplete(String url, View view, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        GifUtls.loadGif(EchoLiveDetailsFragment.this.mVolleyTag, url, imageView);
                    }

                    @Override
                    public void onLoadFailed(String url, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

                    }
                });
            }

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        /**
         * Returns "" when there are no images or the entry is null; pos must be a valid index.
         */
        public String getImageUrl(int pos) {
            final int count = images == null ? 0 : images.size();
            if (count > 0) {
                MMv.Image data = images.get(pos);
                if (data != null) {
                    return data.getUrl();
                }
            }
            return "";
        }


        public void preloadImages() {
            final int count = imageViews.size();
            for (int i = 0; i < count; i++) {
            }
        }


        /**
         * Starts image loading for every prepared view, not only the visible page.
         */
        public void loadAllImages() {
            final int count = imageViews.size();
            for (int i = 0; i < count; i++) {
                createImageView(i);
            }
        }

        /**
         * Posts autoScrollTask after 5000 ms on the pane's handler; each run calls scheduleNext
         * again, so the task repeats every 5 seconds while pane is set.
         */
        public void scheduleNext() {
            if (pane != null) {
                pane.handler.postDelayed(autoScrollTask, 5000L);
            }
        }

        Runnable autoScrollTask = new Runnable() {

            @Override
            public void run() {
                // Advances only when images exist, the pager is attached, the pane is resumed and
                // the pager is not selected; example: with 4 pages on page 3, (3 + 1) % 4 wraps to
                // page 0.
                if (images != null && viewPager != null && pane.isResumed() && !viewPager.isSelected()) {
                    int page = (viewPager.getCurrentItem() + 1) % getCount();
                    viewPager.setCurrentItem(page, true);
                }

                scheduleNext();
            }
        };

        /**
         * Restores the pager reference that release() cleared.
         */
        public void setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
        }
    }

    /**
     * Thumbnail strip adapter whose selected cell follows the banner pager's current page.
     */
    public class PicAdapter extends EchoBaseAdapter<MMv.Image> {

        public PicAdapter(BaseFragment basePane) {
            super(basePane);
        }

        /**
         * The index is not used: every row is redrawn and getView reads the selection from the
         * pager.
         */
        public void refreshSelection(int pos) {
             notifyDataSetChanged();
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated on each call; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.live_details_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            View bg = (View) imageView.getParent();
            MMv.Image image = (MMv.Image)getItem(i);
            if (image != null) {
                loadImage(image.getUrl(), imageView, R.drawable.transparent);
            }
            // Padding on the left, top and bottom only, so the gap count matches the six gaps used
            // when itemSize was computed.
            view.setPadding(padding, padding, 0, padding);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // One pixel smaller than itemSize on each side.
            bg.getLayoutParams().width = itemSize - 1;
            bg.getLayoutParams().height = itemSize - 1;

            // Marks the cell whose index equals the pager's current item.
            if (i == viewPager.getCurrentItem()) {
                bg.setSelected(true);
            } else {
                bg.setSelected(false);
            }
            // The tag carries the index that the click listener sends to the pager.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem((Integer) view.getTag(), true);
                }
            });
            return view;
        }

        /**
         * Passes the thumbnail images to the base adapter's setData.
         */
        public void setItems(List<MMv.Image> bdList) {
            super.setData(bdList);
        }
    }
}
