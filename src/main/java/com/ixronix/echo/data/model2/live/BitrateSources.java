/*
 * Gives the MRateSource list, the current source and a settable position.
 */
package com.ixronix.echo.data.model2.live;

import java.util.ArrayList;

public interface BitrateSources {

    int getBitratePos();

    MRateSource getCurrentSources();

    ArrayList<MRateSource> getSources();

    void setBitratePos(int pos);

}
