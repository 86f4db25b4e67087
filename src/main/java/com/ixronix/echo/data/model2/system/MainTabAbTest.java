/*
 * Decides the main tab experiment by comparing the shared setting's plan value, initially 2, with
 * PLAN_B.
 */
package com.ixronix.echo.data.model2.system;

public class MainTabAbTest {
    public static final int PLAN_A = 1;// 未改版之前的界面
    public static final int PLAN_B = 2;// 去掉首页头部的频道选项前界面

    public static final boolean isBPlan() {
        return MSystem.getSystemSetting().getMain_tab_ab_test_b_plan() == PLAN_B;
    }
}
