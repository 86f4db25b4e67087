/*
 * Stand-in for the app's IM server, the WebSocket chat service that com.ixronix.im.ImConfig names
 * (serverUrls), which can't be had. A plain loopback WebSocket server (Java-WebSocket's
 * WebSocketServer) speaking the app's own JSON frames as com.ixronix.im.connection.EchoImManager
 * and com.ixronix.im.message.* send and read them: the client sends one frame
 * {"op":..,"seq":..,"body":{..}}, the server sends JSON arrays of frames. A reply carries the
 * request's seq and op + 1 with body err_code 0 (the client matches replies by seq only):
 *   op 50 login (body.token.sess_id)  -> 51; the session must be one a test gave with session(),
 *                                        else the login is refused (err_code LOGIN_REFUSED)
 *   op 10 heartbeat                   -> 11
 *   op 30 chat (category 10/11 to the user t_id, category 30 to the group sr_id)
 *                                     -> 31 with the new m_id and m_time, and the chat is relayed as
 *                                        op 60 (s_id = sender) to the receiver, or to every other
 *                                        member of the group (members: addGroupMember() and users
 *                                        that joined the room with op 70)
 *   op 61 ack (body.acks: m_ids)      -> 62; the acked messages leave the user's offline queue
 *   op 96 fetch unacked messages      -> 97 with body.batch_messages (op 60 frames) and end 1
 *   op 70 join rooms (body.rooms)     -> 71; op 80 leave rooms -> 81
 * Messages relayed to a user stay in that user's queue until acked, so a user that is offline
 * gets them with op 97 after the next login. Frames the server sends on its own (op 60) carry
 * seq -1, which matches no request of the client. deliver() lets a test send a chat as another
 * user. Nothing is stored beyond the running server.
 * startServer() points the client at it through the system property "echo.im" (read by
 * ImConfig.getServerUrl); with the property unset the code's own hosts stay.
 */
