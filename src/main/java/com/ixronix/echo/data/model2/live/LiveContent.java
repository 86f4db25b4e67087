/*
 * Joins Commentable and BitrateSources with the display fields and the like, comment, share and
 * view counters of a live item, plus setters for counts and like state.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public interface LiveContent extends Commentable, BitrateSources {
    String getId();

    String getInfo();

    String getName();

    String getPic();

    String getSource();

    MAccount getUser();

    ArrayList<MAccount> getUsers();

    int getLike_count();

    int getComment_count();

    int getShare_count();

    int getView_count();

    boolean islike();

    void setCurrentSource(MRateSource rateSource);

    void setComment_count(int count);

    void setShare_count(int count);

    /**
     * Takes an int, while islike reports the state as a boolean.
     */
    void setIs_like(int is_like);

    void setLike_count(int count);

    String getShare_url();
}
