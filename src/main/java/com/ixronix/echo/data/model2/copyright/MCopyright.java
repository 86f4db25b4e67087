package com.ixronix.echo.data.model2.copyright;

import com.ixronix.android.data.model.BaseModel;

/**
 * A copyright statement a user agrees to when publishing.
 */
public class MCopyright extends BaseModel {
    private String title;
    private String content;
    private String intro;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIntro() {
        return intro;
    }
}
