package com.ralnozo.music.util;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A chrome client that lets the page call public static methods of one class: once the page has
 * loaded a little, window.<name>.call(method, arg) is defined; it reaches the app through a
 * prompt and returns the method's result. The methods take (WebView, String) and return String.
 */
public class JsBridgeChromeClient extends WebChromeClient {
    private static final String PREFIX = "jsbridge:";

    private final String mInjectedName;
    private final Class<?> mInjectedClass;
    private final String mJs;
    private boolean mInjected;

    public JsBridgeChromeClient(String injectedName, Class<?> injectedClass) {
        mInjectedName = injectedName;
        mInjectedClass = injectedClass;
        mJs = "javascript:(function(){if(window." + injectedName + ")return;window." + injectedName
                + "={call:function(m,a){return prompt('" + PREFIX + "'+JSON.stringify({method:m,arg:a===undefined?'':String(a)}));}};})()";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            mInjected = false;
        } else if (!mInjected) {
            view.loadUrl(mJs);
            mInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message == null || !message.startsWith(PREFIX)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        String answer = "";
        try {
            JSONObject call = new JSONObject(message.substring(PREFIX.length()));
            Method m = mInjectedClass.getMethod(call.optString("method"), WebView.class, String.class);
            if (Modifier.isStatic(m.getModifiers())) {
                Object r = m.invoke(null, view, call.optString("arg"));
                answer = r == null ? "" : String.valueOf(r);
            }
        } catch (Exception e) {
            answer = "";
        }
        result.confirm(answer);
        return true;
    }

    public String getInjectedName() {
        return mInjectedName;
    }
}
