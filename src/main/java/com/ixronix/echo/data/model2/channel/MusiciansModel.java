package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import java.util.ArrayList;

/**
 * The musicians credited on a sound: their accounts and the role each one had.
 */
public class MusiciansModel extends BaseModel {
    private ArrayList<MAccount> info;
    private ArrayList<AuthorBean> author;

    public ArrayList<MAccount> getInfo() {
        return info;
    }

    public ArrayList<AuthorBean> getAuthor() {
        return author;
    }

    /** One credit: the musician's user id and the role (singer, composer, ...). */
    public static class AuthorBean extends BaseModel {
        private String user_id;
        private String musician_type;

        public String getUser_id() {
            return user_id;
        }

        public String getMusician_type() {
            return musician_type;
        }
    }
}
