package com.ixronix.lib;

/**
 * The application class of a plugin: it names the classes of its pages and drops its cached data.
 */
public interface IPluginApp {

    /**
     * Class name of the page called page, or null when the plugin has no page of that name.
     */
    String getPage(String page);

    /**
     * Forgets the plugin's cached data (account change, uninstall).
     */
    void clean();
}
