package com.ixronix.echo.ui;

/**
 * A screen hosting the app's web pages; the VIP pages' scripts ask it to show the purchase records,
 * buy a VIP package (from its order JSON, on the page or in the older buy dialog) and hear the
 * result of a gift pick.
 */
public interface WebViewHost {

    void showVIPPurchaseRecords();

    void purchaseVIP(String orderJson);

    void purchaseVIPViaDialog(String orderJson);

    void purchaseResult(String json);

    /** Closes the limited-gift shop dialog the page opened. */
    void hideShopLayout();
}
