package com.ixronix.echo.data.model2.bells;

import android.text.TextUtils;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.AesUtils;

/**
 * The download answer for a ringtone: the bell id and its source, which the server sends
 * encrypted. type_only_for_upload_log is set locally to tell the download log what the bell was
 * set as.
 */
public class MDownloadBells extends BaseModel {
    private String bells_id;
    private String name;
    private String source;

    public String getBells_id() {
        return bells_id;
    }

    public void setBells_id(String bells_id) {
        this.bells_id = bells_id;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    /**
     * The key the server encrypts bell sources with; the real one is not in the sources.
     */
    private static final String SOURCE_KEY = "SOURCE_KEY_PLACEHOLDER";

    public int type_only_for_upload_log;

    /**
     * The source url, decrypted from the hex text the server sends. A source that does not
     * decrypt is taken as a plain url.
     */
    public String getSourceByDecrypt() {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        String url = AesUtils.aesDecryptHex(SOURCE_KEY, source);
        return url == null ? source : url;
    }
}
