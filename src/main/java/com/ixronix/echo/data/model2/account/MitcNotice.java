/*
 * The fields start with a default title, message, button text and icon, so an instance whose
 * fields are never assigned still holds them; group_id has no default.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

public class MitcNotice extends BaseModel{

    public String title = "MITC";         //标题，MITC
    public String message = "恭喜您已经成功领取XXX个MITC   欢迎加入Musiclife粉丝群获得更多信息及更多MITC"; //推送文案  恭喜您已经成功领取 XXX 个MITC ，欢迎加入Musiclife粉丝群获得更多信息及更多MITC
    public String confirm_text = "进入粉丝群"; //弹窗确认按钮文字  进入粉丝群
    public String icon = "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png"; //icon地址
    public String group_id;
}
