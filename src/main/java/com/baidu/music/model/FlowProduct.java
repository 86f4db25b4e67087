/*
 * Data-traffic package state for one subscriber, read from a response whose fields sit at top
 * level or under "result": phone data, subscription status, product and timing strings, a
 * membership flag, and HTTP and WAP proxy hosts and ports. Every field starts non-null, and
 * calculateMemSize adds their string lengths plus 4 for each of the two int fields.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * 流量包模型.
 */
public class FlowProduct extends BaseObject {
    /**
     * Constant proxy host and port strings, in the same string form as the parsed mAgentUrl and
     * mAgentPort.
     */
    public static final String DEFAULT_PROXY_URL = "flow-gateway.example";
    public static final String DEFAULT_PROXY_PORT = "8080";
    public static final String DEFAULT_WAP_PROXY_URL = "10.123.254.46";
    public static final String DEFAULT_WAP_PROXY_PORT = "8080";

    /**
     * These match the mUserStatus codes listed below: 0 not ordered, 1 ordered, 2 cancelled, 3
     * trial, 4 trial expired. INT_TRY_CANCEL shares 0 and INT_TRY_NOT_CANCEL shares 1, so a status
     * of 0 also equals INT_TRY_CANCEL and a status of 1 equals INT_TRY_NOT_CANCEL.
     */
    public static final int INT_TRY = 3;
    public static final int INT_TRY_CANCEL = 0;
    public static final int INT_NOT_ORDER = 0;
    public static final int INT_TRY_NOT_CANCEL = 1;
    public static final int INT_ORDER = 1;
    public static final int INT_CANCEL_ORDER = 2;

    public static final int INT_TRY_INVALIDE = 4;

    // 手机号码
    public String mPhoneNo = "";
    // 用户状态
    // 0=未订购
    // 1=订购
    // 2=退订
    // 3=试用
    // 4=试用失效
	public int mUserStatus = INT_NOT_ORDER;
    // 产品编号
    public String mProductId = "";
    // 业务状态
    // 01：订购（订购固话或者小数）
    // 02：21天试用
    // 03：退订
    // 04：1分钱包月
    // 需注意：产品编号为01生效时则显示此项
    public String mStatus = "";
    // 订购时间
    public String mStartTime = "";
    // 过期时间 查询时间则为当前时间
    public String mEndTime = "";
    // 会员标识
	public int mMemberShip = 0;
    // 代理服务器地址
    public String mAgentUrl = "";
    // 代理端口
    public String mAgentPort = "";
    // 节省的数据内容总量
    public String mTotalData = "";
    // 代理服务器地址（WAP）
    public String mAgentWapUrl = "";
    // 代理端口（WAP）
    public String mAgentWapPort = "";
    // 用户标识码
    public String mPhoneSign = "";
    // 查询时间
    public String mServiceTime = "";
    // 手机IMSI号码
    public String mImsi = "";

    public FlowProduct() {

    }

    /**
     * Prints every field except mTotalData and mImsi.
     */
    public String toString() {
        return "Channel [mErrorCode=" + this.mErrorCode + ", mErrorDescription="
                + this.mErrorDescription + ", mPhoneNo=" + mPhoneNo + ", mUserStatus="
                + mUserStatus + "mProductId=" + mProductId + "mStatus=" + mStatus
                + ", mStartTime=" + mStartTime + ", mEndTime=" + mEndTime + ", mMemberShip="
                + mMemberShip + ", mAgentUrl=" + mAgentUrl + ", mAgentPort=" + mAgentPort
                + ", mAgentWapUrl=" + mAgentWapUrl + ", mAgentWapPort=" + mAgentWapPort
                + ", mPhoneSign=" + mPhoneSign + ", mServiceTime=" + mServiceTime + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        size += ((mPhoneNo == null) ? 0 : mPhoneNo.length());
        // Fixed 4 for the int mUserStatus.
        size += 4;
        size += ((mStartTime == null) ? 0 : mStartTime.length());
        size += ((mEndTime == null) ? 0 : mEndTime.length());
        size += ((mProductId == null) ? 0 : mProductId.length());
        size += ((mStatus == null) ? 0 : mStatus.length());
        // Fixed 4 for the int mMemberShip.
        size += 4;
        size += ((mAgentUrl == null) ? 0 : mAgentUrl.length());
        size += ((mAgentPort == null) ? 0 : mAgentPort.length());
        size += ((mTotalData == null) ? 0 : mTotalData.length());
        size += ((mAgentWapUrl == null) ? 0 : mAgentWapUrl.length());
        size += ((mAgentWapPort == null) ? 0 : mAgentWapPort.length());
        size += ((mPhoneSign == null) ? 0 : mPhoneSign.length());
        size += ((mServiceTime == null) ? 0 : mServiceTime.length());
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        // If "result" is present but not an object, optJSONObject yields null and the check below
        // leaves every field as it was.
        if (json.has("result")) {
            json = json.optJSONObject("result");
        }

        if (json != null) {
            mPhoneNo = json.optString("phone_no");
            // optInt gives 0 for a missing or non-numeric key, which reads as INT_NOT_ORDER;
            // optString gives "" for missing keys, so the string fields stay non-null.
            mUserStatus = json.optInt("user_status");
            mProductId = json.optString("product_id");
            mStatus = json.optString("status");
            mStartTime = json.optString("start_time");
            mEndTime = json.optString("end_time");
            mMemberShip = json.optInt("membership");
            mAgentUrl = json.optString("agent_url");
            mAgentPort = json.optString("agent_port");
            mTotalData = json.optString("data_save_total");
            mAgentWapUrl = json.optString("agent_url_wap");
            mAgentWapPort = json.optString("agent_port_wap");
            mPhoneSign = json.optString("phone_no_sign");
            mServiceTime = json.optString("nowtime");
        }
    }
}
