/*
 * Stand-in for the writer service (https://www.writer-service.example), for tests only: an
 * in-memory user store on the JDK's HTTP server, bound to 127.0.0.1. Point the app at it with
 * -Dloopback.www.writer-service.example=<getPort()>. Every answer is {"retcode": int, "detail": ...}:
 * retcode 0 and the user {userbid, password, phone, token} on success, otherwise retcode equal to
 * the HTTP status (400, 401, 404) and a message string.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WriterServiceServer {

    private static final String REGISTER = "/v1/users/register/";
    private static final String LOGIN = "/v1/users/login/";
    private static final String INFO = "/v1/users/info/";

    private final Gson mGson = new Gson();
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final HttpServer mServer;
    private Headers mLastHeaders = new Headers();

    /**
     * Binds 127.0.0.1:port (0 = any free port); call start() to serve.
     */
    public WriterServiceServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * The token given to a registered user, or null.
     */
    public synchronized String tokenOf(String userbid) {
        Account account = mAccounts.get(userbid);
        return account == null ? null : account.token;
    }

    /**
     * A header of the last request received (name case-insensitive), or null if it had none.
     */
    public synchronized String lastRequestHeader(String name) {
        return mLastHeaders.getFirst(name);
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        mLastHeaders = new Headers();
        mLastHeaders.putAll(exchange.getRequestHeaders());
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Account input;
        try {
            input = mGson.fromJson(readBody(exchange), Account.class);
        } catch (JsonParseException e) {
            reply(exchange, 400, new JsonPrimitive("body is not valid JSON"));
            return;
        }
        if ("POST".equals(method) && REGISTER.equals(path)) {
            register(exchange, input);
        } else if ("POST".equals(method) && LOGIN.equals(path)) {
            login(exchange, input);
        } else if ("PATCH".equals(method) && INFO.equals(path)) {
            updateInfo(exchange, input, exchange.getRequestHeaders().getFirst("AuthToken"));
        } else {
            reply(exchange, 404, new JsonPrimitive("no endpoint " + method + " " + path));
        }
    }

    private void register(HttpExchange exchange, Account input) throws IOException {
        if (input == null || isEmpty(input.userbid) || isEmpty(input.password)) {
            reply(exchange, 400, new JsonPrimitive("userbid and password are required"));
            return;
        }
        if (mAccounts.containsKey(input.userbid)) {
            reply(exchange, 400, new JsonPrimitive("user " + input.userbid + " already exists"));
            return;
        }
        Account account = new Account();
        account.userbid = input.userbid;
        account.password = input.password;
        account.phone = input.phone;
        account.token = UUID.randomUUID().toString().replace("-", "");
        mAccounts.put(account.userbid, account);
        reply(exchange, 200, mGson.toJsonTree(account));
    }

    private void login(HttpExchange exchange, Account input) throws IOException {
        Account account = input == null || input.userbid == null ? null : mAccounts.get(input.userbid);
        if (account == null || !account.password.equals(input.password)) {
            reply(exchange, 401, new JsonPrimitive("wrong user name or password"));
            return;
        }
        reply(exchange, 200, mGson.toJsonTree(account));
    }

    private void updateInfo(HttpExchange exchange, Account input, String token) throws IOException {
        Account account = null;
        for (Account candidate : mAccounts.values()) {
            if (candidate.token.equals(token)) {
                account = candidate;
            }
        }
        if (account == null) {
            reply(exchange, 401, new JsonPrimitive(token == null ? "AuthToken missing" : "AuthToken unknown"));
            return;
        }
        if (input != null && input.phone != null) {
            account.phone = input.phone;
        }
        if (input != null && input.password != null) {
            account.password = input.password;
        }
        reply(exchange, 200, mGson.toJsonTree(account));
    }

    private void reply(HttpExchange exchange, int status, JsonElement detail) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", status == 200 ? 0 : status);
        answer.add("detail", detail);
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * A stored user; also the shape of request bodies and of the detail answered.
     */
    private static class Account {
        String userbid;
        String password;
        String phone;
        String token;
    }
}
