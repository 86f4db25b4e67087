package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

public class BatchId : IKeepProguard {
    /**
     * Non-nullable and starts as an empty string, never null by default.
     */
    var batch_id: String = ""
}
