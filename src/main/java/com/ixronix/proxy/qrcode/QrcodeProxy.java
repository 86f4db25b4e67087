/*
 * An abstract QR code image generator. get returns the implementation registered in APPConfig for
 * this class.
 */
package com.ixronix.proxy.qrcode;

import android.graphics.Bitmap;

import com.ixronix.android.utils.APPConfig;

public abstract class QrcodeProxy {
    public static QrcodeProxy get() {
        return APPConfig.getObject(QrcodeProxy.class);
    }
    public abstract Bitmap createQRCode(String content, int widthPix);
}
