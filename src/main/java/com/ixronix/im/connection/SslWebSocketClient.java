/*
 * Opens a TLS websocket whose client keys and trusted certificates both come from one keystore,
 * and passes the socket's events on to a WebSocketListener. The constructor loads the keystore
 * from the given stream, or from a file it opens and closes itself when that stream is null. It
 * then builds an SSLContext from the keystore and installs an unconnected socket from that
 * context's factory. Message, close and error events are posted to the supplied Handler, so the
 * listener runs on that handler's thread. Open events are delivered directly on whatever thread
 * the library calls them from.
 */
package com.ixronix.im.connection;

import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.channels.NotYetConnectedException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class SslWebSocketClient extends WebSocketClient implements WebSocketClient2 {


    /**
     * Receives the forwarded events and can be replaced through setCallback. onOpen checks it for
     * null, but the posted message, close and error runnables do not, so a null listener there
     * becomes an exception that the runnable catches and logs.
     */
    private WebSocketListener callback;
    /**
     * Must be non-null, because every message, close and error event is posted through it.
     */
    Handler  handler;

    public SslWebSocketClient(String uri, InputStream
            pKeyStr, Map<String, String>
                                      headers, int connectTimeout,
                              WebSocketListener
                                      callback,
                              Handler handler) {
        // Draft_17 selects the standard RFC 6455 handshake of the websocket library; the headers
        // go into the opening request and connectTimeout limits how long the connect may take.
        super(URI.create(uri), new Draft_17(), headers, connectTimeout);
        this.handler = handler;
        this.callback = callback;
        // Set only when this constructor opens the file itself, so the finally block closes that
        // stream and never the caller's.
        FileInputStream ownStream = null;
        try {
            if (pKeyStr == null) {
                File f = new File("/Users/someuser/" +
                        "Documents/echo_im.jks");
                ownStream = new FileInputStream(f);
                pKeyStr = ownStream;
            }
            KeyStore ks = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // The same keystore and password feed both the key managers and the trust managers
            // below, so this one store supplies the client key and also the certificates the
            // server is checked against.
            ks.load(pKeyStr, "<KEYSTORE_PASSWORD>".toCharArray());

            KeyManagerFactory kmf =
                    KeyManagerFactory.getInstance(KeyManagerFactory
                            .getDefaultAlgorithm());
            kmf.init(ks, "<KEYSTORE_PASSWORD>".toCharArray());

            TrustManagerFactory tmf =
                    TrustManagerFactory.getInstance
                            (TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);

            SSLContext sc = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider pick its default randomness source.
            sc.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            SocketFactory factory = sc.getSocketFactory();
            // The socket is created unconnected; the library connects it to the URI when the
            // client connects.
            setSocket(factory.createSocket());
        } catch (Exception e) {
            // Any setup failure is only printed, and the constructor still returns normally.
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (ownStream != null) {
                try {
                    ownStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void setCallback(WebSocketListener callback) {
        this.callback = callback;
    }

    @Override
    public void send(String req) throws NotYetConnectedException {
        try {
            super.send(req);
            EchoImManager.getInstance();
            EchoImManager.logDebug("send message -> " + req);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        // Open is delivered directly, not through the handler, and is skipped when no listener is
        // set.
        if (callback != null) {
            callback.onOpen2(handshake);
        }
    }

    @Override
    public void onMessage(final String message) {
        // Posting moves the listener call onto the handler's thread; the message is final so the
        // runnable can capture it, and exceptions from the listener are logged instead of reaching
        // the socket thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onMessage(message);
                } catch (Exception e) {
                    Logs.e("SSLWebSocketClient " + e);
                }
            }
        });

    }

    @Override
    public void onClose(final int code, final String reason, final boolean remote) {
        // Close details are captured as finals and delivered on the handler's thread, with the
        // same catch-and-log guard as onMessage.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onClose(code,reason,remote);
                } catch (Exception e) {
                    Logs.e("SSLWebSocketClient " + e);
                }
            }
        });

    }

    @Override
    public void onError(final Exception ex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(ex);
                } catch (Exception e) {
                    Logs.e("SSLWebSocketClient " + e);
                }
            }
        });

    }

    /**
     * Required by WebSocketClient2 but empty here; open events arrive through onOpen, which
     * forwards them to the listener's onOpen2.
     */
    @Override
    public void onOpen2(Object handshakedata) {
    }

    private static final TrustManager[] trustAllManagers = new TrustManager[]{new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {

        }
    }};
}
