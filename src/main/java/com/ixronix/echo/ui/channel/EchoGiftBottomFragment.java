/*
 * Bottom sheet for sending gifts on a voice item. It shows a horizontal marquee of recent gift
 * notes, the user's coin balance with a top-up button, and a pager of gift pages. The pager has
 * one page of virtual gifts, or two pages with a visible tab bar when the item allows sending
 * goods; in that case it opens on the goods page. Event bus messages refresh the balance and
 * reveal the new-product badge on the goods tab. The marquee subscription opened during setup is
 * cancelled in onDestroy.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.MarqueeLayout;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ApiSoundGift;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.channel.RespSoundGiftNote;
import com.ixronix.echo.data.model2.channel.SoundGiftNoteMode;
import com.ixronix.echo.data.model2.live.MGift;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui.vip.pay.EchoBaseBottomFragment;
import com.ixronix.echo.ui2.live.mall.EchoLiveShopForGiftFragment;
import com.ixronix.echo.utils.AccountManager;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Actions;

public class EchoGiftBottomFragment extends EchoBaseBottomFragment{

    private MarqueeLayout mMarqueeLayout;
    private TextView      mMyCoins;
    /**
     * Item read from the arguments under DATA. It decides how many pages there are and is passed
     * to each page fragment.
     */
    private MVoiceDetails     mMVoiceDetails;
    /**
     * Marquee request, kept so onDestroy can cancel it.
     */
    private Subscription mSubscription;
    private ViewPager mViewPager;
    public static final String DATA = "sound";
    TabLayout mTabLayout;
    /**
     * Pager positions; they match the page order in TabPagerAdapter.getItem.
     */
    public static final int POSITION_VIRTUAL_GIFT = 0;
    public static final int POSITION_ENTITY_GIFT = 1;
    public static boolean sForceOpenLimitGift = false;

    /**
     * Stores the details as a serializable argument so the fragment can read them again after it
     * is re-created.
     */
    public static EchoGiftBottomFragment newInstance(MVoiceDetails voiceDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA, voiceDetails);
        EchoGiftBottomFragment fragment = new EchoGiftBottomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

   @Override
   public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Runs after the base view setup because it looks up views inside the given root.
        initData(view);
    }

    private void initData(View view) {
        mMVoiceDetails = (MVoiceDetails) getArguments().getSerializable(DATA);
        mMarqueeLayout = (MarqueeLayout) view.findViewById(R.id.marqueeView);
        mMyCoins = (TextView) view.findViewById(R.id.emoji_my_coins_tv);
        TextView mCharge = ( TextView ) view.findViewById(R.id.emoji_charge_tv);
        initTab(view);
        mCharge.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showBuyCoins();
            }
        });
        marqueeView();
        setCoins();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * 设置tab新品标识
     */
    private void setTabIsNewProduct(int index){

        // Any of these lookups can come up empty, for example when only one page exists and the
        // tab bar was never linked; the method then just returns.
        if (mTabLayout == null) return;

        TabLayout.Tab tabAt = mTabLayout.getTabAt(index);

        if (tabAt == null) return;

        View view = tabAt.getCustomView();

        if (view == null) return;

        ImageView tabNewProductView = (ImageView) view.findViewById(R.id.tab_new_product_view);
        // Makes visible the badge that TabTitleBuilder inflated hidden.
        tabNewProductView.setVisibility(View.VISIBLE);
    }

    private void initTab(View view) {
        mTabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager)view.findViewById(R.id.view_pager_container);
        boolean isSendGoods = mMVoiceDetails.isSendGoods();
        // Two pages when goods can be sent, one otherwise. This count bounds getItem and
        // getPageTitle.
        TabPagerAdapter tabPagerAdapter = isSendGoods ? new TabPagerAdapter(getChildFragmentManager(), 2)
                : new TabPagerAdapter(getChildFragmentManager(), 1);
        mViewPager.setAdapter(tabPagerAdapter);
        if (isSendGoods){
            mTabLayout.setVisibility(View.VISIBLE);
            // setupWithViewPager creates the tabs from the adapter, so the custom title views are
            // applied after it.
            mTabLayout.setupWithViewPager(mViewPager);
            initTabTileView(mTabLayout);
            // Items that allow goods open on the goods page.
            mViewPager.setCurrentItem(POSITION_ENTITY_GIFT);
        }else {
            mTabLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Gives tabs 0 and 1 their icon-and-title views, with tab 1 also getting a new-product image.
     * It then reports a tracking event whenever either tab is selected.
     */
    private void initTabTileView(TabLayout tabLayout) {
        int count = tabLayout.getTabCount();
        for (int i =0 ; i <count; i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null){
                if (i == 0){
                    tab.setCustomView(new TabTitleBuilder(R.drawable.ic_echo_star, getString(R.string.echo_gift), true).getView());
                }
                if (i == 1){
                    tab.setCustomView(new TabTitleBuilder(R.drawable.ic_echo_clothes, getString(R.string.echo_limit_periphery), R.drawable.ic_new_product,false).getView());
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    ApiRequests.trackEvent( "9001");
                }
                if (tab.getPosition() == 1){
                    ApiRequests.trackEvent( "9002");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates one tab title view. A resource id of 0 or less hides the left icon or skips the
     * badge image, and the three-argument constructor passes -1 for no badge.
     */
    private class TabTitleBuilder{
        private View view;

        public TabTitleBuilder(int leftIcon, String title, boolean isSelect) {
            this(leftIcon, title, -1, isSelect);
        }

        public TabTitleBuilder(int leftIcon, String title, int isNewProduct, boolean initSelect) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.echo_gift_tab_title_layout,null,false);

            ImageView tabLeftIcon = (ImageView) view.findViewById(R.id.tab_left_icon);
            if (leftIcon > 0){
                tabLeftIcon.setVisibility(View.VISIBLE);
                tabLeftIcon.setSelected(initSelect);
                tabLeftIcon.setImageResource(leftIcon);
            }else {
                tabLeftIcon.setVisibility(View.GONE);
            }

            TextView tabTitle = (TextView) view.findViewById(R.id.tab_title);
            tabTitle.setSelected(initSelect);
            tabTitle.setText(title);

            ImageView tabNewProductView = (ImageView) view.findViewById(R.id.tab_new_product_view);
            // The badge starts hidden in both branches; only its image is set here, and
            // setTabIsNewProduct shows it later.
            if (isNewProduct > 0){
                tabNewProductView.setVisibility(View.GONE);
                tabNewProductView.setSelected(initSelect);
                tabNewProductView.setImageResource(isNewProduct);
            }else {
                tabNewProductView.setVisibility(View.GONE);
            }
        }

        public View getView() {
            return view;
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles exist for positions 0 and 1 only, matching the at most two pages.
         */
        public String[] titles = new String[]{getString(R.string.echo_gift), getString(R.string.echo_limit_periphery)};
        private int count=0;

        public TabPagerAdapter(FragmentManager fm,int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the virtual gift list and position 1 the goods shop. Any other
            // position yields null, and count keeps such positions out of range.
            if (position == 0){
                return EchoGiftFragment.newInstance(mMVoiceDetails);
            }

            if (position == 1){
                return EchoLiveShopForGiftFragment.newInstance(mMVoiceDetails);
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return count;
        }

    }

    /**
     * Reports a tracking event chosen by the current page, then opens the coin purchase dialog
     * with the order source set to the music gift scene.
     */
    private void showBuyCoins() {
        ApiRequests.trackEvent(mViewPager.getCurrentItem() == POSITION_VIRTUAL_GIFT ? "1201"
                : "1202");
        Bundle extras = new Bundle();
        extras.putSerializable("CREATE_ORDER_SRC", ListScene.musicGift);
        PayDialogFragment.showCoinsDialog(getActivity(), extras);
    }

    /**
     * Parses the balance and the gift price as integers, and a value that fails to parse stays 0.
     * For example, balance "120" with price "30" gives true, and with price "150" gives false.
     */
    private boolean checkLeftCoin(MGift mGift) {
        int leftCoins = 0;
        int giftNum = 0;
        try {
            leftCoins = Integer.valueOf(AccountManager.getCurrentAccount().getCoins());
            giftNum = Integer.valueOf(mGift.getCoins());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return leftCoins >= giftNum ;
    }

    private void setCoins() {
        // Returns once onDestroy has cleared the view, so late balance events do nothing.
        if (mMyCoins == null)
            return;
        String coins = AccountManager.getCurrentAccount().getCoins();
        // Shows the label followed by the current account's balance, formatted.
        mMyCoins.setText(getString(R.string.profile_label_mygold)+ ": " + EchoUtils.formatCoinsString(coins));
    }

    private void marqueeView() {

        // The adapter binds SoundGiftNoteMode rows with SoundGiftNoteHolder and scrolls
        // horizontally.
        BaseRVAdapter adapter = new BaseRVAdapter(( IContext ) getContext());
        adapter.build(SoundGiftNoteMode.class,new SoundGiftNoteHolder());
        mMarqueeLayout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        mMarqueeLayout.setAdapter(adapter);

         // The note request runs on the io scheduler and delivers on the main thread. Errors are
         // dropped by the empty action, which leaves the marquee empty.
         mSubscription = getApi().getGiftNote()
                .compose(RxUtils.observeIoToMain())
                .subscribe(new Action1<RespSoundGiftNote>() {
                    @Override
                    public void call(RespSoundGiftNote note) {
                        adapter.setData(note.getResult().getList());
                    }
                },Actions.empty());
    }

    private ApiSoundGift getApi() {
        return RetrofitApi.create2(ApiSoundGift.class);
    }

    @Override
    protected int createContentView() {
        return R.layout.echo_music_gift_dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the note request so it cannot touch the adapter after destroy.
        if (mSubscription !=null){
            mSubscription.unsubscribe();
        }
        // Cleared so setCoins returns early if an event arrives later.
        mMarqueeLayout = null;
        mMyCoins = null;
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity baseEvent) {
       // A coin-refresh event re-reads the balance; a new-product event shows the badge on the
       // goods tab.
       if (baseEvent.getEventBusType().equals(MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS)) {
                setCoins();
            }
        if ( baseEvent.getEventBusType().equals(MEchoEventBusEntity.EventBusType.ECHO_GIFT_IS_NEW_PRODUCT)){
                setTabIsNewProduct(POSITION_ENTITY_GIFT);
            }
       }
}
