/*
 * Play fragment that, each time its last play position is set, also records two local rows: which
 * sitcom of the album was last played, and the position reached in that sitcom.
 */
package com.ixronix.echo.ui2.mv;

import com.ixronix.echo.data.model2.live.MSitcomInfo;
import com.ixronix.echo.db.AlbumDBHelper;
import com.ixronix.echo.db.SitcomDBHelper;
import com.ixronix.echo.gdmodel.GdAlbumProgress;
import com.ixronix.echo.gdmodel.GdSitcomProgress;

public class EchoAlbumWithSaveProgressFragment extends EchoMvPlayFragment {
    private MSitcomInfo mSitcomInfo;
    private static final boolean OPEN_SAVE_PROGRESS = false;

    @Override
    public void setLastPosition(int lastPosition) {
        super.setLastPosition(lastPosition);
        // Without sitcom info in the arguments nothing is saved, though the base class still
        // receives the position.
        mSitcomInfo = (MSitcomInfo) getArguments().getSerializable("COM.IXRONIX.ECHO.KEY_LIVE");
        if (mSitcomInfo == null) {
            return;
        }
        GdAlbumProgress albumProgress = new GdAlbumProgress(mSitcomInfo.getAlbum_id(), mSitcomInfo.getId());
        AlbumDBHelper.getInstance().saveOrUpdate(albumProgress);
        GdSitcomProgress sitcomProgress = new GdSitcomProgress(mSitcomInfo.getId(), lastPosition);
        SitcomDBHelper.getInstance().saveOrUpdate(sitcomProgress);

    }

    @Override
    protected int getLastPosition() {
        return super.getLastPosition();
    }
}
