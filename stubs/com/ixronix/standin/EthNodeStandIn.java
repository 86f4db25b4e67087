/*
 * Stand-in for the Ethereum node (JSON-RPC) and the Etherscan API, which can't be had. A plain
 * loopback server with a small in-memory ledger: ETH balances and nonces per address, MITC token
 * balances (an ERC-20 contract whose address the test names), and the transactions sent to it.
 * Signed raw transactions are decoded and their sender recovered from the signature; a transfer
 * moves its value (and its gas fee) only when the sender's nonce and balance allow it, else the
 * node answers a JSON-RPC error. Contract calls other than the token's balanceOf/transfer answer
 * an error ("execution reverted"), as a node does for a contract it doesn't have.
 * The Etherscan account lists (txlist, tokentx) and getstatus are answered from the same ledger.
 * start() points the code's Etherscan base at it through the system property "echo.etherscan";
 * the node's own address reaches the app through the game config (its "host"), which the test serves.
 */
package com.ixronix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EthNodeStandIn {
    /** The setting that points the code's Etherscan base at a server. */
    public static final String ETHERSCAN_PROPERTY = "echo.etherscan";
    private static final String TRANSFER = "a9059cbb";
    private static final String BALANCE_OF = "70a08231";

    private final HttpServer server;
    private final Map<String, BigInteger> balances = new LinkedHashMap<>();
    private final Map<String, BigInteger> tokens = new LinkedHashMap<>();
    private final Map<String, BigInteger> nonces = new LinkedHashMap<>();
    /** Mined transactions by hash, oldest first. */
    private final Map<String, Tx> txs = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();
    private String tokenContract;
    /** The Lucky Music game contract and its price of one MG (18 decimals) in MITC units. */
    private String gameContract;
    private BigInteger mitcPerMg;
    /** The game's current round; with no game transactions taken, its totals and pot stay zero. */
    private BigInteger gameRound = BigInteger.ONE;
    private BigInteger gasPrice = BigInteger.valueOf(2_000_000_000L);
    private long block = 100;

    /** One mined transaction. */
    public static final class Tx {
        public String hash, from, to, input, v, r, s;
        public BigInteger nonce, value, gasPrice, gas;
        public long block, time;
        /** The token transfer's receiver and amount, when this calls the token's transfer. */
        public String tokenTo;
        public BigInteger tokenValue;
    }

    private EthNodeStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "eth-node-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts on a free loopback port and points the code's Etherscan base at it. */
    public static EthNodeStandIn start() throws IOException {
        EthNodeStandIn s = new EthNodeStandIn();
        System.setProperty(ETHERSCAN_PROPERTY, s.url());
        return s;
    }

    /** The node's JSON-RPC URL (also the Etherscan base: its API sits under /api). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Empties the ledger. */
    public synchronized void clear() {
        balances.clear();
        tokens.clear();
        nonces.clear();
        txs.clear();
        calls.clear();
        tokenContract = null;
        gameContract = null;
        gameRound = BigInteger.ONE;
    }

    /**
     * Names the game contract, which prices an MG at {@code mitcPerMg} MITC units; its players
     * have earned nothing until they play (the stand-in takes no game transactions).
     */
    public synchronized void gameContract(String contract, BigInteger mitcPerMg) {
        this.gameContract = key(contract);
        this.mitcPerMg = mitcPerMg;
    }

    /** Sets the game's current round. */
    public synchronized void gameRound(long round) {
        gameRound = BigInteger.valueOf(round);
    }

    /** Gives {@code address} a balance of {@code wei}. */
    public synchronized void fund(String address, BigInteger wei) {
        balances.put(key(address), wei);
    }

    /** Names the token contract and gives {@code address} {@code amount} of its units. */
    public synchronized void fundToken(String contract, String address, BigInteger amount) {
        tokenContract = key(contract);
        tokens.put(key(address), amount);
    }

    public synchronized BigInteger balance(String address) {
        return balances.getOrDefault(key(address), BigInteger.ZERO);
    }

    public synchronized BigInteger tokenBalance(String address) {
        return tokens.getOrDefault(key(address), BigInteger.ZERO);
    }

    public synchronized List<Tx> transactions() {
        return new ArrayList<>(txs.values());
    }

    /** The JSON-RPC methods called so far, oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private static String key(String address) {
        return address == null ? null : Numeric.prependHexPrefix(address).toLowerCase();
    }

    private static String hex(BigInteger v) {
        return Numeric.encodeQuantity(v);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String out;
            if (ex.getRequestURI().getPath().startsWith("/api")) {
                System.out.println("ETHERSCAN GET " + ex.getRequestURI());
                out = etherscan(query(ex.getRequestURI().getRawQuery()));
            } else {
                JsonElement body = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                if (body.isJsonArray()) {
                    JsonArray all = new JsonArray();
                    for (JsonElement e : body.getAsJsonArray()) {
                        all.add(rpc(e.getAsJsonObject()));
                    }
                    out = all.toString();
                } else {
                    out = rpc(body.getAsJsonObject()).toString();
                }
            }
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject rpc(JsonObject request) {
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        response.add("id", request.get("id"));
        String method = request.get("method").getAsString();
        JsonArray params = request.has("params") ? request.getAsJsonArray("params") : new JsonArray();
        calls.add(method);
        System.out.println("ETH RPC " + method + " " + params);
        try {
            response.add("result", result(method, params));
        } catch (RpcError e) {
            JsonObject error = new JsonObject();
            // Every failure is answered with code -32000 here, an unknown method included, where a
            // real node answers -32601.
            error.addProperty("code", -32000);
            error.addProperty("message", e.getMessage());
            response.add("error", error);
        }
        return response;
    }

    private static final class RpcError extends Exception {
        RpcError(String message) {
            super(message);
        }
    }

    private JsonElement result(String method, JsonArray params) throws RpcError {
        switch (method) {
            case "net_version":
                return str("1");
            case "eth_blockNumber":
                // The block number starts at 100 and moves only when send mines a transaction, one
                // block each; a real chain advances on its own.
                return str(hex(BigInteger.valueOf(block)));
            case "eth_gasPrice":
                // A fixed 2 gwei, where a node derives the price from recent blocks.
                return str(hex(gasPrice));
            case "eth_getBalance":
                // The block tag in params[1] is ignored here and in eth_getTransactionCount, so a
                // query for an older block still gets today's figure; a real node answers for the
                // block asked.
                return str(hex(balance(params.get(0).getAsString())));
            case "eth_getTransactionCount":
                return str(hex(nonces.getOrDefault(key(params.get(0).getAsString()), BigInteger.ZERO)));
            case "eth_call":
                return str(call(params.get(0).getAsJsonObject()));
            case "eth_sendRawTransaction":
                return str(send(params.get(0).getAsString()));
            case "eth_getTransactionByHash": {
                Tx tx = txs.get(params.get(0).getAsString().toLowerCase());
                return tx == null ? com.google.gson.JsonNull.INSTANCE : txJson(tx);
            }
            case "eth_getTransactionReceipt": {
                Tx tx = txs.get(params.get(0).getAsString().toLowerCase());
                return tx == null ? com.google.gson.JsonNull.INSTANCE : receipt(tx);
            }
            default:
                throw new RpcError("the method " + method + " does not exist/is not available");
        }
    }

    private static JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }

    /** A read of the token contract: balanceOf(address). */
    private String call(JsonObject tx) throws RpcError {
        String to = key(tx.has("to") ? tx.get("to").getAsString() : null);
        String data = Numeric.cleanHexPrefix(tx.has("data") ? tx.get("data").getAsString() : "");
        if (to != null && to.equals(tokenContract) && data.startsWith(BALANCE_OF) && data.length() >= 8 + 64) {
            String owner = "0x" + data.substring(8 + 24, 8 + 64);
            return Numeric.toHexStringWithPrefixZeroPadded(tokenBalance(owner), 64);
        }
        if (to != null && to.equals(gameContract)) {
            if (data.startsWith(selector("getHowMuchMitcByMg(uint256)")) && data.length() >= 8 + 64) {
                BigInteger mg = new BigInteger(data.substring(8, 8 + 64), 16);
                return Numeric.toHexStringWithPrefixZeroPadded(
                        mg.multiply(mitcPerMg).divide(BigInteger.TEN.pow(18)), 64);
            }
            if (data.startsWith(selector("getPlayerEarnings(address)"))) {
                // winnings, general and affiliate earnings: none without plays
                return words(BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO);
            }
            if (data.startsWith(selector("getPlayerInfoByAddress(address)"))) {
                // the player's eight figures: none without plays
                BigInteger[] zeros = new BigInteger[8];
                java.util.Arrays.fill(zeros, BigInteger.ZERO);
                return words(zeros);
            }
            if (data.startsWith(selector("getCurrentRoundInfo()"))) {
                // round id, sound in lead, total MITC, pot and the four sounds' totals
                BigInteger[] round = new BigInteger[8];
                java.util.Arrays.fill(round, BigInteger.ZERO);
                round[0] = gameRound;
                return words(round);
            }
        }
        throw new RpcError("execution reverted");
    }

    private static String words(BigInteger... values) {
        StringBuilder out = new StringBuilder("0x");
        for (BigInteger v : values) {
            out.append(Numeric.toHexStringNoPrefixZeroPadded(v, 64));
        }
        return out.toString();
    }

    private static String selector(String signature) {
        return Numeric.cleanHexPrefix(Hash.sha3String(signature)).substring(0, 8);
    }

    /** Decodes, checks and mines a signed transaction; returns its hash. */
    private String send(String raw) throws RpcError {
        byte[] bytes = Numeric.hexStringToByteArray(raw);
        // Only a legacy signed transaction, an RLP list of nine fields, is taken; a real node also
        // takes typed EIP-2718 envelopes such as EIP-1559 transactions.
        List<RlpType> v = ((RlpList) RlpDecoder.decode(bytes).getValues().get(0)).getValues();
        if (v.size() != 9) {
            throw new RpcError("rlp: expected a signed transaction");
        }
        BigInteger nonce = uint(v.get(0)), price = uint(v.get(1)), gas = uint(v.get(2));
        byte[] toBytes = ((RlpString) v.get(3)).getBytes();
        String to = toBytes.length == 0 ? null : Numeric.toHexString(toBytes);
        BigInteger value = uint(v.get(4));
        String data = Numeric.toHexString(((RlpString) v.get(5)).getBytes());
        BigInteger rawV = uint(v.get(6));
        int sigV = rawV.intValue();
        byte[] r = Numeric.toBytesPadded(uint(v.get(7)), 32), s = Numeric.toBytesPadded(uint(v.get(8)), 32);
        RawTransaction tx = RawTransaction.createTransaction(nonce, price, gas, to, value, data);
        byte[] signed;
        if (sigV >= 35) {
            // EIP-155: the chain id is part of the signed message
            byte chainId = (byte) ((sigV - 35) / 2);
            signed = TransactionEncoder.encode(tx, chainId);
            sigV = sigV - chainId * 2 - 8;
        } else {
            signed = TransactionEncoder.encode(tx);
        }
        String from;
        try {
            from = "0x" + Keys.getAddress(Sign.signedMessageToKey(signed, new Sign.SignatureData((byte) sigV, r, s)));
        } catch (java.security.SignatureException e) {
            throw new RpcError("invalid sender");
        }
        BigInteger expected = nonces.getOrDefault(from, BigInteger.ZERO);
        if (!nonce.equals(expected)) {
            throw new RpcError(nonce.compareTo(expected) < 0 ? "nonce too low" : "nonce too high");
        }
        if (gas.compareTo(BigInteger.valueOf(21000)) < 0) {
            throw new RpcError("intrinsic gas too low");
        }
        // The fee is always 21000 gas at the offered price, even for a token transfer, which on a
        // real chain uses more gas and is charged for what it used; the receipt reports the same
        // 21000.
        BigInteger fee = BigInteger.valueOf(21000).multiply(price);
        if (balance(from).compareTo(value.add(gas.multiply(price))) < 0) {
            throw new RpcError("insufficient funds for gas * price + value");
        }
        Tx mined = new Tx();
        String input = Numeric.cleanHexPrefix(data);
        if (to != null && key(to).equals(tokenContract)) {
            if (!input.startsWith(TRANSFER) || input.length() < 8 + 128) {
                // A failing token transfer is turned away as an RPC error, so nothing is mined and
                // no nonce or fee is taken; a real node mines it with status 0x0 and charges the
                // gas.
                throw new RpcError("execution reverted");
            }
            mined.tokenTo = "0x" + input.substring(8 + 24, 8 + 64);
            mined.tokenValue = new BigInteger(input.substring(8 + 64, 8 + 128), 16);
            if (tokenBalance(from).compareTo(mined.tokenValue) < 0) {
                throw new RpcError("execution reverted");
            }
            // The token balances move directly and no Transfer event is recorded, so the receipt's
            // logs stay empty, unlike a real ERC-20 transfer.
            tokens.put(from, tokenBalance(from).subtract(mined.tokenValue));
            tokens.put(key(mined.tokenTo), tokenBalance(mined.tokenTo).add(mined.tokenValue));
        } else if (to == null) {
            throw new RpcError("contract creation is not served");
        }
        balances.put(from, balance(from).subtract(value).subtract(fee));
        balances.put(key(to), balance(to).add(value));
        nonces.put(from, nonce.add(BigInteger.ONE));
        mined.hash = Numeric.toHexString(Hash.sha3(bytes));
        mined.from = from;
        mined.to = key(to);
        mined.input = Numeric.prependHexPrefix(input);
        mined.v = hex(rawV);
        mined.r = Numeric.toHexString(r);
        mined.s = Numeric.toHexString(s);
        mined.nonce = nonce;
        mined.value = value;
        mined.gasPrice = price;
        mined.gas = gas;
        // Each accepted transaction is mined at once in a block of its own; a real node returns
        // the hash first and mines later, answering null for the receipt until then.
        mined.block = ++block;
        mined.time = System.currentTimeMillis() / 1000;
        txs.put(mined.hash, mined);
        return mined.hash;
    }

    private static BigInteger uint(RlpType t) {
        byte[] b = ((RlpString) t).getBytes();
        return b.length == 0 ? BigInteger.ZERO : new BigInteger(1, b);
    }

    private static JsonObject txJson(Tx tx) {
        JsonObject o = new JsonObject();
        o.addProperty("hash", tx.hash);
        o.addProperty("nonce", hex(tx.nonce));
        // The block hash is only the block number padded to 32 bytes, not a block's hash.
        o.addProperty("blockHash", Numeric.toHexStringWithPrefixZeroPadded(BigInteger.valueOf(tx.block), 64));
        o.addProperty("blockNumber", hex(BigInteger.valueOf(tx.block)));
        o.addProperty("transactionIndex", "0x0");
        o.addProperty("from", tx.from);
        o.addProperty("to", tx.to);
        o.addProperty("value", hex(tx.value));
        o.addProperty("gasPrice", hex(tx.gasPrice));
        o.addProperty("gas", hex(tx.gas));
        o.addProperty("input", tx.input);
        o.addProperty("v", tx.v);
        o.addProperty("r", tx.r);
        o.addProperty("s", tx.s);
        return o;
    }

    private static JsonObject receipt(Tx tx) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionHash", tx.hash);
        o.addProperty("transactionIndex", "0x0");
        o.addProperty("blockHash", Numeric.toHexStringWithPrefixZeroPadded(BigInteger.valueOf(tx.block), 64));
        o.addProperty("blockNumber", hex(BigInteger.valueOf(tx.block)));
        o.addProperty("cumulativeGasUsed", hex(BigInteger.valueOf(21000)));
        o.addProperty("gasUsed", hex(BigInteger.valueOf(21000)));
        o.addProperty("from", tx.from);
        o.addProperty("to", tx.to);
        o.addProperty("status", "0x1");
        o.add("logs", new JsonArray());
        return o;
    }

    /** The Etherscan module/action queries, answered from the ledger. */
    private synchronized String etherscan(Map<String, String> q) {
        JsonObject o = new JsonObject();
        String action = q.getOrDefault("action", "");
        // getstatus reports no error for any hash, even an unknown one; Etherscan reports the
        // transaction's real execution status.
        if ("getstatus".equals(action)) {
            JsonObject status = new JsonObject();
            status.addProperty("isError", "0");
            status.addProperty("errDescription", "");
            o.addProperty("status", "1");
            o.addProperty("message", "OK");
            o.add("result", status);
            return o.toString();
        }
        boolean token = "tokentx".equals(action);
        String address = key(q.get("address"));
        JsonArray list = new JsonArray();
        List<Tx> all = new ArrayList<>(txs.values());
        // The list is always newest first, and Etherscan's sort, startblock, endblock, page,
        // offset and contractaddress parameters are ignored.
        for (int i = all.size() - 1; i >= 0; i--) {
            Tx tx = all.get(i);
            String to = token ? key(tx.tokenTo) : tx.to;
            if (token != (tx.tokenTo != null) || !(tx.from.equals(address) || address.equals(to))) {
                continue;
            }
            // Entries carry only these fields, where Etherscan's also carry gas, nonce and input,
            // and for tokentx the contract address and token name, symbol and decimals.
            JsonObject t = new JsonObject();
            t.addProperty("blockNumber", String.valueOf(tx.block));
            t.addProperty("timeStamp", String.valueOf(tx.time));
            t.addProperty("hash", tx.hash);
            t.addProperty("from", tx.from);
            t.addProperty("to", to);
            t.addProperty("value", (token ? tx.tokenValue : tx.value).toString());
            t.addProperty("isError", "0");
            list.add(t);
        }
        o.addProperty("status", list.size() > 0 ? "1" : "0");
        o.addProperty("message", list.size() > 0 ? "OK" : "No transactions found");
        o.add("result", list);
        return o.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
