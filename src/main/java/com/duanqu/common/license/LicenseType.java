package com.duanqu.common.license;

/**
 * Result of a licence check as the licence server's answer code maps it (LicenseImpl
 * checkLicenseType): valid, expired, invalid, a server notice, a server error, or no network.
 */
public enum LicenseType {
    normal,
    overdue,
    invalid,
    PopNews,
    ServerError,
    CloseNetWork
}
