/*
 * Keeps the process-wide selection of a first-level channel tab ("item") and a second-level scene,
 * and restyles every registered tab view to match. Views register through bindItem or bindScene,
 * which tag each view with its MChannelType and view kind and add it to a shared tracked list.
 * selectItem and selectScene store the selection together with a key from buildTypeKey, and every
 * bind or select ends in refreshSelection, which walks all tracked views and compares each view's
 * key to the stored one. A map loaded from ACache under CHANNEL_TAB_KEY is handed out to callers
 * and written back only when saveTabCache is called.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ACache;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChannelTabManager {

    /**
     * Computed once when the class loads, so a later change in what getUserKeyPrefix returns does
     * not change the key used for the stored tab map.
     */
    public static final String CHANNEL_TAB_KEY = "channel_tab_" + EchoUtils.getUserKeyPrefix();

    /**
     * Stored under the R.string.view_type tag; refreshSelection switches on it to pick the item or
     * the scene styling.
     */
    public static final int TYPE_ITEM = 100;

    public static final int TYPE_SCENE = 200;

    /**
     * Key of the selected item from buildTypeKey; isSelected compares by this key, which holds
     * only the id, so a different MChannelType object with the same id still counts as selected.
     */
    String itemTypeKey;

    String sceneTypeKey;

    private MChannelType selectedItem;

    private MChannelType selectedScene;

    /**
     * Views stay here until untrackViews or clearViews removes them, and refreshSelection restyles
     * all of them on every bind and every selection change.
     */
    private List<View> trackedViews = Collections.synchronizedList( new ArrayList<View>() );

    private ACache cache;

    private HashMap<String, String> tabCache;

    /**
     * Created eagerly when the class is first used, so the ACache read in the constructor happens
     * at that moment.
     */
    static ChannelTabManager manager = new ChannelTabManager();

    private ChannelTabManager() {
        try {
            cache = ACache.get( AppProxy.getApp() );
        } catch ( Exception e ) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace( e );
        }
        // Unchecked cast of whatever was stored under CHANNEL_TAB_KEY; a missing entry comes back
        // as null and is replaced by an empty map.
        tabCache = (HashMap<String, String>) cache.getAsObject( CHANNEL_TAB_KEY );
        if ( tabCache == null ) {
            tabCache = new HashMap<>();
        }
    }

    /**
     * Returns the live map, so edits made by callers are exactly what saveTabCache later writes.
     */
    public HashMap<String, String> getTabCache() {
        return tabCache;
    }

    public void saveTabCache() {
        cache.put( CHANNEL_TAB_KEY, tabCache );
    }

    public static ChannelTabManager getInstance() {
        return manager;
    }

    public static void refreshSelection() {
        for ( View view : getInstance().trackedViews ) {
            // The tag is cast to int and unboxed, so every tracked view must have been registered
            // through bindItem or bindScene to carry this tag.
            int viewType = (int) view.getTag( R.string.view_type );
            MChannelType type = (MChannelType) view.getTag( R.string.sound_url );

            switch ( viewType ) {
                case TYPE_ITEM:
                    ImageView iconView = (ImageView) view.findViewById( R.id.iv_type_icon );
                    ImageView iconClickView = (ImageView) view.findViewById( R.id.iv_type_click_icon );
                    TextView nameView = (TextView) view.findViewById( R.id.tv_type_name );
                    TextView selSceneView = (TextView) view.findViewById( R.id.tv_selected_scene );
                    ImageView rightBtnView = (ImageView) view.findViewById( R.id.iv_right_btn );
                    LinearLayout llTypeItem = (LinearLayout) view.findViewById( R.id.ll_type_item );
                    // For an item whose type is not 0, both sides of the isChannelType split
                    // render the same way: scene label and arrow hidden, name shown, and icon,
                    // text colour and green background swapped on selection.
                    if ( type == null || type.getType() != 0 ) {
                        if ( getInstance().isChannelType( type ) ) {
                            selSceneView.setVisibility( View.GONE );
                            rightBtnView.setVisibility( View.GONE );
                            nameView.setVisibility( View.VISIBLE );
                            if ( isSelected( type, TYPE_ITEM ) ) {
                                nameView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_white_primary ) );
                                iconView.setVisibility( View.INVISIBLE );
                                iconClickView.setVisibility( View.VISIBLE );
                                llTypeItem.setBackgroundDrawable( getAppContext().getResources().getDrawable( R.drawable.bg_about_green_rounded_normal ) );
                            } else {
                                llTypeItem.setBackgroundDrawable( null );
                                nameView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_light_gray ) );
                                iconView.setVisibility( View.VISIBLE );
                                iconClickView.setVisibility( View.INVISIBLE );
                            }
                        } else {
                            selSceneView.setVisibility( View.GONE );
                            rightBtnView.setVisibility( View.GONE );
                            nameView.setVisibility( View.VISIBLE );
                            if ( isSelected( type, TYPE_ITEM ) ) {
                                nameView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_white_primary ) );
                                iconView.setVisibility( View.INVISIBLE );
                                iconClickView.setVisibility( View.VISIBLE );
                                llTypeItem.setBackgroundDrawable( getAppContext().getResources().getDrawable( R.drawable.bg_about_green_rounded_normal ) );
                            } else {
                                llTypeItem.setBackgroundDrawable( null );
                                nameView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_light_gray ) );
                                iconView.setVisibility( View.VISIBLE );
                                iconClickView.setVisibility( View.INVISIBLE );
                            }
                        }
                    } else {
                        // A type-0 item differs: when selected it also shows the selected-scene
                        // label and the right arrow in white.
                        if ( isSelected( type, TYPE_ITEM ) ) {
                            nameView.setVisibility( View.VISIBLE );
                            selSceneView.setVisibility( View.VISIBLE );
                            rightBtnView.setVisibility( View.VISIBLE );
                            nameView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_white_primary ) );
                            selSceneView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_white_primary ) );
                            iconView.setVisibility( View.INVISIBLE );
                            iconClickView.setVisibility( View.VISIBLE );
                            llTypeItem.setBackgroundDrawable( getAppContext().getResources().getDrawable( R.drawable.bg_about_green_rounded_normal ) );
                        } else {
                            // Example: the selected item has type 0, so hasSecondaryChannel is
                            // true and every unselected type-0 tab shows only its icon, with the
                            // name hidden.
                            if ( getInstance().hasSecondaryChannel() ) {
                                nameView.setVisibility( View.GONE );
                            } else {
                                nameView.setVisibility( View.VISIBLE );
                            }
                            selSceneView.setVisibility( View.GONE );
                            rightBtnView.setVisibility( View.GONE );
                            nameView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_light_gray ) );
                            iconView.setVisibility( View.VISIBLE );
                            iconClickView.setVisibility( View.INVISIBLE );
                            llTypeItem.setBackgroundDrawable( null );
                        }
                    }

                    break;
                case TYPE_SCENE:
                    ViewGroup layout = (ViewGroup) view.findViewById( R.id.ll_scene_container );
                    TextView sceneView = (TextView) view.findViewById( R.id.tv_scene_name );
                    // Scene tabs use the container's selected state for their background and
                    // switch the text between green and light gray.
                    if ( isSelected( type, TYPE_SCENE ) ) {
                        layout.setSelected( true );
                        sceneView.setTextColor( getAppContext().getResources().getColor( R.color.echo_green ) );
                    } else {
                        layout.setSelected( false );
                        sceneView.setTextColor( getAppContext().getResources().getColor( R.color.text_color_light_gray ) );
                    }
                    break;
            }
        }
    }

    private static Context getAppContext() {
        return AppProxy.getApp();
    }

    /**
     * Type 1 marks a first-level channel, the same test getActiveChannel makes.
     */
    public boolean isChannelType( MChannelType type ) {
        return type.getType() == 1;
    }

    /**
     * True only when an item is selected and its type is neither 1 nor 2, for example type 0.
     */
    public boolean hasSecondaryChannel() {
        return getInstance().selectedItem != null
                && ( getInstance().selectedItem.getType() != 1 && getInstance().selectedItem.getType() != 2 );
    }

    /**
     * Builds the key from the given type and compares it with the stored key for that view kind.
     * Before any selection the stored key is null, so equals gives false; any viewType other than
     * the two constants also gives false.
     */
    public static boolean isSelected( MChannelType type, int viewType ) {
        String key = buildTypeKey( type );

        if ( viewType == TYPE_SCENE ) {
            return key.equals( getInstance().sceneTypeKey );
        } else if ( viewType == TYPE_ITEM ) {
            return key.equals( getInstance().itemTypeKey );
        }
        return false;
    }

    /**
     * Expects an item to be selected. A type-1 item is returned itself; otherwise the selected
     * scene is returned, which is null if no scene has been chosen.
     */
    public static MChannelType getActiveChannel() {
        if ( getSelectedItem().getType() == 1 ) { // 一级频道
            return getSelectedItem();
        } else {
            return getSelectedScene(); // 二级频道
        }
    }

    /**
     * Stores the object and its key together, then restyles all tracked views at once.
     */
    public static void selectItem( MChannelType type ) {
        getInstance().selectedItem = type;
        getInstance().itemTypeKey = buildTypeKey( type );
        refreshSelection();
    }

    public static MChannelType getSelectedItem() {
        return getInstance().selectedItem;
    }

    public static void selectScene( MChannelType type ) {
        getInstance().selectedScene = type;
        getInstance().sceneTypeKey = buildTypeKey( type );
        refreshSelection();
    }

    public static MChannelType getSelectedScene() {
        return getInstance().selectedScene;
    }

    /**
     * Tags are set before tracking so that the refreshSelection pass triggered here can read both
     * tags; binding the same view again does not add a second list entry.
     */
    public static void bindItem( View view, MChannelType type ) {
        view.setTag( R.string.sound_url, type );
        view.setTag( R.string.view_type, TYPE_ITEM );
        trackView( view );
        refreshSelection();
    }

    public static void bindScene( View view, MChannelType type ) {
        view.setTag( R.string.sound_url, type );
        view.setTag( R.string.view_type, TYPE_SCENE );
        trackView( view );
        refreshSelection();
    }

    /**
     * Example: id "42" gives "channel_type_42", the same string RecommendLoader.buildCacheKey
     * builds for a non-type-1 channel.
     */
    public static String buildTypeKey( MChannelType type ) {
        StringBuffer sb = new StringBuffer();
        sb.append( "channel_type_" ).append( type.getId() );
        return sb.toString();
    }

    public static void trackView( View view ) {
        // contains relies on View.equals, which compares identity, so each view object is listed
        // at most once.
        if ( !getInstance().trackedViews.contains( view ) ) {
            getInstance().trackedViews.add( view );
        }
    }

    /**
     * A null varargs array is ignored, and views that are not tracked are simply not found by
     * remove.
     */
    public static void untrackViews( View... views ) {
        if ( views != null ) {
            for ( View view : views ) {
                getInstance().trackedViews.remove( view );
            }
        }
    }


    public static void clearViews() {
        getInstance().trackedViews.clear();
    }

    /**
     * Returns an empty string when nothing is selected, so RecommendLoader can compare and stamp
     * ids without a null check.
     */
    public static String getSelectedItemId() {
        return getSelectedItem() == null ? "" : getSelectedItem().getId();
    }

    public static String getSelectedSceneId() {
        return getSelectedScene() == null ? "" : getSelectedScene().getId();
    }

}
