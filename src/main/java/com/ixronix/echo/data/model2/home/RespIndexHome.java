package com.ixronix.echo.data.model2.home;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.GroupInfo;
import java.util.ArrayList;

/**
 * The home page index: the sign-in card, today's recommendation, the fans groups, the people
 * nearby and the counters shown on the home tab.
 */
public class RespIndexHome extends BaseResponse<RespIndexHome.MHome> {
    /** The home page data. */
    public static class MHome extends BaseModel {
        public MSignInfo sign_info;
        private TodayRecommend today_recommend;
        private FansGroup fans_group;
        private NearestPeople nearest_people;

        public TodayRecommend getToday_recommend() {
            return today_recommend;
        }

        public FansGroup getFans_group() {
            return fans_group;
        }

        public NearestPeople getNearest_people() {
            return nearest_people;
        }

        /** Number of new ringtones, shown as a badge on the bell entry. */
        public int latest_bell;
        public String guess_background_image;

        public MSignInfo getSign_info() {
            return sign_info;
        }
    }

    /**
     * The daily sign-in card. progress is the number of days signed in a row; status 3 means signed
     * today. A toast shows once progress reaches number_of_pop_start (0: never).
     */
    public static class MSignInfo extends BaseModel {
        private String title;
        private String content;
        private String intro;
        private String pic;
        private String progress;
        private int status;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIntro() {
            return intro;
        }

        public String getPic() {
            return pic;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int number_of_pop_start;
        public String event_url;
    }

    /** Today's recommended sounds: their count, a cover and the version of the list. */
    public static class TodayRecommend extends BaseModel {
        private String pic;
        private long version;
        private int totalNum;

        public String getPic() {
            return pic;
        }

        public long getVersion() {
            return version;
        }

        public int getTotalNum() {
            return totalNum;
        }
    }

    /** The fans groups shown on the home page. */
    public static class FansGroup extends BaseModel {
        private int member_count;
        private ArrayList<GroupInfo> groups;

        public int getMember_count() {
            return member_count;
        }

        public ArrayList<GroupInfo> getGroups() {
            return groups;
        }
    }

    /** The people nearby shown on the home page. */
    public static class NearestPeople extends BaseModel {
        private ArrayList<MAccount> users;

        public ArrayList<MAccount> getUsers() {
            return users;
        }

        public String title;
    }
}
