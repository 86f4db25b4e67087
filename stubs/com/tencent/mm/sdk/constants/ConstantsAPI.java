// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry; Central only has
// the later com.tencent.mm.opensdk packages); written from the app's calls. Command types of
// requests and responses.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_UNKNOWN = 0;
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
