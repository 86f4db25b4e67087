/*
 * Holds a player's game profile: coins, experience, avatar, level data, rank, fluctuation,
 * free-play counts and a can-play flag. Coins are kept as a string while experience and the counts
 * are ints, so numeric work on coins needs parsing first. Unset ints read 0, which for is_can_play
 * means the player cannot play.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MUserInfo extends BaseModel {
    /**
     * Text rather than a number, so comparing it with an int cost such as MStageCost.sound_cost
     * means parsing it first.
     */
    private String echo_gold;//金币
    private int exp;//经验
    private String avatar;//用户头像
    /**
     * A nested object that stays null until set.
     */
    private MLevel level_data;//等级信息
    private int rank;//	数值	排名
    private int fluctuation;//	数值	波动值
    /**
     * Kept apart from free_num, and this class never computes a difference between the two.
     */
    private int has_free_num; //已有的免费次数
    private int free_num;//总共的免费次数
    /**
     * A default of 0 means an instance built without this value reports that the player cannot
     * play.
     */
    private int is_can_play;//是否可以游玩这节拍器(1可以0不可以)

    public int getIs_can_play() {
        return is_can_play;
    }

    public void setIs_can_play(int is_can_play) {
        this.is_can_play = is_can_play;
    }

    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public int getHas_free_num() {
        return has_free_num;
    }

    public void setHas_free_num(int has_free_num) {
        this.has_free_num = has_free_num;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEcho_gold() {
        return echo_gold;
    }

    public void setEcho_gold(String echo_gold) {
        this.echo_gold = echo_gold;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public MLevel getLevel_data() {
        return level_data;
    }

    public void setLevel_data(MLevel level_data) {
        this.level_data = level_data;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFluctuation() {
        return fluctuation;
    }

    public void setFluctuation(int fluctuation) {
        this.fluctuation = fluctuation;
    }
}
