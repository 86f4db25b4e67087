package com.duanqu.common.license;

import android.content.Context;

/**
 * The SDK's licence check: validate against the licence server, and ask whether the SDK or one of
 * its features may be used.
 */
public interface LicenseInterface {
    void checkLicense(Context context);

    boolean isLicenseCompletion();

    boolean checkLicenseFunction(int featureType);

    LicenseMessage getLicenseMessage();
}
