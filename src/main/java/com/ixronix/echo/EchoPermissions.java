/*
 * Holds the permission name string for the Getui push service.
 */
package com.ixronix.echo;

public final class EchoPermissions {

    /**
     * 个推相关
     */
    public static final class GetuiPermission {
        public static final String PERMISSION = "getui.permission.GetuiService.com.ixronix.echo";
    }
}
