/*
 * Keeps tag-editing state as entries in the DataHelper from BaseDataManager, with one key each for
 * the selected, ours, my and added lists and one for an edit-mode flag. Setters store only lists
 * of the accepted type and silently ignore others. Getters cast whatever is stored and return null
 * when the key is absent. addOursTag feeds addSelectedTag, so a tag placed in the ours list is
 * also selected, and resetTags clears every key.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.ui2.live.mall.BaseDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelTagManager extends BaseDataManager {
    private static final String selectedTagsKey = "key_selected_tags";

    private static final String oursTagsKey = "key_ours_tags";
    private static final String myTagsKey = "key_my_tags";

    private static final String addedTagsKey = "key_added_tags";
    private static final String editTagsKey = "key_edit_tags";

    public ChannelTagManager(DataHelperProvider helperProvider) {
        super(helperProvider);
    }

    /**
     * Only an ArrayList reaches the helper. Any other List type, or null, is ignored without error
     * and the previous value stays.
     */
    public void setSelectedTags(List<GdEchoTag> selectedTags) {
        if (selectedTags instanceof ArrayList) {
            getDataHelper().put(selectedTagsKey, (ArrayList) selectedTags);
        }
    }

    public List<GdEchoTag> getSelectedTags() {
        return (List<GdEchoTag>) getDataHelper().get(selectedTagsKey);
    }

    /**
     * Returns a new list in selection order, empty when nothing is selected.
     */
    public List<String> getSelectedTagNames() {
        List<String> tagNames = new ArrayList<>();
        List<GdEchoTag> selectedTags = getSelectedTags();
        if (!CollectionUtils.isEmpty(selectedTags)) {
            for (GdEchoTag gdEchoTag : selectedTags) {
                tagNames.add(gdEchoTag.getName());
            }
        }
        return tagNames;
    }

    /**
     * A missing list is replaced by a new empty one, stored under its key before the tag goes in.
     * Duplicates are found with equals, whereas removeSelectedTag matches by name through
     * TagListUtils.
     */
    public void addSelectedTag(GdEchoTag tag) {
        List<GdEchoTag> selectedTags = getSelectedTags();
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
            setSelectedTags(selectedTags);
        }
        int count = selectedTags.size();
        for (int i = 0; i < count; i++) {
            GdEchoTag echoTag = selectedTags.get(i);
            if (echoTag.equals(tag)) {
                return;
            }
        }
        selectedTags.add(tag);
    }

    public void removeSelectedTag(GdEchoTag tag) {
        TagListUtils.removeTag(getSelectedTags(), tag);
    }

    public void setOursTags(List<GdEchoTag> oursTags) {
        if (oursTags instanceof ArrayList) {
            getDataHelper().put(oursTagsKey, (ArrayList) oursTags);
        }
    }

    public List<GdEchoTag> getOursTags() {
        return (List<GdEchoTag>) getDataHelper().get(oursTagsKey);
    }

    /**
     * Returns false when an equal tag is already present: that existing instance, not the
     * argument, is marked selected and passed to addSelectedTag. Otherwise the argument is
     * inserted and selected and true is returned, with its own selected flag left as given.
     */
    public boolean addOursTag(GdEchoTag tag) {
        List<GdEchoTag> oursTags = getOursTags();
        if (oursTags == null) {
            oursTags = new ArrayList<>();
            setOursTags(oursTags);
        }

        int count = oursTags.size();
        for (int i = 0; i < count; i++) {
            GdEchoTag echoTag = oursTags.get(i);
            if (echoTag.equals(tag)) {
                echoTag.setSelected(true); // 使用人们的标签已经存在了，也要将其设置成选中
                addSelectedTag(echoTag);
                return false;
            }
        }
        // insert before the last item; an empty list gets the tag at the start
        oursTags.add(Math.max(oursTags.size() - 1, 0), tag);
        addSelectedTag(tag);
        return true;
    }

    public void removeOursTag(GdEchoTag tag) {
        TagListUtils.removeTag(getOursTags(), tag);
    }

    public void setMyTags(List<GdEchoTag> myTags) {
        if (myTags instanceof ArrayList) {
            getDataHelper().put(myTagsKey, (ArrayList) myTags);
        }
    }

    public List<GdEchoTag> getMyTags() {
        return (List<GdEchoTag>) getDataHelper().get(myTagsKey);
    }

    public boolean containsSelectedTag(GdEchoTag tag) {
        List<GdEchoTag> selectedTags = getSelectedTags();
        if (!CollectionUtils.isEmpty(selectedTags)) {
            for (GdEchoTag gdEchoTag : selectedTags) {
                if (gdEchoTag.equals(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This setter checks for Serializable instead of ArrayList, and every list it accepts also
     * switches edit mode on.
     */
    public void setAddedTags(List<GdEchoTag> addedTags) {
        if (addedTags instanceof Serializable) {
            getDataHelper().put(addedTagsKey, (Serializable) addedTags);
            setEditMode(true);
        }
    }

    public List<GdEchoTag> getAddedTags() {
        return (List<GdEchoTag>) getDataHelper().get(addedTagsKey);
    }

    /**
     * An absent flag reads as false, so edit mode stays off until setAddedTags or
     * setEditMode(true) runs.
     */
    public boolean isEditMode() {
        if (getDataHelper().get(editTagsKey) != null) {
            return (Boolean) getDataHelper().get(editTagsKey);
        }
        return false;
    }

    public void setEditMode(boolean isEditMode) {
        getDataHelper().put(editTagsKey, Boolean.valueOf(isEditMode));
    }

    /**
     * Removes all five keys, including the edit flag, so isEditMode returns false afterwards.
     */
    public void resetTags() {
        getDataHelper().remove(selectedTagsKey);
        getDataHelper().remove(oursTagsKey);
        getDataHelper().remove(myTagsKey);
        getDataHelper().remove(addedTagsKey);
        getDataHelper().remove(editTagsKey);
    }
}
