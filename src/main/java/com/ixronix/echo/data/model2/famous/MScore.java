/*
 * Holds rating figures: the viewer's star value, an average score, member and marked counts, a
 * per-level list and a real-time score. Each field has a plain getter and setter, and nothing is
 * computed or checked.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.IKeepProguard;

import java.util.List;

public class MScore implements IKeepProguard {
    private int my_star;
    private float average_score;
    private int members;
    private int score_marked;
    /**
     * Null until setLevel_list is called; the setter stores the given list itself, so changes the
     * caller makes to that list show through the getter.
     */
    private List<MScorePercent> level_list;
    /**
     * Kept as a String, unlike the float average_score, so no numeric parsing or formatting
     * happens in this class.
     */
    private String real_time_score;

    public String getReal_time_score() {
        return real_time_score;
    }

    public void setReal_time_score(String real_time_score) {
        this.real_time_score = real_time_score;
    }

    public int getMy_star() {
        return my_star;
    }

    public void setMy_star(int my_star) {
        this.my_star = my_star;
    }

    public float getAverage_score() {
        return average_score;

    }

    public void setAverage_score(float average_score) {
        this.average_score = average_score;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getScore_marked() {
        return score_marked;
    }

    public void setScore_marked(int score_marked) {
        this.score_marked = score_marked;
    }

    public List<MScorePercent> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<MScorePercent> level_list) {
        this.level_list = level_list;
    }
}
