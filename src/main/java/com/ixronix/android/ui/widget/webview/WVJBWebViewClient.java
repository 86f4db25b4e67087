package com.ixronix.android.ui.widget.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewClient carrying a message bridge between the page's JavaScript and the app. The page
 * gets a {@code window.WebViewJavascriptBridge} with {@code send(data, callback)},
 * {@code registerHandler(name, handler)} and {@code callHandler(name, data, callback)}; the app
 * registers named {@link WVJBHandler}s and calls the page's handlers with
 * {@link #callHandler(String, Object, WVJBResponseCallback)}. A message is JSON:
 * {@code {handlerName, data, callbackId}} for a call, {@code {responseId, responseData}} for an
 * answer. Pages may also ask for queued messages through a {@code wvjbscheme://} URL.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";

    private static final String SCHEME = "wvjbscheme";
    private static final String NATIVE_NAME = "_WVJBNative";

    /**
     * The page side of the bridge, put into every page once it has loaded.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1,queue=[];"
            + "function post(m){if(window." + NATIVE_NAME + "){" + NATIVE_NAME + ".send(JSON.stringify(m));}else{queue.push(m);"
            + "var f=document.createElement('iframe');f.style.display='none';f.src='" + SCHEME + "://__WVJB_QUEUE_MESSAGE__';"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}}"
            + "function send(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function handle(json){var m=JSON.parse(json);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){c(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var reply=null;if(m.callbackId){var cid=m.callbackId;reply=function(d){post({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:bridge._messageHandler;"
            + "if(h){h(m.data,reply);}}"
            + "var bridge={"
            + "init:function(h){bridge._messageHandler=h;},"
            + "send:function(data,cb){send(null,data,cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,data,cb){send(n,data,cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromJava:handle};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    /**
     * Gives an answer back to whoever sent the message.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /**
     * Handles a message from the page; {@code callback} is null when the page wants no answer.
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected final WebView webView;

    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    private long uniqueId;
    private boolean logging;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    /**
     * @param messageHandler handles messages the page sends without a handler name
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
    }

    public void enableLogging(boolean enable) {
        logging = enable;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public Map<String, WVJBHandler> getMessageHandlers() {
        return messageHandlers;
    }

    /**
     * Sends data to the page's default handler.
     */
    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    /**
     * The answer a handler gives when it has nothing to say.
     */
    public static JSONObject createUndefineJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("status", "undefined");
            object.put("message", "undefined handler");
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return object;
    }

    // ================= page =================

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new page has no bridge yet; hold messages until it is put in.
        if (startupMessageQueue == null) {
            startupMessageQueue = new ArrayList<>();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:" + BRIDGE_JS);
        // Messages sent before the page had the bridge go out now.
        List<JSONObject> queued = startupMessageQueue;
        startupMessageQueue = null;
        if (queued != null) {
            for (JSONObject message : queued) {
                dispatchMessage(message);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME + "://")) {
            if (url.contains("__WVJB_QUEUE_MESSAGE__")) {
                flushMessageQueue();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    // ================= messages =================

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            log("bad message", e);
            return;
        }
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = JSONObject.quote(message.toString());
        final String script = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromJava(" + json + ");";
        log("send " + message, null);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    private void flushMessageQueue() {
        webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value == null || "null".equals(value)) {
                    return;
                }
                try {
                    // The script returns a JSON string, which arrives quoted once more.
                    String json = new JSONArray("[" + value + "]").getString(0);
                    JSONArray messages = new JSONArray(json);
                    for (int i = 0; i < messages.length(); i++) {
                        processMessage(messages.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    log("bad queue " + value, e);
                }
            }
        });
    }

    private void processMessage(JSONObject message) {
        log("receive " + message, null);
        String responseId = message.optString("responseId", null);
        if (responseId != null && !responseId.isEmpty()) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(value(message.opt("responseData")));
            }
            return;
        }
        WVJBResponseCallback reply = null;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null && !callbackId.isEmpty()) {
            reply = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        log("bad response", e);
                        return;
                    }
                    dispatchMessage(response);
                }
            };
        }
        String handlerName = message.optString("handlerName", null);
        WVJBHandler handler = handlerName != null && !handlerName.isEmpty()
                ? messageHandlers.get(handlerName) : messageHandler;
        if (handler == null) {
            log("no handler for " + handlerName, null);
            if (reply != null) {
                reply.callback(createUndefineJsonObject());
            }
            return;
        }
        try {
            handler.request(value(message.opt("data")), reply);
        } catch (Exception e) {
            Log.e(TAG, "handler " + handlerName + " failed", e);
        }
    }

    private static Object value(Object o) {
        return o == JSONObject.NULL ? null : o;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void log(String message, Throwable e) {
        if (logging) {
            Log.d(TAG, message, e);
        }
    }

    /**
     * Receives the page's messages (on a background thread) and handles them on the main thread.
     */
    private class NativeBridge {
        @JavascriptInterface
        public void send(final String json) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        processMessage(new JSONObject(json));
                    } catch (JSONException e) {
                        log("bad message " + json, e);
                    }
                }
            });
        }
    }
}
