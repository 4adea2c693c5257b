/*
 * Stand-in for the shop's web server (http://www.shop.example), which is not to be had here.
 * The app reaches it as its HTTP proxy, so it answers by path and query whatever the host:
 *   POST /mobile/index.php?r=site/api/AndroidVersion  the version code of the app it offers
 *   POST /mobile/index.php?r=site/api/Uploadheadimg   saves the base64 PNG `userface` as <store_id>.png
 *                                                     in its folder and answers 1; else 0
 *   GET  /data/apk/kdy.apk                            that file from its folder
 * Run with the JDK alone: java stubs/ShopServer.java <port> <versionCode> <folder>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class ShopServer {
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String versionCode = args[1];
        Path folder = Path.of(args[2]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String api = path.equals("/mobile/index.php") && exchange.getRequestMethod().equals("POST")
                    ? exchange.getRequestURI().getQuery() : null;
            Path apk = folder.resolve("kdy.apk");
            if (path.equals("/data/apk/kdy.apk") && Files.isRegularFile(apk)) {
                answer(exchange, 200, Files.readAllBytes(apk));
            } else if ("r=site/api/AndroidVersion".equals(api)) {
                answer(exchange, 200, versionCode.getBytes(StandardCharsets.UTF_8));
            } else if ("r=site/api/Uploadheadimg".equals(api)) {
                answer(exchange, 200, upload(form(exchange), folder) ? new byte[] {'1'} : new byte[] {'0'});
            } else {
                answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("shop stand-in on 127.0.0.1:" + port + ", offering version " + versionCode + " from " + folder);
    }

    private static boolean upload(Map<String, String> form, Path folder) throws IOException {
        String storeId = form.getOrDefault("store_id", "");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(form.getOrDefault("userface", ""));
        } catch (IllegalArgumentException notBase64) {
            return false;
        }
        if (!storeId.matches("\\d+") || !Arrays.equals(PNG, Arrays.copyOf(image, PNG.length))
                || ImageIO.read(new ByteArrayInputStream(image)) == null) {
            return false;
        }
        Files.write(folder.resolve(storeId + ".png"), image);
        System.out.println("saved " + storeId + ".png");
        return true;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
