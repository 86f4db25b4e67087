/*
 * Shows a list of menu choices as a full-screen dialog fragment. The list is built from strings or
 * menu models passed in its arguments bundle, together with an integer type that decides how each
 * row is drawn. The static factories fill the bundle, and onCreateView turns its titles into
 * MItemMenu rows via getMenuItems and gives them to MenuAdapter, whose getView branches on the
 * type. A tap goes either to a row holder's MenuItemListener or to onItemClick, which forwards it
 * to the registered listener, and both paths then close the dialog. Row holders are collected in
 * holders so that onDestroy can clear them.
 */
package com.ixronix.echo.utils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.offline.MenuItemListener;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.widget.BaseTextView;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.TextViewPlus;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * The row style comes from the integer stored under TYPE_KEY: 0 is default centred text, 3 is
     * gold, 4 is music long-click and 100 is custom. Any other value, TYPE_SIMPLE included, falls
     * through to the MenuViewHolder rows.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_GOLD = 3;
    public static final int TYPE_MUSIC_LONG_CLICK = 4;

    ListView listView;
    MenuAdapter adapter;

    /**
     * Each holder the adapter creates is added here and never removed, so onDestroy can call clear
     * on every one.
     */
    ArrayList<BaseHolder> holders = new ArrayList<>();
    /**
     * The listener is kept only in this field, not in the arguments bundle, and is set to null in
     * onDestroy. When it is null, a row tap only closes the dialog.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * These are the bundle keys for the raw title list and the row type. The voice details use a
     * separate literal key, written by createWithDetails and read in onCreateView.
     */
    protected static final String TITLES_KEY = "KEY_TITLES";
    protected static final String TYPE_KEY = "select_dialog_type";
    /**
     * Set from the arguments in onCreateView and bound into each music long-click row.
     */
    private MVoiceDetails voiceDetails;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * TYPE_SIMPLE - TYPE_SIMPLE is 1 - 1 = 0, so these dialogs get the default text-row style that
     * isDefaultType checks for, not the TYPE_SIMPLE holder rows.
     */
    public static SelectDialog createWithTitles(AdapterView.OnItemClickListener itemClickListener, ArrayList titles) {
        return createWithType(itemClickListener, titles, TYPE_SIMPLE - TYPE_SIMPLE);
    }

    /**
     * The title list goes into the bundle as given, and its elements may be Strings or MItemMenu
     * objects because getMenuItems accepts both. The click listener is set on the instance,
     * outside the bundle.
     */
    public static SelectDialog createWithType(AdapterView.OnItemClickListener itemClickListener, ArrayList titles, int type) {
        SelectDialog d = new SelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(TITLES_KEY, titles);
        bundle.putInt(TYPE_KEY, type);
        d.setArguments(bundle);
        d.setItemClickListener(itemClickListener);
        return d;
    }

    /**
     * Works like createWithType but also stores the voice details as a Serializable. A null voice
     * leaves voiceDetails unset, because null fails the instanceof check in onCreateView.
     */
    public static SelectDialog createWithDetails(AdapterView.OnItemClickListener itemClickListener,
                                                 ArrayList titles, int type, MVoiceDetails voice) {
        SelectDialog d = new SelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(TITLES_KEY, titles);
        bundle.putInt(TYPE_KEY, type);
        bundle.putSerializable("KEY_VOICE_INFO_ECHO", voice);
        d.setArguments(bundle);
        d.setItemClickListener(itemClickListener);
        return d;
    }

    public static SelectDialog createFromResource(AdapterView.OnItemClickListener itemClickListener, int arrayId, int type) {
        // Passes a null voice, so only the resource titles and the type reach the bundle.
        return createFromResourceWithDetails(itemClickListener, arrayId, type, null);
    }

    public static SelectDialog createFromResourceWithDetails(AdapterView.OnItemClickListener itemClickListener,
                                                             int arrayId, int type, MVoiceDetails voice) {
        // The resource array is copied into an ArrayList because the bundle stores a string
        // ArrayList, while getStringArray returns a plain array.
        String[] arrays = com.ixronix.android.app.AppConfig.getApplication().getResources().getStringArray(arrayId);
        ArrayList<String> ary = new ArrayList<>();
        for (String s : arrays) {
            ary.add(s);
        }
        return createWithDetails(itemClickListener, ary, type, voice);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.payselect, null);
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new MenuAdapter();
        adapter.setMenus(getMenuItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Default-type rows get a one-pixel divider and every other type gets none; the holder
        // rows draw their own line view instead.
        listView.setDividerHeight(isDefaultType() ? 1 : 0);
        // A tap on the root layout that no child consumes closes the dialog with the exit
        // animation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        // This is read after the adapter is attached. The list only asks for rows during layout,
        // after onCreateView returns, so music long-click rows still see this value.
        Serializable serializable = getArguments().getSerializable(
                "KEY_VOICE_INFO_ECHO");
        if (serializable instanceof MVoiceDetails) {
            voiceDetails = (MVoiceDetails) serializable;
        }

        return view;
    }

    @Override
    protected boolean isFullScreenMode() {
        // Asking for full-screen mode also applies it, as a side effect of the check.
        setFullScreen();
        return true;
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<MItemMenu> getMenuItems() {
        ArrayList titles = getArguments().getStringArrayList(TITLES_KEY);
        if (titles == null) {
            return null;
        }
        ArrayList<MItemMenu> menus = null;
        for (Object title : titles) {
            if (title instanceof MItemMenu) {
                return titles;
            } else if (title instanceof String) {
                if (menus == null) {
                    menus = new ArrayList<MItemMenu>();
                }
                MItemMenu menu = new MItemMenu();
                menu.title = (String) title;
                menus.add(menu);
            }
        }
        return menus;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen replays the fade-in and the
        // slide-in.
        showEnterAnimation();
    }

    /**
     * Fades top_layout in over 300 ms and slides the content in from the bottom. If there is no
     * top_layout view, nothing animates.
     */
    private void showEnterAnimation() {
        View topLayout = getView().findViewById(R.id.top_layout);
        if (topLayout == null) {
            return;
        }

        // A fully opaque top layout is made transparent first so that the fade to alpha 1 can be
        // seen; a partial alpha is kept and faded from where it is.
        if (topLayout.getAlpha() == 1) {
            topLayout.setAlpha(0);
        }
        topLayout.animate().alpha(1).setDuration(300).start();

        View content = getContentView();
        if (content != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);
            content.startAnimation(animation);
        }
    }

    /**
     * When the root has exactly two children, the second one is treated as the content, so only
     * that part animates. With any other child count the whole root animates, and the result is
     * null only when there is no view.
     */
    private View getContentView() {
        ViewGroup view = (ViewGroup) getView();
        View content = view;
        return content != null && view.getChildCount() == 2 ? view.getChildAt(1) : content;
    }

    public void dismissWithAnimation() {
        // Without a top_layout view this returns at once, so neither the exit animation nor the
        // dismiss happens.
        View topLayout = getView().findViewById(R.id.top_layout);
        if (topLayout == null) {
            return;
        }
        topLayout.animate().alpha(0).setDuration(300).start();

        View content = getContentView();
        if (content != null) {
            // The hide animation is set to 300 ms so it matches the fade and the delay below.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.c_pre_v_hide);
            animation.setDuration(300);
            content.startAnimation(animation);
        }

        // The dismiss waits 300 ms so that both exit animations finish first. Any exception from
        // dismiss at that point is printed instead of escaping the posted task.
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs first with the row's position. The dialog then closes with its exit
        // animation whether or not a listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        dismissWithAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener and calls clear on every recorded holder; for MenuViewHolder this
        // releases its listener and its dialog reference.
        itemClickListener = null;
        if (holders != null) {
            for (BaseHolder holder : holders) {
                if (holder != null) {
                    holder.clear();
                }
            }
        }
    }

    /**
     * Holder for the fallback rows. K is the action data handed to the MenuItemListener on a tap,
     * and the bound MItemMenu's type picks the colour and icon. The dialog reference lets a tap
     * close the menu directly.
     */
    public static class MenuViewHolder<K> extends BaseHolder<SelectDialog.MItemMenu> {
        TextView            titleView;
        ImageView           iconView;
        View                lineView;
        private K           data;
        private MenuItemListener<K> listener;
        DialogFragment      dialog;
        private MVoiceDetails   voice;

        public void setDialog(DialogFragment dialog) {
            this.dialog = dialog;
        }

        public void setListener(MenuItemListener<K> listener) {
            this.listener = listener;
        }

        /**
         * Voice details are taken from a GdCollect or from data that is itself an MVoiceDetails.
         * Any other data, null included, leaves voice as it was; the type 4 like row reads it.
         */
        public void setActionData(K data) {
            this.data = data;
            if (data instanceof GdCollect) {
                voice = ((GdCollect) data).getVoice();
            } else if (data instanceof MVoiceDetails) {
                voice = (MVoiceDetails) data;
            }
        }

        public MenuViewHolder(K data, MenuItemListener<K> listener) {
            // The row is inflated with the application context and no parent, so it is not tied to
            // any activity.
            super(View.inflate(com.ixronix.android.app.AppConfig.getApplication(), R.layout.item_list_menu, null));
            setActionData(data);
            setListener(listener);
            titleView = findView2(R.id.title);
            lineView = findView2(R.id.line);
            iconView = findView2(R.id.icon_iv);
        }

        @Override
        public void bindData(final SelectDialog.MItemMenu menu) {
            super.bindData(menu);
            // The type codes are 1 red delete, 2 share, 3 download, 4 like, 5 add and 6 edit. Any
            // other value sets no colour or icon, so a reused row keeps what it showed before
            // unless leftDrawable is set.
            switch (menu.type) {
                case 2:
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_TEXT_NORMAL));
                    iconView.setImageResource(R.drawable.ic_share_gray);
                    break;
                case 5:
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_TEXT_NORMAL));
                    iconView.setImageResource(R.drawable.ic_add_gray);
                    break;
                case 3:
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_TEXT_NORMAL));
                    // The download icon is only a fallback for when no left drawable is given; a
                    // given drawable is applied after the switch.
                    if (0 == menu.leftDrawable) {
                        iconView.setImageResource(R.drawable.ic_download_gray);
                    }
                    break;
                case 4: // 喜欢
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_TEXT_NORMAL));
                    // A liked voice gets the unlike image, and any other voice gets the like
                    // image.
                    if (voice.islike()) {
                        iconView.setImageResource(R.drawable.item_offlike_unlike);
                    } else {
                        iconView.setImageResource(R.drawable.item_offlike_like);
                    }
                    break;
                case 6:
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_TEXT_NORMAL));
                    iconView.setImageResource(R.drawable.icon_edit_gray);
                    break;
                case 1:
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_TEXT_RED));
                    iconView.setImageResource(R.drawable.icon_delete_red);
                    break;
            }

            if (null != menu.title) {
                titleView.setText(menu.title);
            }
            // A non-zero leftDrawable replaces whatever icon the switch chose.
            if (0 != menu.leftDrawable) {
                iconView.setImageResource(menu.leftDrawable);
            }

            titleView.setText(menu.title);
            if (listener == null) {
                // Without a listener, taps go to the list's own item click handling.
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
                return;
            }
            // The listener receives the menu's type code, not its position, together with the
            // holder's action data. The dialog is then closed without the exit animation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onListMenuClick(menu.type, data);
                    dismissDialog();
                }
            });
        }

        /**
         * Closes the dialog at once, without dismissWithAnimation, and does nothing if no dialog
         * was set.
         */
        public void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void clear() {
            super.clear();
            listener = null;
            dialog = null;
        }

        public CharSequence getTitle() {
            return getItem().title;
        }
    }

    /**
     * Plain data for one row. type is the code that bindData switches on, title is the text and
     * leftDrawable is a drawable resource id, where 0 means none.
     */
    public static class MItemMenu extends BaseModel {
        public int          type;
        public CharSequence title;
        public int          leftDrawable;
        @DrawableRes
        public int rightDrawable;
        public MenuItemListener listener;
    }

    /**
     * A non-static inner class, because each row style reads the dialog's arguments, colours,
     * highlight settings, voice details and holders list.
     */
    public class MenuAdapter extends BaseAdapter {
        ArrayList<MItemMenu> menus;

        public void setMenus(ArrayList<MItemMenu> menus) {
            this.menus = menus;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null menu list, which getMenuItems returns for missing or empty titles, shows zero
            // rows.
            return menus == null ? 0 : menus.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * The type checks run in this order: music long-click (4), gold (3), default (0 or no
         * arguments), custom (100), then holder rows for any other value such as TYPE_SIMPLE. Only
         * the first and the last branch reuse contentView; the others build a new view on every
         * call.
         */
        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            MenuViewHolder holder;
            MItemMenu data = menus.get(i);
            if (isMusicLongClickType()) {
                MusicLongClickItemHolder musicLongClickItemHolder;
                if (contentView == null) {
                    musicLongClickItemHolder = new MusicLongClickItemHolder();
                    holders.add(musicLongClickItemHolder);
                } else {
                    // For a recycled row, the holder is read back from the view's tag.
                    musicLongClickItemHolder = (MusicLongClickItemHolder)contentView.getTag();
                }
                musicLongClickItemHolder.bindDataWithPosition(voiceDetails,i);
                return musicLongClickItemHolder.getView();
            } else if (isGoldType()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_gold_select_dialog, null, false);
                TextView tvSelectTitle = (TextView) view.findViewById(R.id.tv_select_title);
                tvSelectTitle.setText(data.title);
                // Entries in textColors are colour resource ids looked up by row, so the array
                // needs an entry for every position. Without the array, every row is gray.
                if (textColors == null) {
                    tvSelectTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else {
                    tvSelectTitle.setTextColor(getResources().getColor(textColors[i]));
                }
                // highlightColor is a colour value, not a resource id, and 0 turns highlighting
                // off. When it is set, it overrides the colour of the row at highlightPosition,
                // which defaults to 0.
                if (highlightColor != 0 && i == highlightPosition) {
                    tvSelectTitle.setTextColor(highlightColor);
                }
                return view;
            } else if (isDefaultType()) {
                TextView textView = new BaseTextView(getActivity());
                textView.setText(data.title);
                textView.setGravity(Gravity.CENTER);
                textView.setHeight((int) (AppConfig.screenHeight * 4.8));
                textView.setBackgroundResource(R.drawable.item_bg);
                if (textColors == null) {
                    textView.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else {
                    textView.setTextColor(getResources().getColor(textColors[i]));
                }
                if (highlightColor != 0 && i == highlightPosition) {
                    textView.setTextColor(highlightColor);
                }
                return textView;
            } else if (isCustomType()) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_music_on_long_click, null, false);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextViewPlus tvTitle = (TextViewPlus) view.findViewById(R.id.tv_name);
                tvTitle.setText(data.title);
                // A zero leftDrawable leaves the layout's own icon in place.
                if (data.leftDrawable != 0) {
                    ivIcon.setImageDrawable(getResources().getDrawable(data.leftDrawable));
                }
                return view;
            } else {
                if (contentView == null) {
                    // New holders come from createHolder so that subclasses can supply their own.
                    // Each one is given this dialog so a tap can dismiss it, and is recorded for
                    // clearing in onDestroy.
                    holder = createHolder();
                    holder.setDialog(SelectDialog.this);
                    holders.add(holder);
                } else {
                    holder = (MenuViewHolder) contentView.getTag();
                }
                holder.bindData(data);
                holder.setPosition(i);
                // The separator is hidden only under the last row: with 3 menus, position 2 hides
                // it while positions 0 and 1 show it. It is set both ways because rows are reused.
                if (i == getCount() - 1) {
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.lineView.setVisibility(View.VISIBLE);
                }
                return holder.getView();
            }
        }
    }

    /**
     * The base holder has no action data and no listener, so its rows leave taps to onItemClick.
     * Override this method to give rows a MenuItemListener.
     */
    protected MenuViewHolder createHolder() {
        return new MenuViewHolder<>(null, null);
    }

    /**
     * Colour resource ids indexed by row position; the gold and default styles use them.
     */
    protected int[] textColors;

    public void setTextColors(int[] colors) {
        textColors = colors;
    }

    private boolean isMusicLongClickType() {
        // These checks call getArguments() directly, so the dialog is expected to have been built
        // by one of the factories.
        return TYPE_MUSIC_LONG_CLICK == getArguments().getInt(TYPE_KEY);
    }

    private boolean isGoldType() {
        return TYPE_GOLD == getArguments().getInt(TYPE_KEY);
    }

    protected boolean isDefaultType() {
        // Unlike the other checks, this one also accepts null arguments. Bundle.getInt returns 0
        // for a missing key, so a bundle without a type also counts as default.
        return getArguments() == null || getArguments().getInt(TYPE_KEY) == 0;
    }

    protected boolean isCustomType() {
        return 100 == getArguments().getInt(TYPE_KEY);
    }

    protected int highlightPosition;

    /**
     * Index of the row whose text takes highlightColor; it is only read when highlightColor is
     * non-zero.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    protected int highlightColor;

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }
}
