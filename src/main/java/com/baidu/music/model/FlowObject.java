/*
 * Serializable holder for a list of FlowProduct entries, whose toString joins each product's
 * phone, status, proxy addresses, ports and IMSI into one text.
 */
package com.baidu.music.model;

import java.io.Serializable;
import java.util.List;

/**
 * 流量包模型.
 */
public class FlowObject implements Serializable {

    private static final long serialVersionUID = -5737661093192070277L;
    public List<FlowProduct> mList;

    public FlowObject(List<FlowProduct> list) {
        mList = list;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if ((mList != null) && (mList.size() > 0)) {
            for (FlowProduct product : mList) {
                // Labels and values run together without spaces and each product ends with ";";
                // e.g. phone "p1" and status 1 start "phone:p1status:1agent_url".
                sb.append("phone:").append(product.mPhoneNo).append("status:")
                        .append(product.mUserStatus).append("agent_url").append(product.mAgentUrl)
                        .append("agent_port").append(product.mAgentPort).append("agent_url_wap")
                        .append(product.mAgentWapUrl).append("agent_port_wap")
                        .append(product.mAgentWapPort).append("imsi").append(product.mImsi)
                        .append(";");
            }
        } else {
            return "";
        }
        return sb.toString();
    }
}
