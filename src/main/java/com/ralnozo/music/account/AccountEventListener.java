package com.ralnozo.music.account;

/**
 * What the passport pages ask of the view that shows them.
 */
public interface AccountEventListener {

    /**
     * Open url in the page view.
     */
    void onLoadUrl(String url);

    /**
     * Open the third-party (QQ) sign-in page.
     */
    void onThirdLoginRequested();
}
