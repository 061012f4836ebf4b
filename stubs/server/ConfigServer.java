package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Stand-in for the game's config server (not rebuilt): answers GET /<game_channel_version> with
 * the JSON config it is given, XOR-ed with the key '1' and Base64-encoded, the way
 * GameConfig.importConfig reads it. Any other path gets 404.
 * Usage: ConfigServer <port> <game_channel_version> <config.json>
 */
public class ConfigServer {
    private final HttpServer server;

    public ConfigServer(int port, String gameChannelVersion, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= '1';
        }
        byte[] answer = Base64.getEncoder().encode(bytes);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().equals("/" + gameChannelVersion);
            reply(exchange, known ? 200 : 404, known ? answer : new byte[0]);
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String json = Files.readString(Path.of(args[2]));
        new ConfigServer(Integer.parseInt(args[0]), args[1], json);
        System.out.println("config server on http://localhost:" + args[0] + "/" + args[1]);
    }
}
