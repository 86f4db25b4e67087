/*
 * An empty class whose only content is that it implements IKeepProguard.
 */
package com.ixronix.proxy.router;

import com.ixronix.android.data.model.IKeepProguard;

public class PageManager implements IKeepProguard{

}
