/*
 * Serves fake Pinterest pin pages and media from two local servers, one plain and one over TLS,
 * each on a port picked when it starts. Both servers share the same handler logic: pin.it paths
 * redirect, media paths return a fixed-size byte body, pin paths return the HTML built by page,
 * and any other path gets a 404. Single byte ranges are honored, so partial downloads can be
 * tested. The TLS side relies on sslContext, which builds a keystore once per JVM and also
 * installs it as the default trust store.
 */
package muu.downloader.pinterest;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Pin pages and media on 127.0.0.1, over http and https: /pinterest.com/pin/{100 video, 200 images,
 * 300 story, 400 no JSON, 500 no pins, 600 story without media, 700 video without a story id},
 * /pinterest.com/media/{name} (4 KiB of bytes; cut.mp4 breaks off after its first KiB), and
 * /pin.it/{id} redirecting to that pin.
 */
public class PinServer {
    public final HttpServer http;
    public final HttpsServer https;

    public PinServer() throws Exception {
        // Port 0 lets the OS choose a free port, so the real ports are always read back through
        // getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The configurator is set here, before start() is called in the loop below.
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            // Each server's redirects point at its own scheme and port, so a pin.it link followed
            // over https stays on https.
            String base = (server == https ? "https://127.0.0.1:" : "http://127.0.0.1:") + server.getAddress().getPort();
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if (path.startsWith("/pin.it/")) {
                    // substring(8) drops "/pin.it/", so "/pin.it/100" redirects to base +
                    // "/pinterest.com/pin/100".
                    exchange.getResponseHeaders().add("Location", base + "/pinterest.com/pin/" + path.substring(8));
                    // A length of -1 means the response has no body.
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                } else if (path.startsWith("/pinterest.com/media/")) {
                    body = new byte[4096];
                    // Every byte of a media body is the path's length cast to a byte, so the same
                    // path always yields the same 4096 bytes.
                    Arrays.fill(body, (byte) path.length());
                } else if (path.startsWith("/pinterest.com/pin/")) {
                    // substring(19) drops "/pinterest.com/pin/" and the remaining slashes are
                    // removed, so "/pinterest.com/pin/100/" is read as id "100".
                    body = page(base + "/pinterest.com/media/", path.substring(19).replace("/", "")).getBytes(StandardCharsets.UTF_8);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Only "bytes=from-" and "bytes=from-to" are handled. Any other Range form falls
                // through to a full 200 response.
                if (range != null && range.matches("bytes=\\d+-\\d*")) {
                    String[] ends = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(ends[0]);
                    // An open end, or one past the body, is clamped to the last byte. For example,
                    // "bytes=1000-" on a 4096-byte body gives range 1000-4095 and 3096 bytes, sent
                    // with status 206.
                    int to = ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
                    exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                    body = Arrays.copyOfRange(body, from, to + 1);
                    exchange.sendResponseHeaders(206, body.length);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    // For cut.mp4, only 1024 bytes are written even though the headers announced
                    // the full length, so a download of it ends early.
                    out.write(body, 0, path.endsWith("cut.mp4") && body.length > 1 ? 1024 : body.length);
                }
            });
            server.start();
        }
    }

    /**
     * The path is given without a leading slash, as in url("pin.it/100").
     */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
    }

    public String httpsUrl(String path) {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    static String image(String media, String name, int w, int h) {
        return "{\"url\":\"" + media + name + "\",\"width\":" + w + ",\"height\":" + h + "}";
    }

    static String video(String media, String name, int w, int h) {
        // Each video entry also carries a thumbnail URL made by appending ".jpg" to the video's
        // name.
        return "{\"url\":\"" + media + name + "\",\"thumbnail\":\"" + media + name + ".jpg\",\"width\":" + w + ",\"height\":" + h + "}";
    }

    /** The page of a pin, its JSON on one line as Pinterest serves it. */
    public static String page(String media, String id) {
        String pin;
        // Each id selects the pin's own JSON fields. 400 returns a page with no JSON, 500 returns
        // JSON without pins, and any other id gets a pin with a null story id and no media.
        switch (id) {
            case "100":
                // The story id is null here but absent for 700, and the tests rely on both forms
                // counting as a normal pin.
                pin = "\"story_pin_data_id\":null,\"videos\":{\"video_list\":{\"V_720P\":" + video(media, "clip.mp4", 720, 1280) + "}},"
                        + "\"images\":{\"736x\":" + image(media, "cover.jpg", 736, 1308) + "}";
                break;
            case "200":
                // The image keys are out of size order and 474x repeats the 736 file, which lets
                // tests check both sorting and repeated URLs.
                pin = "\"story_pin_data_id\":null,\"images\":{\"60x60\":" + image(media, "s60.jpg", 60, 60)
                        + ",\"736x\":" + image(media, "s736.png", 736, 920) + ",\"236x\":" + image(media, "s236.jpg", 236, 295)
                        + ",\"474x\":" + image(media, "s736.png", 736, 920) + "}";
                break;
            case "300":
                pin = "\"story_pin_data_id\":\"s1\"";
                break;
            case "400":
                return "<html><body>no pin here</body></html>";
            case "500":
                return "<script type=\"application/json\">{\"props\":{\"initialReduxState\":{\"users\":{}}}}</script>";
            case "600":
                pin = "\"story_pin_data_id\":\"s2\"";
                break;
            case "700":
                pin = "\"videos\":{\"video_list\":{\"V_720P\":" + video(media, "cut.mp4", 720, 1280) + "}}";
                break;
            default:
                pin = "\"story_pin_data_id\":null";
        }
        // The stories are included in every page, but only pins 300 and 600 refer to them. s1 has
        // an image page and a video page, each with two sizes; s2 holds only a text block.
        String story = "\"storyPins\":{\"s1\":{\"pages\":[{\"blocks\":[{\"image\":{\"images\":{\"474x\":" + image(media, "p1.jpg", 474, 600)
                + ",\"750x\":" + image(media, "p1big.jpg", 750, 950) + "}}}]},{\"blocks\":[{\"video\":{\"video_list\":{\"V_EXP4\":"
                + video(media, "p2small.mp4", 240, 426) + ",\"V_EXP6\":" + video(media, "p2.mp4", 540, 960) + "}}}]}]},"
                + "\"s2\":{\"pages\":[{\"blocks\":[{\"text\":\"hello\"}]}]}}";
        // The page JSON sits in a script tag with the __PWS_DATA__ id. Pins are keyed by id, and
        // the pin's creator is looked up under users.
        return "<html><head><script id=\"__PWS_DATA__\" type=\"application/json\">{\"props\":{\"initialReduxState\":{\"pins\":{\"" + id
                + "\":{\"native_creator\":\"u1\"," + pin + "}},\"users\":{\"u1\":{\"first_name\":\"Ann\",\"image_medium_url\":\""
                + media + "ann.jpg\"}}," + story + "}}}</script></head><body></body></html>";
    }

    /**
     * A self-signed certificate for 127.0.0.1, made with the JDK's keytool and trusted by this JVM,
     * so the app's own OkHttp clients load the https pages.
     */
    static SSLContext sslContext;

    /**
     * Synchronized together with the static cache, so both servers and any later instances share
     * one keystore and keytool runs at most once per JVM.
     */
    static synchronized SSLContext sslContext() throws Exception {
        if (sslContext != null) {
            return sslContext;
        }
        File store = File.createTempFile("pinserver", ".p12");
        // createTempFile only reserves a unique name; the file is removed so that keytool creates
        // the keystore there itself.
        store.delete();
        // The SAN entry matters because https hostname checks match an IP address against the
        // certificate's subject alternative names.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "pin",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
        // The output is discarded, so only the exit code shows whether the keystore was made.
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        // Pointing the JVM's default trust store at this file makes clients with default SSL
        // settings accept the self-signed certificate. This has to happen before such a client
        // builds its default context.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        // Passing null for the trust managers and the random source leaves the JDK defaults in
        // place; the server only needs the key managers.
        sslContext.init(keys.getKeyManagers(), null, null);
        return sslContext;
    }
}
