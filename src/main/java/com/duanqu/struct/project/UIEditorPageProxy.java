/*
 * Maps editor tabs between three forms: a tab position, a group id read from asset groups, and a
 * UIEditorPage. A static table ties the five fixed tab ids to pages. Each instance keeps the group
 * ids in tab order once initTabList has run, and its lookups return -1 or null until then.
 */
package com.duanqu.struct.project;

import android.util.SparseArray;

import com.duanqu.struct.asset.AssetGroup;

import java.util.List;

public class UIEditorPageProxy {

    // tab的固定编号
    public static final int TAB_ID_EFFECT_FILTER =1;
    public static final int TAB_ID_EFFECT_OVERLAY_PHIZ =2;
    public static final int TAB_ID_EFFECT_OVERLAY_TEXT=3;
    public static final int TAB_ID_EFFECT_OVERLAY_DECORATE=4;
    public static final int TAB_ID_EFFECT_MUSIC=5;

    /**
     * Tab position i holds the group id of the i-th group; null before initTabList.
     */
    private int[] categoryIds;

    /**
     * Shared by all instances; MV has no entry, so lookups for it miss here.
     */
    private static SparseArray<UIEditorPage> EDITORPAGES = new SparseArray<UIEditorPage>();

    static {
        EDITORPAGES.put(TAB_ID_EFFECT_FILTER, UIEditorPage.FILTER_EFFECT);  //添加 滤镜 对应的tab

        EDITORPAGES.put(TAB_ID_EFFECT_OVERLAY_DECORATE, UIEditorPage.OVERLAY_DECORATE);
        EDITORPAGES.put(TAB_ID_EFFECT_OVERLAY_PHIZ, UIEditorPage.OVERLAY_PHIZ);             //添加 贴图  对应的tab
        EDITORPAGES.put(TAB_ID_EFFECT_OVERLAY_TEXT, UIEditorPage.OVERLAY_TEXT);
        EDITORPAGES.put(TAB_ID_EFFECT_MUSIC, UIEditorPage.AUDIO_MIX);
    }

    /**
     *
     * @param groups 列表的组
     */
    public void initTabList(List<? extends AssetGroup> groups) {
        // Each call replaces the previous tabs; an empty list leaves every position out of range.
        categoryIds = new int[groups.size()];
        for(int i = 0; i< categoryIds.length; ++i) {
            categoryIds[i] = groups.get(i).getGroupId();
        }
    }

    /**
     * 将tab的index 值转换为 TAB_ID_EFFECT_ * 值
     * @param apger_index 页的index
     * @return 如果找到了，返回TAB_ID_EFFECT_  值，否则返回-1
     */
    public int getId(int apger_index) {
        if (categoryIds == null)
            return -1;

        if (apger_index < 0 || apger_index >= categoryIds.length)
            return -1;
        return categoryIds[apger_index];
    }

    public UIEditorPage get(int apger_index) {
        if(categoryIds == null) return null;
        if(apger_index < 0 || apger_index >= categoryIds.length)
            return null;
        int cat_id = categoryIds[apger_index];
        // A group id without a fixed page, e.g. 7, still yields FILTER_EFFECT; only a bad position
        // or a missing initTabList gives null.
        return EDITORPAGES.get(cat_id, UIEditorPage.FILTER_EFFECT); //FILTER_EFFECT default
    }

    public static UIEditorPage getPage(int tab_id){
        // indexOfKey gives a slot inside the sparse table, not a tab position; a negative value
        // means tab_id is none of the five ids.
        int apger_index = EDITORPAGES.indexOfKey(tab_id);
        if(apger_index<0)
            return null;
        else
            return EDITORPAGES.valueAt(apger_index);
    }

    public static int getEditorPageId(UIEditorPage page){
        if(page==null)
            return -1;

        // indexOfValue compares by reference, which is exact for enum constants.
        int apager_index = EDITORPAGES.indexOfValue(page);
        if(apager_index<0)
            return -1;
        return EDITORPAGES.keyAt(apager_index);
    }

    /**
     * <p>返回tab的编号 与TAB_ID_EFFECT_*对应的id在categoryIds 的index</p>
     * @param id TAB_ID_EFFECT_*
     * @return 如果找到了，返回index ，否则返回-1
     */
    public int index(int id) {
        if(categoryIds == null)
            return -1;

        int index = -1;
        // Returns the first match, so if two groups share an id the earlier tab wins.
        for(int i = 0; i< categoryIds.length; ++i) {
            if(categoryIds[i] == id) {
                index  = i;
                break;
            }
        }
        return index;
    }

    /**
     * 查找page在categoryIds 的index
     * @param page UIEditorPage 对应的成员
     * @return 如果找到了，返回index ，否则返回-1
     */
    public int index(UIEditorPage page){
        if(page==null)
            return -1;

        // MV 使用滤镜的tab
        if(page==UIEditorPage.MV)
            page = UIEditorPage.FILTER_EFFECT;

        int apager_index = EDITORPAGES.indexOfValue(page);
        if(apager_index<0)
            return -1;

        // Example: OVERLAY_TEXT has key 3; with group ids 1,2,3 in tab order, index(3) returns 2.
        int key = EDITORPAGES.keyAt(apager_index);
        return  index(key);
    }


    public static boolean isOverlayPage(UIEditorPage page){
        return (page==UIEditorPage.OVERLAY_PHIZ
                  ||page==UIEditorPage.OVERLAY_DECORATE
                    ||page==UIEditorPage.OVERLAY_TEXT);
    }


}
