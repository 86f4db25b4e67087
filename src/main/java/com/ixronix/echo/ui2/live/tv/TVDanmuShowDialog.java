/*
 * Shows a full-screen dialog that pages through TV bullets, one page per bullet, with a dot
 * indicator bound to the pager. The caller puts an MTvBullets under BULLETS_KEY and may put a
 * TvInfoModel under "KEY_TV_INFO" in the arguments. setImageLoader and setImageDisplayer should be
 * called before the view is created, because onCreateView uses the displayer for the header logo
 * and background and hands both to each page holder. TVDanmuAdapter builds one TVDanmuViewHolder
 * per bullet and reuses it whenever that page is shown again. Back presses and outside touches are
 * ignored, so only the close button dismisses the dialog.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiFamous;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.model2.channel.MTvBullet;
import com.ixronix.echo.push.model.MTvBullets;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.ViewHolder;
import com.ixronix.echo.utils.AtUtils;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.SpanUtils;
import com.garvobex.widget.MViewPager;
import com.garvobex.widget.ViewPagerDot;
import com.garvobex.widget.ExpandAdapterListener;

import java.util.List;

public class TVDanmuShowDialog extends BaseDialogFragment {

    /**
     * Argument key under which onCreateView reads the MTvBullets; the caller must fill it, as the
     * bullets are used before any null check.
     */
    public static final String BULLETS_KEY = "KEY_BULLETS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets FLAG_FULLSCREEN on the dialog's own window, so the status bar is hidden while the
        // dialog shows.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    MViewPager viewPager;
    ViewPagerDot dotView;
    TextView titleView;
    ImageView logoView;

    MTvBullets bullets;
    TvInfoModel tvInfo;
    CardView cardView;
    private ImageView bgView;

    /**
     * Passed to every page holder through setFragment when setBullets builds the holders, so it
     * must be set before onCreateView runs.
     */
    BaseFragment imageLoader;
    /**
     * Loads the header logo and background in onCreateView, and only does so if it was set before
     * then.
     */
    ExpandAdapterListener imageDisplayer;

    public void setImageLoader(BaseFragment imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImageDisplayer(ExpandAdapterListener imageDisplayer) {
        this.imageDisplayer = imageDisplayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With outside touches off and every back key event consumed below, the close button is
        // the only way the user can dismiss the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for both the down and the up back event, so neither reaches the
                // dialog's default cancel handling; all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // getArguments() must be non-null here; the TV info may be absent, and the branches below
        // check for that.
        bullets = (MTvBullets) getArguments().getSerializable(BULLETS_KEY);
        tvInfo = (TvInfoModel) getArguments().getSerializable("KEY_TV_INFO");
        ViewGroup convertView = (ViewGroup) inflater.inflate(
                R.layout.tv_danmu_show_dialog, null);

        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Outside landscape, size the content from the screen width
            width = DeviceInfo.screenWidth;
            height = DeviceInfo.screenHeight;
            // Sets the first child's height to 1.2 times the screen width, truncated by the cast;
            // a screen 1080 pixels wide gives 1296.
            convertView.getChildAt(0).getLayoutParams().height = (int) (width * 1.2);

        }
        viewPager = (MViewPager) convertView.findViewById(R.id.viewpager);
        dotView = (ViewPagerDot) convertView.findViewById(R.id.dot);
        titleView = (TextView) convertView.findViewById(R.id.title);
        logoView = (ImageView) convertView.findViewById(R.id.logo);
        bgView = (ImageView) convertView.findViewById(R.id.bg);
        cardView = (CardView) convertView.findViewById(R.id.mCardView);

        // The adapter is attached first; setBullets then builds its holders and calls
        // notifyDataSetChanged so the pager picks up the page count.
        TVDanmuAdapter adapter = new TVDanmuAdapter();
        viewPager.setAdapter(adapter);
        adapter.setBullets(bullets.getBullets());
        if (bullets != null && bullets.getBullets() != null) {
            // One dot per bullet, the same count the adapter reports.
            dotView.bindViewPager(viewPager, bullets.getBullets().size());
        }
        if (tvInfo != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // top_bar_color must take a form such as #RRGGBB or #AARRGGBB.
            if (SpanUtils.isNotEmpty(tvInfo.getTop_bar_color())) {
                cardView.setCardBackgroundColor(Color.parseColor(tvInfo.getTop_bar_color()));
            }

            if (imageDisplayer != null) {
                // The transparent drawable is shown until each image arrives.
                imageDisplayer.loadImage(tvInfo.getTv_bullet_popup_left_bottom_logo(), logoView, R.drawable.transparent);
                imageDisplayer.loadImage(tvInfo.getTv_bullet_popup_bg_pic(), bgView, R.drawable.transparent);
            }

        }
        convertView.findViewById(com.ixronix.echo.R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return convertView;
    }

    @Override
    public void onDestroy() {
        // After destruction the dialog keeps no reference to the caller's fragment or listener;
        // holders already built are not touched.
        super.onDestroy();
        imageLoader = null;
        imageDisplayer = null;
    }


    /**
     * Each page's object is its holder's itemView, so a page always reuses the same prebuilt view
     * instead of inflating a new one.
     */
    public class TVDanmuAdapter extends PagerAdapter {

        TVDanmuViewHolder[] holders;

        public void setBullets(List bullets) {
            // Only a null list is skipped, since size() is never negative; an empty list leaves a
            // zero-length array and a count of zero.
            if (bullets != null && bullets.size() >= 0) {
                int size = bullets.size();
                holders = new TVDanmuViewHolder[size];
                for (int i = 0; i < size; i++) {
                    // Holders capture imageLoader and imageDisplayer as they are at this moment;
                    // later setter calls do not reach them.
                    holders[i] = new TVDanmuViewHolder(imageLoader, imageDisplayer);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Reads from the dialog's bullets field, not from the list given to setBullets. Any
         * exception gives null: with holders null the length read throws, and with zero holders
         * the modulo divides by zero, so setModel receives null.
         */
        public MTvBullet getBullet(int position) {
            MTvBullet m = null;
            try {
                m = (MTvBullet) TVDanmuShowDialog.this.bullets.getBullets().get(position % holders.length);
            } catch (Exception e) {
            }
            return m;
        }

        @Override
        public int getCount() {
            // Zero both before setBullets runs and for an empty list; otherwise one page per
            // bullet.
            return holders == null || holders.length == 0 ? 0 : holders.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are matched by view identity, since instantiateItem returns the itemView
            // itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions run from 0 to getCount() - 1, so the modulo maps each position to its own
            // holder; with three holders, position 2 uses holder 2.
            TVDanmuViewHolder holder = holders[position % holders.length];
            // Removing first stops the same view from being added to the container twice if the
            // page is instantiated again before its earlier copy is destroyed; addView rejects a
            // child that already has a parent.
            container.removeView(holder.itemView);
            container.addView(holder.itemView);
            holder.setModel(getBullet(position));
            return holder.itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the holder stays in the array for the next instantiateItem.
            // Exceptions are swallowed, for example when holders is null.
            try {
                TVDanmuViewHolder holder = holders[position % holders.length];
                container.removeView(holder.itemView);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Binds one MTvBullet into a view inflated from the application context; the given fragment is
     * passed to setFragment.
     */
    public static class TVDanmuViewHolder extends ViewHolder<MTvBullet> {

        ImageView headView;
        ImageView bgView;
        TextView nameTimeView;
        TextView contentView;
        TextView zanView;

        ApiFamous famousApi;

        public TVDanmuViewHolder(BaseFragment imageLoader, ExpandAdapterListener listener) {
            bindView(View.inflate(DeviceInfo.appContext, R.layout.item_tv_danmu_show, null));
            this.headView = (ImageView) findView(R.id.mHeadIv);
            this.bgView = (ImageView) findView(R.id.mBgIv);
            this.nameTimeView = (TextView) findView(R.id.mNameAndTimeTv);
            this.contentView = (TextView) findView(R.id.mContentTv);
            this.zanView = (TextView) findView(R.id.mZanTv);
            setFragment(imageLoader);
        }


        @Override
        public void setModel(MTvBullet arg) {
            // A null bullet is still stored, but every view keeps its previous content.
            super.setModel(arg);
            if (arg != null) {
                // Without a user, the avatar and name keep whatever they showed before.
                if (arg.getUser() != null) {
                    loadImage2(arg.getUser().getAvatar_100(), headView, R.drawable.pic_default_200_200);
                    nameTimeView.setText(arg.getUser().getName());
                }
                contentView.setText(AtUtils.buildSpannable(arg.getAt_info(), arg.getContent(), false));
                zanView.setText(AppSession.getCountString(arg.getBullet_like_count()));
                Drawable zanDrawable = null;
                // Only an is_like of exactly 1 picks the liked icon; every other value, including
                // 0, picks the plain one.
                if (arg.getIs_like() == 1) {
                    zanDrawable = DeviceInfo.appContext.getResources().getDrawable(R.drawable.sdzb_sds_zan21x);
                } else {
                    zanDrawable = DeviceInfo.appContext.getResources().getDrawable(R.drawable.dszb_zan1x);
                }
                zanView.setCompoundDrawablesWithIntrinsicBounds(zanDrawable, null, null, null);
                // Click listeners are attached only when a non-null bullet is bound, so taps reach
                // onClick only after a model exists.
                zanView.setOnClickListener(this);
                headView.setOnClickListener(this);

                loadImage2(arg.getPic(), bgView, R.drawable.transparent);
            }

        }


        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The base onClick runs first for every click; views are then told apart by identity,
            // and a tap on the avatar opens the user page for the bound bullet's user.
            if (zanView == v) {
                onZanClick();
            } else if (headView == v) {
                EchoUserinfoActivity.open(fragment, getModel().getUser());
            }
        }

        private void onZanClick() {
            // Liking a bullet does nothing here
        }
    }


}
