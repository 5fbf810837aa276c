package oukserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the two servers the app calls, which can't be had here: the SAS server
 * (App/Rauth.aspx) and NewAppServer (token.php, getPushMessages.php). Accounts and messages come
 * from data.json beside this file; token.php keeps what it is sent. The app reaches it through the
 * JVM's proxy setting (http.proxyHost / http.proxyPort), so each request comes here with its
 * absolute URL and nothing connects to the hosts written in the app. Each answer closes its
 * connection, so that a test that moves the proxy setting is heard at once.
 */
public class OukServer {
    /** The fields of each token.php request, oldest first. */
    public static final List<Map<String, String>> tokens = new CopyOnWriteArrayList<>();

    private static HttpServer server;
    private static JsonObject data;

    /** Starts once, on a free local port, and points the JVM's HTTP proxy at it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (FileReader reader = new FileReader("stubs/oukserver/data.json", StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/App/Rauth.aspx", exchange -> {
            Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
            String answer = "N";
            for (JsonElement element : data.getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (account.get("account").getAsString().equals(query.get("STDID"))
                        && account.get("password").getAsString().equals(query.get("PWD"))) {
                    answer = account.get("name").getAsString() + "|" + account.get("guid").getAsString();
                }
            }
            send(exchange, answer);
        });
        server.createContext("/token.php", exchange -> {
            Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            tokens.add(form);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", !form.getOrDefault("token", "").isEmpty());
            send(exchange, answer.toString());
        });
        server.createContext("/getPushMessages.php", exchange -> {
            Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonElement items = data.getAsJsonObject("messages").get(form.getOrDefault("account", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.addProperty("msg", "");
            answer.add("items", items == null ? new JsonArray() : items);
            send(exchange, answer.toString());
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
