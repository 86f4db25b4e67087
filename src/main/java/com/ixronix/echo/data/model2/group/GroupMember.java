package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A member of a chat group. title is the role (1 owner, 2 manager, 3 member), status 1 means
 * the member is gagged. The pinyin fields are filled locally for searching the member list.
 */
public class GroupMember extends BaseModel {
    private String gid;
    private String user_id;
    private String alias;
    private int title;
    private int status;
    private int show_header;
    private MAccount user;

    public String getGid() {
        return gid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAlias() {
        return alias;
    }

    public int getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public MAccount getUser() {
        return user;
    }

    private String pinyin;
    private String pinyinOrigin;

    /**
     * 1 on the first member of each role, where the list shows the role's header.
     */
    public int getShowHeader() {
        return show_header;
    }

    public void setShowHeader(int show_header) {
        this.show_header = show_header;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinOrigin() {
        return pinyinOrigin;
    }

    public void setPinyinOrigin(String pinyinOrigin) {
        this.pinyinOrigin = pinyinOrigin;
    }
}
