/*
 * Declares no members, so it serves only as a marker type.
 */
package com.ixronix.echo.ui.adapter.holder;

public interface IListFootType {
}
