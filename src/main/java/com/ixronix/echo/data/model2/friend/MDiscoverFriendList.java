/*
 * Wraps a discovery result grouped by source. One DataBean holds four MobileBean groups: mobile,
 * possible, sina and wechat, with getWeibo as another name for getSina. Each MobileBean carries
 * its list of MDiscoverFriend entries together with bind state, total and joined counts, and share
 * text, picture and link. It also has display fields set locally through setters: title,
 * description, icon resource and a local type tag. The local type repeats MDiscoverFriend's four
 * codes and setter/check pairs, but in a separate field, so tagging a group does not tag its
 * entries.
 */
package com.ixronix.echo.data.model2.friend;

import android.support.annotation.DrawableRes;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MDiscoverFriendList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each group is independent and may be null; no getter here replaces a missing group with an
     * empty one.
     */
    public static class DataBean extends BaseModel {

        private MobileBean mobile;

        private MobileBean possible;


        private MobileBean sina;

        private MobileBean wechat;

        /**
         * Delegates to getSina, so weibo and sina always name the same group, and setSina changes
         * what getWeibo returns.
         */
        public MobileBean getWeibo() {
            return getSina();
        }

        public MobileBean getMobile() {
            return mobile;
        }

        public void setMobile(MobileBean mobile) {
            this.mobile = mobile;
        }

        public MobileBean getPossible() {
            return possible;
        }

        public void setPossible(MobileBean possible) {
            this.possible = possible;
        }

        public MobileBean getSina() {
            return sina;
        }

        public void setSina(MobileBean sina) {
            this.sina = sina;
        }

        public MobileBean getWechat() {
            return wechat;
        }

        public void setWechat(MobileBean wechat) {
            this.wechat = wechat;
        }

        /**
         * One source group, where fields filled from the reply and fields set locally for display
         * sit side by side in the same object.
         */
        public static class MobileBean extends BaseModel {
            public static final int LOCAL_TYPE_WECHAT = 1;
            public static final int LOCAL_TYPE_WEIBO = 2;
            public static final int LOCAL_TYPE_POSSIBLE = 3;
            public static final int LOCAL_TYPE_CONTACT = 4;
            /**
             * isBind treats only 1 as bound; 0 or any other value reads as unbound.
             */
            private int is_bind;
            private String share_pic;
            private String share_title;
            /**
             * mLocalTitle and mLocalDesc have no matching reply field and stay null until
             * setLocalTitle or setLocalDesc runs.
             */
            private String mLocalTitle;
            private String mLocalDesc;

            private String share_url;
            /**
             * Both counts start at 0, so a group that never received counts reports 0 of 0 joined
             * instead of failing.
             */
            private int all_count = 0;
            private int join_count = 0;
            /**
             * Marked as a drawable resource id for lint; it starts at -1 rather than 0 until
             * setLocalIcon runs.
             */
            @DrawableRes
            private int mLocalIcon = -1;
            /**
             * Uses the same codes and the same 0 default as MDiscoverFriend's local type, but is
             * kept per group.
             */
            private int mLocalType = 0;
            /**
             * Public as well as exposed through getData and setData, so the list can also be
             * replaced by direct assignment.
             */
            public List<MDiscoverFriend> data;

            public boolean isBind() {
                return is_bind == 1;
            }

            public void setLocalTypeWechat() {
                mLocalType = LOCAL_TYPE_WECHAT;
            }

            public boolean isLocalTypeWeChat() {
                return mLocalType == LOCAL_TYPE_WECHAT;
            }

            public void setLocalTypeWeibo() {
                mLocalType = LOCAL_TYPE_WEIBO;
            }

            public boolean isLocalTypeWeibo() {
                return mLocalType == LOCAL_TYPE_WEIBO;
            }

            public void setLocalTypePossible() {
                mLocalType = LOCAL_TYPE_POSSIBLE;
            }

            public boolean isLocalTypePossible() {
                return mLocalType == LOCAL_TYPE_POSSIBLE;
            }

            public int getLocalType() {
                return mLocalType;
            }

            public void setLocalTypeContact() {
                mLocalType = LOCAL_TYPE_CONTACT;
            }

            public boolean isLocalTypeContact() {
                return mLocalType == LOCAL_TYPE_CONTACT;
            }

            public int getIs_bind() {
                return is_bind;
            }

            public String getLocalDesc() {
                return mLocalDesc;
            }

            public void setLocalDesc(String mLocalDesc) {
                this.mLocalDesc = mLocalDesc;
            }

            public String getLocalTitle() {
                return mLocalTitle;
            }

            public void setLocalTitle(String mLocalTitle) {
                this.mLocalTitle = mLocalTitle;
            }

            public int getLocalIcon() {
                return mLocalIcon;
            }

            public void setLocalIcon(int mLocalIcon) {
                this.mLocalIcon = mLocalIcon;
            }

            public int getAll_count() {
                return all_count;
            }

            public void setAll_count(int all_count) {
                this.all_count = all_count;
            }

            public int getJoin_count() {
                return join_count;
            }

            public void setJoin_count(int join_count) {
                this.join_count = join_count;
            }

            public List<MDiscoverFriend> getData() {
                return data;
            }

            public void setData(List<MDiscoverFriend> data) {
                this.data = data;
            }

            /**
             * The accessor names differ from each other and from the field: getShare_Pic reads
             * share_pic, which is what setShare_img writes.
             */
            public String getShare_Pic() {
                return share_pic;
            }

            public void setShare_img(String share_pic) {
                this.share_pic = share_pic;
            }

            /**
             * Returns share_title; there is no setter, so the title only changes through code
             * outside these methods.
             */
            public String getShareText() {
                return share_title;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
