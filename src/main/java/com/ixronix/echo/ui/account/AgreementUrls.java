/*
 * Holds fixed web addresses for the agreement pages and the FAQ page as public string constants.
 * The agreement addresses differ only in their v query parameter, and the class has no state or
 * methods.
 */
package com.ixronix.echo.ui.account;

public final class AgreementUrls {

    // 隐私协议
    public static final String PRIVACY_URL = "https://www.sample-site.example/index/agreement?v=privacy";
    //用户注册协议
    public static final String USER_URL = "https://www.sample-site.example/index/agreement?v=user";
    //虚拟币协议
    public static final String COINS_URL = "https://www.sample-site.example/index/agreement?v=coins";
    //分享协议
    public static final String SHARING_URL = "https://www.sample-site.example/index/agreement?v=sharing";
    //版权协议
    public static final String COPYRIGHT_URL = "https://www.sample-site.example/index/agreement?v=copyright";
    // 常见问题
    public static final String FAQ_URL = "https://www.sample-site.example/index/faq";

}
