/*
 * Singleton that owns a TLS WebSocket connection to the IM server and matches replies to requests.
 * init stores the context, user, server URL and listener and builds the client. Once the socket
 * opens, login sends the user id and resolves a one-shot connect callback. send registers each
 * request under its seq in pendingRequests, guarded by pendingLock. Incoming batches are
 * acknowledged, pushed ops are forwarded to the listener, and replies complete their pending
 * requests, while errors and closes fail them all. A HeartbeatScheduler started by the constructor
 * calls sendHeartbeat, which sends a handshake when open and otherwise tries to reconnect.
 */
package com.ixronix.im.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.ImConfig;
import com.ixronix.echo.R;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImJoinRoom;
import com.ixronix.im.json.JsonHelper;
import com.ixronix.im.message.HandshakeRequest;
import com.ixronix.im.message.ImRequest;
import com.ixronix.im.message.JoinRoomRequest;
import com.ixronix.im.message.MessageAckRequest;
import com.ixronix.im.message.RoomStatusRequest;
import com.ixronix.im.message.TextChatRequest;
import com.ixronix.im.messages.ImChatMessageList;

import java.io.IOException;
import java.io.InputStream;

import rx.functions.Action1;

public class EchoImManager implements ImConnectionControl{
    public static final String LOG_TAG = "echo_im_manager";

    /**
     * Always true, so logDebug always writes.
     */
    protected static final boolean DEBUG_ENABLED = true;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile EchoImManager instance;
    private Context context;

    private String userId;

    private String serverUrl;

    private ImResultCallback listener;
    private boolean loggedIn;
    private int loginType;

    /**
     * The first call builds the instance, which starts the heartbeat loop. It must run on a thread
     * with a Looper, because the handler field is created with new Handler().
     */
    public static EchoImManager getInstance() {
        if (instance == null){
            synchronized (EchoImManager.class){
                if (instance == null)
                    instance = new EchoImManager();
            }
        }
        return instance;
    }

    /**
     * Clears manuallyClosed so a manually closed manager can connect again. It keeps only the
     * application context and rebuilds the client, closing any live one, but does not connect.
     * Must run before connect, send or close use the client.
     */
    public EchoImManager init(Context context,String serverUrl, String userId,int loginType,ImResultCallback listener){
        manuallyClosed = false;
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.loginType=loginType;
        this.serverUrl=serverUrl;
        setListener(listener);
        rebuildClient();
        Logs.d(LOG_TAG,"im 服务器地址："+serverUrl);
        return this;
    }

    private WebSocketClient2 client;
    /**
     * Connect timeout in milliseconds (20 000) passed to the client.
     */
    private int connectTimeout = 20 * 1000;
    private long connectStartTime;

