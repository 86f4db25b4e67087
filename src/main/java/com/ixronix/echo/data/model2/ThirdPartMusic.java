/*
 * Abstract base for a track from another source. Subclasses supply the title, author, lyric,
 * picture, music id and a Serializable tag, plus a type number and drawable and string resource
 * ids for the source's icon and name.
 */
package com.ixronix.echo.data.model2;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.ixronix.android.data.model.BaseModel;

import java.io.Serializable;

/**
 * Only the abstract getters are defined here; each subclass decides where these values come from.
 */
public abstract class ThirdPartMusic extends BaseModel {
    public abstract Serializable getTag();

    public abstract String getTitle ();

    public abstract String getAuthor ();

    public abstract String getLyric ();

    public abstract String getPic ();

    public abstract String getMusicId ();

    public abstract int getThirdPartType();

    @DrawableRes
    public abstract int getThirdPartIcon();

    @StringRes
    public abstract int getThirdPartName();

    public static final int RALNOZO = 2;
}
