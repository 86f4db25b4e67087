/*
 * Callbacks a profile view implements to receive the loaded user, the music-taste result and the
 * media sections; BaseUserInfoFragment implements all three.
 */
package com.ixronix.echo.ui2.user;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.account.MUserResult;
import com.ixronix.echo.data.model2.user.MusicTacitResult;
import com.ixronix.echo.data.model2.user.UserMediaData;

public interface IUserInfoView extends IContext {

    void setUser(MUserResult userResult);

    void setMusicTacit(MusicTacitResult data);

    void setMediaData(UserMediaData data);

}