package com.ixronix.im.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImStandIn extends WebSocketServer {
    /** The setting that points the IM client at a server (a ws:// URL). */
    public static final String PROPERTY = "echo.im";
    /** err_code of a refused login (unknown session); any non-zero code fails the client's login. */
    public static final int LOGIN_REFUSED = 1000;
    /** err_code of a request the server can't serve (not logged in, unknown op). */
    public static final int BAD_REQUEST = 1002;

    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;
    private final Map<String, Long> sessions = new HashMap<>();
    /** Logged-in connections and the user each one belongs to. */
    private final Map<WebSocket, Long> users = new HashMap<>();
    /** Relayed messages per receiver, kept until acked (by m_id, in order). */
    private final Map<Long, LinkedHashMap<Long, JsonObject>> queues = new HashMap<>();
    /** Group or room id -> member user ids. */
    private final Map<Long, Set<Long>> members = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private long nextMessageId = 1;

    private ImStandIn() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
                Collections.<Draft>singletonList(new Draft_17()));
    }

    /** Starts on a free loopback port and points the app's IM client at it. */
    public static ImStandIn startServer(boolean pointApp) throws InterruptedException {
        ImStandIn s = new ImStandIn();
        s.start();
        if (!s.started.await(10, TimeUnit.SECONDS) || s.failure != null) {
            throw new IllegalStateException("IM stand-in did not start", s.failure);
        }
        if (pointApp) {
            System.setProperty(PROPERTY, s.url());
        }
        return s;
    }

    public static ImStandIn startServer() throws InterruptedException {
        return startServer(true);
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/0x8";
    }

    public void shutdown() throws InterruptedException {
        stop(1000);
        System.clearProperty(PROPERTY);
    }

    /** The session id (the app's session cookie) that logs in as userId. */
    public synchronized ImStandIn session(String sessId, long userId) {
        sessions.put(sessId, userId);
        return this;
    }

    public synchronized ImStandIn addGroupMember(long groupId, long userId) {
        membersOf(groupId).add(userId);
        return this;
    }

    /** Every frame the server received, as sent, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Whether userId has a logged-in connection. */
    public synchronized boolean isOnline(long userId) {
        return users.containsValue(userId);
    }

    /**
     * Sends a chat from fromUserId as if that user had sent op 30: category 10 to the user toId,
     * category 30 to the members of the group toId. content is the JSON of the chat content
     * ({"type":..,"text":..}). Returns the new m_id.
     */
    public synchronized long deliver(long fromUserId, int category, int contentType, long toId, String content) {
        JsonObject chat = new JsonObject();
        chat.addProperty("category", category);
        chat.addProperty("c_t", contentType);
        chat.addProperty("t_id", toId);
        if (category == 30) {
            chat.addProperty("sr_id", toId);
        }
        chat.addProperty("m_time", System.currentTimeMillis() * 1000);
        chat.add("c", new JsonParser().parse(content));
        return relay(fromUserId, chat);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // The server socket itself failed (e.g. could not bind): startServer() reports it.
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        received.add(message);
        JsonObject frame;
        try {
            frame = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int op = frame.has("op") ? frame.get("op").getAsInt() : 0;
        long seq = frame.has("seq") ? frame.get("seq").getAsLong() : 0;
        JsonObject body = frame.has("body") && frame.get("body").isJsonObject()
                ? frame.getAsJsonObject("body") : new JsonObject();
        Long user = users.get(conn);
        if (op == 50) {
            login(conn, seq, body);
            return;
        }
        if (user == null) {
            reply(conn, op, seq, error(BAD_REQUEST));
            return;
        }
        switch (op) {
            case 10:
                reply(conn, op, seq, new JsonObject());
                break;
            case 30: {
                long mId = relay(user, body);
                JsonObject r = new JsonObject();
                r.addProperty("m_id", mId);
                r.addProperty("m_time", body.has("m_time") ? body.get("m_time").getAsLong() : 0);
                r.addProperty("category", body.has("category") ? body.get("category").getAsInt() : 0);
                r.addProperty("t_id", body.has("t_id") ? body.get("t_id").getAsLong() : 0);
                reply(conn, op, seq, r);
                break;
            }
            case 61: {
                LinkedHashMap<Long, JsonObject> queue = queues.get(user);
                if (queue != null && body.has("acks") && body.get("acks").isJsonArray()) {
                    for (JsonElement id : body.getAsJsonArray("acks")) {
                        queue.remove(id.getAsLong());
                    }
                }
                reply(conn, op, seq, new JsonObject());
                break;
            }
            case 96: {
                JsonArray batch = new JsonArray();
                LinkedHashMap<Long, JsonObject> queue = queues.get(user);
                if (queue != null) {
                    for (JsonObject m : queue.values()) {
                        batch.add(frame(60, -1, m));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("batch_messages", batch);
                r.addProperty("end", 1);
                reply(conn, op, seq, r);
                break;
            }
            case 70:
            case 80: {
                if (body.has("rooms") && body.get("rooms").isJsonArray()) {
                    for (JsonElement room : body.getAsJsonArray("rooms")) {
                        if (op == 70) {
                            membersOf(room.getAsLong()).add(user);
                        } else {
                            membersOf(room.getAsLong()).remove(user);
                        }
                    }
                }
                JsonObject r = new JsonObject();
                r.add("rooms", body.has("rooms") ? body.get("rooms") : new JsonArray());
                reply(conn, op, seq, r);
                break;
            }
            default:
                reply(conn, op, seq, error(BAD_REQUEST));
        }
    }

    private void login(WebSocket conn, long seq, JsonObject body) {
        String sessId = null;
        if (body.has("token") && body.get("token").isJsonObject()) {
            JsonObject token = body.getAsJsonObject("token");
            if (token.has("sess_id") && !token.get("sess_id").isJsonNull()) {
                sessId = token.get("sess_id").getAsString();
            }
        }
        Long user = sessId == null ? null : sessions.get(sessId);
        if (user == null) {
            users.remove(conn);
            reply(conn, 50, seq, error(LOGIN_REFUSED));
            // a refused client is let go, so its next connect logs in afresh
            conn.close(1008, "login refused");
            return;
        }
        users.put(conn, user);
        JsonObject r = new JsonObject();
        r.addProperty("t_id", user);
        reply(conn, 50, seq, r);
    }

    /** Stamps a chat with a new m_id and sender, queues it for its receivers and sends it to those online. */
    private long relay(long fromUserId, JsonObject chat) {
        long mId = nextMessageId++;
        JsonObject m = chat.deepCopy();
        m.remove("err_code");
        m.addProperty("m_id", mId);
        m.addProperty("s_id", fromUserId);
        int category = m.has("category") ? m.get("category").getAsInt() : 10;
        Set<Long> to = new HashSet<>();
        if (category == 30) {
            long group = m.has("sr_id") ? m.get("sr_id").getAsLong() : (m.has("t_id") ? m.get("t_id").getAsLong() : 0);
            to.addAll(membersOf(group));
            to.remove(fromUserId);
        } else if (m.has("t_id")) {
            to.add(m.get("t_id").getAsLong());
        }
        for (Long receiver : to) {
            LinkedHashMap<Long, JsonObject> queue = queues.get(receiver);
            if (queue == null) {
                queue = new LinkedHashMap<>();
                queues.put(receiver, queue);
            }
            queue.put(mId, m);
            JsonArray frames = new JsonArray();
            frames.add(frame(60, -1, m));
            for (Iterator<Map.Entry<WebSocket, Long>> it = users.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<WebSocket, Long> e = it.next();
                if (e.getValue().equals(receiver) && e.getKey().isOpen()) {
                    e.getKey().send(frames.toString());
                }
            }
        }
        return mId;
    }

    private Set<Long> membersOf(long id) {
        Set<Long> s = members.get(id);
        if (s == null) {
            s = new HashSet<>();
            members.put(id, s);
        }
        return s;
    }

    private static JsonObject error(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("err_code", code);
        return o;
    }

    private static JsonObject frame(int op, long seq, JsonObject body) {
        JsonObject f = new JsonObject();
        f.addProperty("op", op);
        f.addProperty("seq", seq);
        f.add("body", body);
        return f;
    }

    private static void reply(WebSocket conn, int requestOp, long seq, JsonObject body) {
        if (!body.has("err_code")) {
            body.addProperty("err_code", 0);
        }
        JsonArray frames = new JsonArray();
        frames.add(frame(requestOp + 1, seq, body));
        if (conn.isOpen()) {
            conn.send(frames.toString());
        }
    }
}
