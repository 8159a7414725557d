/*
 * Stand-in for the UniSDK host's account record (the host program that loads this channel; no
 * registry serves it). Written from its callers.
 */
package com.netease.ntunisdk.base;

public class AccountInfo {
    private String accountId;
    private String icon;
    private String remark;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "{accountId=" + accountId + ", icon=" + icon + ", remark=" + remark + "}";
    }
}
