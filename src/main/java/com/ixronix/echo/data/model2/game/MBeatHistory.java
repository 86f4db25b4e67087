/*
 * Holds one metronome history entry as plain fields with paired getters and setters, and no logic
 * between them. String and object fields stay null and int fields stay 0 until their setter runs.
 * Each accessor pair keeps its field's underscore spelling, such as getLast_time for last_time, so
 * renaming a field means renaming its pair too.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MBeatHistory extends BaseModel {
    private String name;//string, //节拍器名称
    /**
     * Stored as raw text and never parsed here, so any time format is left to the caller.
     */
    private String last_time;//string, //最后游玩时间
    /**
     * A nested object that stays null unless set, so callers should check it before reading
     * through it.
     */
    private MGameRecord my_rank;//object, //我的排行数据
    /**
     * Left at 0 if never set, which a caller cannot tell apart from a real change of zero.
     */
    private int fluctuation;//波动排行数
    private String sound_id;//string//音效id
    /**
     * Has no meaning given in this class, and stays null until set.
     */
    private String img;
    private int sum_player;//总人数

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLast_time() {
        return last_time;
    }

    public MGameRecord getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(MGameRecord my_rank) {
        this.my_rank = my_rank;
    }

    public int getFluctuation() {
        return fluctuation;
    }

    public void setFluctuation(int fluctuation) {
        this.fluctuation = fluctuation;
    }

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getSum_player() {
        return sum_player;
    }

    public void setSum_player(int sum_player) {
        this.sum_player = sum_player;
    }
}
