/*
 * Shows a web page in a full-window dialog with a white background and a web view that runs
 * JavaScript. The constructor stores the URL, and onCreate builds the web view, starts loading and
 * makes the view the dialog's content. The nested client keeps ordinary links inside the same view
 * after setting a CUID cookie through CookiesHelper. It sends sms, tel and bdscenter links, and
 * any download, to outside apps through ACTION_VIEW intents. Back steps through page history
 * before closing, and a load error closes the dialog.
 */
package com.baidu.music.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.baidu.utils.CookiesHelper;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class WebviewDialog extends Dialog {
	
	/**
	 * Log tag for the client's debug lines.
	 */
	private static final String TAG = "Baidu-WebView";
	/**
	 * Loaded once, when onCreate builds the web view.
	 */
	private String mUrl;
	/**
	 * Constructor context, passed to CookiesHelper when each in-dialog navigation sets the CUID
	 * cookie.
	 */
	private Context mContext;
	
	/**
	 * Shared match-parent params, so the web view fills the whole dialog.
	 */
	static final FrameLayout.LayoutParams FILL =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.MATCH_PARENT);
        
	/**
	 * Assigned in createWebView during onCreate and null before then, which is why onKeyDown and
	 * loadUrl check it.
	 */
	private HybridWebView mWebView;
    private ProgressDialog mSpinner;
    
    private AuthorizeWebViewClient mWebViewClient;
	
	public WebviewDialog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // The white window background sits under the translucent theme, so the area behind the
        // page is white rather than see-through.
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        this.mUrl = url;
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        
        // Window features must be requested before content is added, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Assigns mWebView, so it must run before setContentView uses it.
        createWebView();
        setContentView(mWebView);
    }
	
	@SuppressLint("NewApi")
	private void createWebView() {
		mWebView = new HybridWebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebViewClient = new AuthorizeWebViewClient();
		mWebView.setWebViewClient(mWebViewClient);
		// The first load goes out without the CUID cookie, because only the client's loadUrl sets
		// it.
		WebviewInstrumentation.loadUrl(mWebView, mUrl);
		mWebView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
		mWebView.setLayoutParams(FILL);
		mWebView.setVisibility(View.VISIBLE);
		// Stops the web view from offering to store passwords typed into forms.
		mWebView.getSettings().setSavePassword(false);
		mWebView.requestFocus();
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// NEW_TASK lets startActivity succeed even when getContext() is not an
					// Activity context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, Back goes one page back and consumes the key. Otherwise the default dialog
        // handling runs, which ends in onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
        	mWebView.goBack();
        	return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Only logs the key code for two codes. Every event, whether it matches or not, still goes
		// to the default dispatch, so onKeyDown still runs.
		switch (event.getKeyCode()) {
		case 23:
		case 66:
			System.out.println("aaaaa.. keyCode = " + event.getKeyCode());
			break;

		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}
	
	
	@Instrumented
	private class AuthorizeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, "shouldOverrideUrlLoading URL: " + url);
            if (!url.startsWith("sms") && !url.startsWith("tel") && !url.startsWith("bdscenter")) {
            	
            	loadUrl(url);
            	
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
            // Returning true tells the web view the client has handled the URL, so the web view
            // does not load it a second time itself.
            return true;
        }
        
        /**
         * Ignores a null URL. Otherwise it writes the CUID cookie for the URL before loading, so
         * the request carries it.
         */
        private void loadUrl(String url) {
            if (url != null) {
                LogUtil.d(TAG, "enter loadUrl " + url);
                CookiesHelper.setCuidCookie(mContext, url, mWebView);

                try {
                	if (mWebView != null) {
                		WebviewInstrumentation.loadUrl(mWebView, url);
                	}
				} catch (Throwable e) {
					e.printStackTrace();
				}
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error closes the whole dialog instead of showing an error page.
            dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d(TAG, "onPageStarted " );
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d(TAG, "onPageFinished");
            mWebView.setVisibility(View.VISIBLE);
        }
    }
	

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// super cancels only if the dialog is cancelable. The dismiss call then closes it in
		// either case.
		super.onBackPressed();
		dismiss();
	}
	
	
}
