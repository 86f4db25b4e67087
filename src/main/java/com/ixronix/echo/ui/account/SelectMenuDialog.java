/*
 * Shows a bottom menu dialog whose rows come from the base dialog's menu items, drawn either as
 * plain centered text rows or as icon rows built by MenuItemHolder. newInstance stores the titles
 * in the arguments bundle and sets the item click listener. onCreateView then inflates the layout,
 * fills the ListView through MenuAdapter, and wires both the background and the cancel button to
 * dismissWithAnimation. In icon mode each row's holder gets this dialog, so a tap can call the
 * holder's listener and then close the dialog, and every holder the adapter creates is kept in
 * holders2.
 */
package com.ixronix.echo.ui.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.offline.MenuItemListener;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.widget.BaseTextView;

import java.util.ArrayList;

public class SelectMenuDialog extends SelectDialog {
    /**
     * Titles go into the arguments bundle under KEY_TITLES, while the click listener is held only
     * as a field on the new instance.
     */
    public static SelectMenuDialog newInstance(AdapterView.OnItemClickListener itemClickListener, ArrayList<String> titles){
        SelectMenuDialog selectDialog=new SelectMenuDialog();
        Bundle arguments=new Bundle();
        arguments.putStringArrayList("KEY_TITLES", titles);
        selectDialog.setArguments(arguments);
        selectDialog.setItemClickListener(itemClickListener);
        return selectDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_select_with_cancel, null);
        ListView lvTitles = (ListView) dialogView.findViewById(R.id.listview);
        MenuAdapter menuAdapter=new MenuAdapter();
        menuAdapter.setMenus(getMenuItems());
        lvTitles.setAdapter(menuAdapter);
        // Row clicks go to this dialog itself, which acts as the list's OnItemClickListener
        // through the base dialog.
        lvTitles.setOnItemClickListener(this);
        // The default style draws a 1-pixel list divider; icon rows use each holder's own divider
        // view instead, so the list divider is set to zero.
        lvTitles.setDividerHeight(isDefaultType() ? 1 : 0);
        // A tap on the root view outside the list and a tap on the cancel button both close the
        // dialog with the same animated dismiss.
        dialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }

        });
        TextView cancelView = (TextView) dialogView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        return dialogView;
    }

    /**
     * Adapter over MItemMenu entries. getItem returns null and getItemId returns 0, so anything
     * handling a row works from its position alone.
     */
    public class MenuAdapter extends BaseAdapter {
        ArrayList<MItemMenu> menus;

        /**
         * Replacing the list triggers a redraw; a null list yields zero rows through getCount.
         */
        public void setMenus(ArrayList<MItemMenu> menus) {
            this.menus = menus;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return menus == null ? 0 : menus.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MItemMenu menu = menus.get(position);
            // The default style builds a fresh text row on every call and ignores convertView.
            if (isDefaultType()) {
                TextView item = new BaseTextView(getActivity());
                item.setText(menu.title);
                item.setGravity(Gravity.CENTER);
                item.setHeight((int) (4.8 * AppConfig.screenHeight));
                // When textColors is set, it is indexed by position and must hold a color resource
                // id for each of the getCount() rows.
                if (textColors == null) {
                    item.setTextColor(getResources().getColor(R.color.text_color_gray));
                } else {
                    item.setTextColor(getResources().getColor(textColors[position]));
                }
                // A nonzero highlightColor overrides the row color at highlightPosition; a value
                // of zero turns highlighting off.
                if (highlightColor != 0 && position == highlightPosition) {
                    item.setTextColor(highlightColor);
                }
                // Rounded backgrounds follow position. With three rows, row 0 gets the top shape,
                // row 1 the middle and row 2 the bottom; a single row is position 0 and takes the
                // top shape.
                if (position == 0) {
                    item.setBackgroundResource(R.drawable.bg_ios_bottom_dialog_top);
                } else if (position == getCount() - 1) {
                    item.setBackgroundResource(R.drawable.bg_ios_bottom_dialog_bottom);
                } else {
                    item.setBackgroundResource(R.drawable.bg_ios_bottom_dialog_middle);
                }
                return item;
            } else {
                MenuItemHolder holder;
                // A new holder comes from showEnterAnimation so subclasses can supply their own.
                // It is given this dialog for dismissal and tracked in holders2, while a recycled
                // view hands back its holder through its tag.
                if (convertView == null) {
                    holder = showEnterAnimation();
                    holder.setDialog(SelectMenuDialog.this);
                    holders2.add(holder);
                } else {
                    holder = (MenuItemHolder) convertView.getTag();
                }
                holder.bindData(menu);
                holder.setPosition(position);
                // The last row hides its divider, so no line sits under the final entry.
                if (position == getCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                return holder.getView();
            }
        }
    }

    /**
     * Every MenuItemHolder the adapter has created, in creation order.
     */
    protected ArrayList<MenuItemHolder> holders2 = new ArrayList<MenuItemHolder>();

    /**
     * Factory for icon-style row holders; the default holder has no item and no listener.
     */
    protected MenuItemHolder showEnterAnimation() {
        return new MenuItemHolder(null, null);
    }

    /**
     * Icon row holder that colors the title and picks an icon by menu type, and forwards a tap to
     * its MenuItemListener together with its item of type K.
     */
    public static class MenuItemHolder<K> extends BaseHolder<MItemMenu> {
        DialogFragment dialog;
        TextView              titleView;
        View                  divider;
        private MenuItemListener<K> listener;
        private K item;
        private MVoiceDetails  voice;
        ImageView        iconView;

        public void setDialog(DialogFragment dialog) {
            this.dialog = dialog;
        }

        public void setListener(MenuItemListener<K> listener) {
            this.listener = listener;
        }

        /**
         * voice is filled only when the item is a GdCollect (from its voice) or an MVoiceDetails;
         * for any other item, voice keeps its earlier value.
         */
        public void setItem(K item) {
            this.item = item;
            if (item instanceof GdCollect) {
                this.voice = ((GdCollect) item).getVoice();
            } else if (item instanceof MVoiceDetails) {
                this.voice = (MVoiceDetails) item;
            }

        }

        public MenuItemHolder(K item, MenuItemListener<K> listener) {
            super(View.inflate(AppConfig.getApplication(), R.layout.item_list_menu_without_bg,
                                      null));
            setItem(item);
            setListener(listener);
            titleView = (TextView) findView2(R.id.title);
            divider = findView2(R.id.line);
            iconView = (ImageView) findView2(R.id.icon_iv);
        }

        @Override
        public void bindData(final MItemMenu menu) {
            super.bindData(menu);

            // Known types set the title color and icon; any other type leaves both as the layout
            // or the previous bind left them. Type 4 reads voice, so the item must have been a
            // GdCollect or an MVoiceDetails.
            switch (menu.type) {
                case 1://删除
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_DELETE_TEXT));
                    iconView.setImageResource(R.drawable.icon_delete_red);
                    break;
                case 2://分享
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_NORMAL_TEXT));
                    iconView.setImageResource(R.drawable.ic_share_gray);
                    break;
                case 3://下载
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_NORMAL_TEXT));
                    if (menu.leftDrawable == 0)
                        iconView.setImageResource(R.drawable.ic_download_gray);
                    break;
                case 4:
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_NORMAL_TEXT));
                    if (voice.islike())
                        iconView.setImageResource(R.drawable.item_offlike_unlike);
                    else
                        iconView.setImageResource(R.drawable.item_offlike_like);
                    break;
                case 5://收藏
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_NORMAL_TEXT));
                    iconView.setImageResource(R.drawable.ic_add_gray);
                    break;
                case 6://编辑图标
                    titleView.setTextColor(Color.parseColor(AppConstants.COLOR_NORMAL_TEXT));
                    iconView.setImageResource(R.drawable.icon_edit_gray);
                    break;

            }
            if (menu.title != null) {
                titleView.setText(menu.title);
            }
            // A nonzero leftDrawable replaces whatever icon the switch chose, so a type-1 entry
            // with its own drawable shows that drawable instead of the red delete icon.
            if (menu.leftDrawable != 0) {
                iconView.setImageResource(menu.leftDrawable);
            }

            titleView.setText(menu.title);

            // A tap reports the menu type and the holder's item to the listener, which must be set
            // by then, and then dismisses the owning dialog.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onListMenuClick(menu.type, item);
                    dismiss();
                }
            });
        }



        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Drops the listener and the dialog so a cleared holder keeps no link to either.
         */
        @Override
        public void clear() {
            super.clear();
            this.listener = null;
            this.dialog = null;
        }

        /**
         * Reads the bound item from the base holder, which must be an MItemMenu.
         */
        public CharSequence getTitle() {
            MItemMenu itemMenu = (MItemMenu) getItem2();
            return itemMenu.title;
        }
    }

}
