/*
 * Stand-in for the portal's API server, which can't be had here: a small HTTP server on the JDK
 * alone that answers the app's three calls (Rest.ApiInterface) and keeps its videos in memory.
 * Start: java stubs/portal/PortalApiServer.java 8080
 * then point the app at it with -Djadoo.api.url=http://localhost:8080/
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PortalApiServer {

    /** Saved videos, oldest first: id, student_id, url, title. */
    private static final List<String[]> videos = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        byte[] sliderImage = placeholderImage();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/slider", ex -> send(ex, "application/json",
                "{\"url\":" + quote("http://" + ex.getRequestHeaders().getFirst("Host") + "/slider.png") + "}"));
        server.createContext("/slider.png", ex -> send(ex, "image/png", sliderImage));
        server.createContext("/api/videos", ex -> send(ex, "application/json",
                videoList(params(ex.getRequestURI().getRawQuery()).get("deep_link"))));
        server.createContext("/api/video/save", ex -> {
            Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(ex, "application/json", "{\"status\":" + videoSave(form) + "}");
        });
        server.start();
        System.out.println("Portal API stand-in on http://localhost:" + port + "/");
    }

    private static synchronized boolean videoSave(Map<String, String> form) {
        String[] video = {String.valueOf(videos.size() + 1), form.get("student_id"), form.get("url"), form.get("title")};
        for (String field : video) {
            if (field == null || field.isEmpty()) {
                return false;
            }
        }
        videos.add(video);
        return true;
    }

    /** Newest first; a deep link whose last path segment is a saved video's id puts that video first. */
    private static synchronized String videoList(String deepLink) {
        List<String[]> list = new ArrayList<>(videos);
        Collections.reverse(list);
        if (deepLink != null) {
            String named = deepLink.replaceAll("/+$", "").replaceAll(".*/", "");
            list.stream().filter(v -> v[0].equals(named)).findFirst().ifPresent(v -> {
                list.remove(v);
                list.add(0, v);
            });
        }
        StringBuilder json = new StringBuilder("{\"videos\":{\"data\":[");
        for (String[] v : list) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"id\":").append(quote(v[0])).append(",\"url\":").append(quote(v[2]))
                    .append(",\"title\":").append(quote(v[3])).append("}");
        }
        return json.append("]}}").toString();
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    /** A plain blue 640x240 PNG: the slider image. */
    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x1e, 0x60, 0xc0));
        graphics.fillRect(0, 0, 640, 240);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        send(ex, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
