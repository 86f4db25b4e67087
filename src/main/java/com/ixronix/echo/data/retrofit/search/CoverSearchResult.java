/*
 * Gives a named type to the SearchResult of BaseModel that the cover endpoint returns.
 */
package com.ixronix.echo.data.retrofit.search;

import com.ixronix.android.data.model.BaseModel;

public class CoverSearchResult extends SearchResult<BaseModel>{
}
