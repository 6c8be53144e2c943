/*
 * Stand-in for the SDK's server, which can't be had here: the JDK's HTTP server on localhost.
 * POST /users/actions with action "register" and a clientId gives that client a user id (the same
 * one again for the same client) and a token, a JWT whose payload holds the user id.
 * GET /plugins/{key} answers the plugin of that key from plugins.txt, a key and a name a line.
 * Run from the project folder: java stubs/server/BelsaroServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BelsaroServer {

    private static final Map<String, String> plugins = new HashMap<>();
    private static final Map<String, String> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/server/plugins.txt"))) {
            String[] keyAndName = line.trim().split("\\s+", 2);
            if (keyAndName.length == 2) {
                plugins.put(keyAndName[0], keyAndName[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/users/actions", BelsaroServer::postUserAction);
        server.createContext("/plugins/", BelsaroServer::getPlugin);
        server.start();
    }

    private static void postUserAction(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String clientId = field(body, "clientId");
        if (!exchange.getRequestMethod().equals("POST") || !"register".equals(field(body, "action")) || clientId == null) {
            answer(exchange, 400, "{}");
            return;
        }
        String user = users.computeIfAbsent(clientId, id -> String.valueOf(users.size() + 1));
        String token = base64("{\"alg\":\"none\"}") + "." + base64("{\"user_id\":\"" + user + "\"}") + ".";
        answer(exchange, 200, "{\"tokenResponse\":{\"token\":\"" + token + "\",\"user\":\"" + user + "\"}}");
    }

    private static void getPlugin(HttpExchange exchange) throws IOException {
        String name = plugins.get(exchange.getRequestURI().getPath().substring("/plugins/".length()));
        if (name == null) {
            answer(exchange, 404, "{}");
        } else {
            answer(exchange, 200, "{\"name\":\"" + name + "\"}");
        }
    }

    /** The string value of a JSON field, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
