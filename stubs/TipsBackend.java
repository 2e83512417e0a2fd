/*
 * Small working replacement of the tips backend (the real one can't be had here).
 * Start: java stubs/TipsBackend.java 8080, then give the app -Dtips.base_url=http://127.0.0.1:8080/primium/
 * POST <base path>updateuser.php with the app's JSON body {"email": .., "val": ..} stores that
 * email's paid value, prints it, and replies in BaseResponse's JSON shape (success, message).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipsBackend {

    static final Map<String, String> paidValues = new ConcurrentHashMap<>();
    static final Pattern FIELD = Pattern.compile("\"(email|val)\"\\s*:\\s*\"([^\"\\\\]*)\"");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String reply;
            if (!exchange.getRequestURI().getPath().endsWith("/updateuser.php")) {
                status = 404;
                reply = reply(false, "Not found");
            } else if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
                reply = reply(false, "POST only");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> fields = new HashMap<>();
                Matcher matcher = FIELD.matcher(body);
                while (matcher.find()) {
                    fields.put(matcher.group(1), matcher.group(2));
                }
                if (fields.size() < 2) {
                    reply = reply(false, "Unreadable body");
                } else {
                    paidValues.put(fields.get("email"), fields.get("val"));
                    System.out.println("stored: email=\"" + fields.get("email") + "\" val=" + fields.get("val"));
                    reply = reply(true, "Stored");
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("tips backend on http://127.0.0.1:" + port + "/primium/");
    }

    static String reply(boolean success, String message) {
        return "{\"success\":" + success + ",\"message\":\"" + message + "\"}";
    }
}
