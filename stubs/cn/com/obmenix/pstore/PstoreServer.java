/*
 * Stand-in for the Pstore server's user-info service (see README): a JDK HttpsServer on 127.0.0.1
 * with a free port, made with the one client id (app key) that it accepts. Its key is the test
 * key in stubs/pstore-server.p12, which the build names as the JVM's default key store and trust
 * store (javax.net.ssl.*), so that the client's default certificate checks accept it. Users are
 * added by token, and a token can be marked expired. Put address() into the provider's linkinfo
 * row as pstore_address, so that LinkInfo.getHost points PstoreAPIImpl at it.
 */
package cn.com.obmenix.pstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class PstoreServer {

    private final String clientId;
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Set<String> expired = ConcurrentHashMap.newKeySet();
    private final HttpsServer server;

    public PstoreServer(String clientId) throws IOException, GeneralSecurityException {
        this.clientId = clientId;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/pstore/service/user/userInfo", this::userInfo);
        server.start();
    }

    /** host:port of the service */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** user holds username, realname, phone, deptId, deptName and description */
    public void addUser(String token, JSONObject user) {
        users.put(token, user);
    }

    public void expire(String token) {
        expired.add(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String token = query.get("access_token");
        if (!clientId.equals(query.get("client_id"))) {
            reply(exchange, 400, error("400.1", "invalid client_id"));
        } else if (token == null || !users.containsKey(token)) {
            reply(exchange, 401, error("401.1", "invalid access_token"));
        } else if (expired.contains(token)) {
            reply(exchange, 401, error("401.2", "access_token expired"));
        } else {
            reply(exchange, 200, users.get(token).toString());
        }
    }

    private static String error(String ret, String msg) {
        return "{\"ret\":" + JSONObject.quote(ret) + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