    /**
     * A live client is closed before being replaced, so only one socket is active. If the
     * echo_im.bks asset cannot be opened, the client is still built with a null stream.
     */
    private void rebuildClient() {
      if (isOpen() || isConnecting() ) {
            client.close();
       }
      InputStream in=null;
      try {
          in=context.getAssets().open("echo_im.bks");
      } catch (IOException e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      client = new SslWebSocketClient(serverUrl, in, null, connectTimeout, webSocketListener, handler);
    }

    /**
     * Runs on socket errors and closes. A waiting connect callback gets false once and is cleared,
     * the listener is told, and every pending request fails and the map is emptied. Failed op-30
     * requests are reported with the [no_resp] prefix.
     */
    private void onConnectionError(Exception e){
        logDebug(e.toString());
        if(connectCallback !=null){
            connectCallback.call(false);
            connectCallback=null;
        }
        if(listener!=null){
            listener.onError2(e);
        }
        // The lock is needed because send and onMessage also touch the map.
        synchronized (pendingLock) {
            int count = pendingRequests.size();
            for (int i = 0; i < count; i++) {
                ImRequest request = pendingRequests.valueAt(i);
                if (request != null) {
                    request.dispatchError(e);
                    if (request.getMessage().getOp()==30){
                        reportLog(360,"[no_resp]"+request.toJson());
                    }
                }
            }
            pendingRequests.clear();
        }
    }

    private void reportLog(int type,String content){
        // Reports are sent only while the system setting open_im_log is 1.
        if(MSystem.getSystemSetting().open_im_log==1){
            ApiRequests.byTypeCodeAndId(type,content);
        }
    }

    public EchoImManager setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public EchoImManager setLoginType(int type) {
        this.loginType = type;
        return this;
    }

    /**
     * Called from onOpen2, so every opened socket logs in with the user id and login type. The
     * result resolves any waiting connect callback: true on success, false on error.
     */
    private void login() {
        loggedIn = false;
        ((TextChatRequest) TextChatRequest.create().setText(userId).setType(this.loginType).setCallback(new ImResultCallback<ImChat>() {
            @Override
            public void onSuccess(EchoBaseImMessage<ImChat> message) {
                loggedIn = true;
                if(connectCallback!=null){
                    connectCallback.call(loggedIn);
                    connectCallback=null;
                }
            }

            @Override
            public void onError2(Exception e) {
                loggedIn = false;
                if(connectCallback !=null){
                    connectCallback.call(loggedIn);
                    connectCallback=null;
                }
                logDebug("login error! retry! " + e);
            }
        })).send();
    }

    public void joinRoom(int roomId, ImResultCallback<ImJoinRoom> callback) {
        ((JoinRoomRequest) JoinRoomRequest.obtain2(70).setRoomId(roomId).setCallback(callback)).send();
    }

    public void leaveRoom(int roomId, ImResultCallback<ImJoinRoom> callback) {
        ((RoomStatusRequest) RoomStatusRequest.obtain3(80).setRoomId(roomId).setCallback(callback)).send();
    }

    /**
     * The constructor starts this, so heartbeats tick even before init. Before then, sendHeartbeat
     * falls to connectWithCallback, which returns early because userId is empty.
     */
    private final HeartbeatScheduler heartbeat = new HeartbeatScheduler();

    private EchoImManager() {
        heartbeat.start(this);
    }

    public boolean isConnecting() {
        return client != null && client.isConnecting();
    }

    public boolean isOpen() {
        return client != null && client.isOpen();
    }

    /**
     * Does nothing while connecting or open; otherwise reuses the current client without
     * rebuilding it. The client is null until init has run.
     */
    public void connect(){
        if(isConnecting()||isOpen()){
            return;
        }
        connectStartTime=System.currentTimeMillis();
        client.connect();
    }
    /**
     * One-shot: each holder calls it and then clears it. A non-null callback passed to
     * connectWithCallback replaces any unresolved one; a null callback keeps it.
     */
    Action1<Boolean> connectCallback;
    public void connectWithCallback(Action1<Boolean> callback){
        // With no network, manual close or no user id, it answers false at once and does nothing
        // else.
        if(!NetworkUtils.isNetworkAvailable()) {
            if(callback!=null){
                callback.call(false);
            }
            return;
        }
        if(manuallyClosed||TextUtils.isEmpty(userId)){
            if(callback!=null){
                callback.call(false);
            }
            return;
        }
        if(callback!=null){
            connectCallback=callback;
        }

        // Unlike connect, this always rebuilds the client, closing a socket that is open or
        // connecting, before connecting again.
        rebuildClient();
        client.connect();
    }

    /**
     * Does not set manuallyClosed, so the next heartbeat can reconnect; closeManually blocks that.
     */
    public void close(){
        if(client!=null)
        client.close();
    }

    /**
     * Requests waiting for a reply, keyed by their message seq cast to int.
     */
    private final SparseArray<ImRequest> pendingRequests = new SparseArray<ImRequest>();

    private final Object pendingLock = new Object();

    public WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onError(Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            onConnectionError(e);
        }

        @Override
        public void onMessage(String message) {
            logDebug("\n\nreceiver message -> " + message + "\n\n");
            // A batch that fails to parse leaves list null and is otherwise ignored.
            ImChatMessageList list = null;
            try {
                list = JsonHelper.fromJson(message, ImChatMessageList.class);
            } catch (Exception e) {
                Logs.e("error im message " + message);
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            if (list != null) {
                // The whole batch is acknowledged before any message is handled.
                MessageAckRequest.create().handleMessages(list);
                for(EchoBaseImMessage baseImMessage:list){
                    // For ops 60, 97 and 51: err_code 0 with an ImChat body goes to onSuccess;
                    // err_code 0 with another body type is dropped; a null body or a non-zero code
                    // goes to onError2.
                    if(baseImMessage!=null&&(baseImMessage.getOp()==ImConfig.code60_15||baseImMessage.getOp()==ImConfig.code97_64|| baseImMessage.getOp()==ImConfig.code51_56)){
                        if(listener!=null){
                            if(baseImMessage.getBody()!=null&&baseImMessage.getBody().getErr_code()==0){
                                if(baseImMessage.getBody() instanceof ImChat){
                                    listener.onSuccess(baseImMessage);
                                }
                            }else {
                                listener.onError2(new ImException(baseImMessage));
                            }
                        }
                    }
                }
                synchronized (pendingLock) {
                    for (EchoBaseImMessage m : list) {
                        if (m != null) {
                            // The cast wraps long seq values; for example, seq 4294967297 maps to
                            // key 1.
                            int seq = (int) m.getSeq();
                            ImRequest request = pendingRequests.get(seq);
                            if (request != null) {
                                // Codes 0 and 1001 count as success. A message that was already
                                // forwarded to the listener can still complete a request here.
                                if (m.getBody() != null && (m.getBody().getErr_code()==0||m.getBody().getErr_code()==ImConfig.code1001_43)) {
                                    request.dispatchMessage(m);
                                    if (m.getOp()==31)
                                        reportLog(360,message+request.toJson());
                                }else {
                                    request.dispatchError(new ImException(m));
                                    if (m.getOp()==11||m.getOp()==31)
                                        reportLog(360,message+request.toJson());
                                }
                                // Each request is completed once, then removed before being
                                // recycled so a recycled object never stays mapped. Messages whose
                                // seq has no pending request are ignored here.
                                pendingRequests.remove(seq);
                                request.recycle();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // A close is handled as a connection error, so pending requests fail and a waiting
            // connect callback gets false.
            onConnectionError(new Exception(code+" code "+" | reason"+reason+ "| remove"+remote));
        }

        @Override
        public void onOpen2(Object obj) {
            // Logs the time since connectStartTime, which only connect sets.
            Logs.timeConsuming(LOG_TAG+" im 连接时间",connectStartTime);
            login();
        }
    };

    /**
     * Sets the flag and clears userId only when a client exists. After that, connectWithCallback
     * refuses until init runs again.
     */
    public void closeManually(){
        if(client!=null) {
            client.close();
            manuallyClosed=true;
            userId=null;
        }
    }
    private boolean manuallyClosed=false;//是否手动关闭连接
    /**
     * Sends only while open; otherwise the request fails at once with the net_disconnect text. The
     * request is registered under its seq before sending and returned either way.
     */
    public ImRequest send(ImRequest request){
        // A null request, or one with no message, is returned unchanged with no error dispatched.
        if(request!=null){
            EchoBaseImMessage msg = request.getMessage();
            if(msg!=null){
                if(isOpen()){
                    String data = request.toJson();
                    synchronized (pendingLock) {
                        pendingRequests.put((int) msg.getSeq(), request);
                    }
                    // Because registration comes first, a reply that arrives right after sending
                    // already finds its request.
                    client.send(data);
                    // Outgoing op-30 payloads are reported with type 3600.
                    if (msg.getOp()==30)
                        reportLog(3600,data);
                }else {
                    request.dispatchError(
                            new Exception(AppProxy.getApp()
                                    .getString(R.string.net_disconnect)));}
            }
        }
        return request;
    }

    public void setListener(ImResultCallback listener) {
        this.listener = listener;
    }

    public static void logDebug(String message) {
        if (DEBUG_ENABLED) {
            // The tag is LOG_TAG followed by the package name.
            Log.d(LOG_TAG+ APPConfig.getPackageName(), message);
        }
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    /**
     * Runs only with a network. When neither connecting nor open, it reconnects with a null
     * callback, which keeps any callback already waiting; otherwise it does nothing.
     */
    @Override
    public void reconnectIfNeeded() {
        boolean netAvailable=isNetworkAvailable();
        if(!netAvailable){
            return;
        }
        if (!isConnecting() && !isOpen()) {
            connectWithCallback(null);
        } else {
            if (!isOpen()) {

            } else {

            }
        }
    }

    @Override
    public void sendHeartbeat() {
        if (isOpen()) {
            send(HandshakeRequest.create());
        } else {
            reconnectIfNeeded();
        }
    }

    /**
     * Linear scan of pending requests for one whose content id equals the message's id; requests
     * with no content or no id are skipped.
     */
    public boolean containsMessage(IMMessage message) {
        synchronized (pendingLock) {
            int count = pendingRequests.size();
            for (int i = 0; i < count; i++) {
                int key = pendingRequests.keyAt(i);
                ImChatContent data = pendingRequests.get(key).getContent();
                if (data != null && data.getId() != null && data.getId().equals(message.getId())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = AppProxy.getApp();
        // True only when there is an active network that reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Bound to the Looper of the thread that created the manager; it is passed to each new client.
     */
    private Handler handler=new Handler();
}
