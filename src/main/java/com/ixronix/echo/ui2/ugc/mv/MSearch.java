/*
 * A model with no fields of its own; BackgroundSoundTypeListPresenter puts one at the head of the
 * type list.
 */
package com.ixronix.echo.ui2.ugc.mv;

import com.ixronix.android.data.model.BaseModel;

public class MSearch extends BaseModel{
}
