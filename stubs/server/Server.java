import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend and picture/web hosts: HTTP on 127.0.0.1:80, HTTPS on
 * 127.0.0.1:443, routed by path alone. Seed data come from data/*.txt; all changes live in memory.
 * Usage: java -cp classes Server KEYSTORE [DATA_DIR]
 */
public class Server {

    static Path dataDir;
    static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, String> uploadTypes = new HashMap<>();
    static final Map<Integer, byte[]> placeholders = new HashMap<>();
    static final Object lock = new Object();
    static final Pattern RELATIVE = Pattern.compile("^([+-]\\d+)( .*)?$");

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        String keystore = args.length > 0 ? args[0] : "target/server.jks";
        dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        for (String t : new String[] {"categorys", "citys", "organizers", "places", "costs", "screens",
                "users", "orders", "comments", "experiences", "nodes", "ads", "favorites"}) {
            tables.put(t, load(t));
        }
        String host = System.getProperty("server.host", "127.0.0.1");
        int httpPort = Integer.getInteger("server.http", 80);
        int httpsPort = Integer.getInteger("server.https", 443);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", Server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        int back = http.getAddress().getPort();

        char[] pass = System.getProperty("server.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress bind = InetAddress.getByName(host);
        front(new ServerSocket(httpPort, 50, bind), back);
        front(ssl.getServerSocketFactory().createServerSocket(httpsPort, 50, bind), back);
        System.out.println("nby server on http://" + host + ":" + httpPort + " and https://" + host + ":" + httpsPort);
    }

    /**
     * Accepts connections (plain or TLS) and hands each to the HttpServer on the back port, with the
     * request line's raw bytes (the app sends query values unencoded: Chinese, spaces) percent-encoded
     * first, since HttpServer refuses such a request line. Each connection carries one request.
     */
    static void front(ServerSocket ss, int back) {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket client = ss.accept();
                    new Thread(() -> relay(client, back)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    static void relay(Socket client, int back) {
        try (Socket c = client; Socket b = new Socket("127.0.0.1", back)) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) >= 0 && ch != '\n') line.write(ch);
            byte[] raw = line.toByteArray();
            int first = indexOf(raw, (byte) ' ', 0);
            int last = lastIndexOf(raw, (byte) ' ');
            ByteArrayOutputStream fixed = new ByteArrayOutputStream();
            for (int i = 0; i < raw.length; i++) {
                int v = raw[i] & 0xff;
                boolean inTarget = first >= 0 && last > first && i > first && i < last;
                if (inTarget && (v <= 0x20 || v >= 0x7f || "\"<>\\^`{|}".indexOf(v) >= 0)) {
                    fixed.write(String.format("%%%02X", v).getBytes(StandardCharsets.US_ASCII));
                } else {
                    fixed.write(v);
                }
            }
            fixed.write('\n');
            OutputStream bo = b.getOutputStream();
            bo.write(fixed.toByteArray());
            bo.flush();
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(bo);
                } catch (Exception ignored) {
                }
            });
            up.setDaemon(true);
            up.start();
            b.getInputStream().transferTo(c.getOutputStream());
            c.getOutputStream().flush();
        } catch (Exception ignored) {
        }
    }

    static int indexOf(byte[] a, byte v, int from) {
        for (int i = from; i < a.length; i++) if (a[i] == v) return i;
        return -1;
    }

    static int lastIndexOf(byte[] a, byte v) {
        for (int i = a.length - 1; i >= 0; i--) if (a[i] == v) return i;
        return -1;
    }

    /** Reads a '|'-separated file: '#' lines are comments, the first other line names the columns. */
    static List<Map<String, String>> load(String name) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(dataDir.resolve(name + ".txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                String v = i < cells.length ? cells[i] : "";
                String col = header[i].toLowerCase();
                if (col.contains("time") || col.contains("date")) v = resolveDate(v);
                row.put(header[i], v);
            }
            rows.add(row);
        }
        return rows;
    }

    /** "+3" or "-2 10:00:00" are days from today (and a time); anything else is kept. */
    static String resolveDate(String v) {
        Matcher m = RELATIVE.matcher(v);
        if (!m.matches()) return v;
        String d = LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString();
        return m.group(2) == null ? d : d + m.group(2);
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String lower = path.toLowerCase();
            byte[] body = readAll(ex.getRequestBody());
            String type = "application/json; charset=utf-8";
            byte[] out;
            int api = lower.indexOf("/api/1/");
            if (api >= 0) {
                Map<String, String> params = params(ex, body);
                String endpoint = lower.substring(api + 7);
                String result;
                synchronized (lock) {
                    result = Api.call(endpoint, params, body, ex);
                }
                if (result == null) {
                    send(ex, 404, type, Json.write(Json.obj("Message", "没有此接口")).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                System.out.println(ex.getRequestMethod() + " " + path + " " + params);
                out = result.getBytes(StandardCharsets.UTF_8);
            } else if (lower.endsWith("/getipinfo2.php")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                out = Json.write(Json.obj("code", 0, "data", Json.obj("ip", ip, "country", "中国", "area", "华北",
                        "region", "北京市", "city", "北京市", "isp", "本地网络"))).getBytes(StandardCharsets.UTF_8);
            } else if (lower.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                out = emptyZip();
            } else if (lower.equals("/") || lower.endsWith(".html") || lower.matches("/place/[^/.]+/?")) {
                type = "text/html; charset=utf-8";
                synchronized (lock) {
                    out = Api.page(path).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                String key = path.substring(1);
                int bang = key.indexOf('!');
                if (bang >= 0) key = key.substring(0, bang);
                synchronized (lock) {
                    out = uploads.get(key);
                    if (out != null) type = uploadTypes.get(key);
                }
                if (out == null) {
                    type = "image/png";
                    out = placeholder(key);
                }
            }
            send(ex, 200, type, out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        Json.write(Json.obj("Message", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] out) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Query parameters, plus the fields of a url-encoded form body. */
    static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        decodeInto(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = ct == null ? !ex.getRequestURI().getPath().toLowerCase().endsWith("/upload")
                : ct.toLowerCase().startsWith("application/x-www-form-urlencoded");
        if (body.length > 0 && form) {
            decodeInto(new String(body, StandardCharsets.ISO_8859_1), p);
        }
        return p;
    }

    static void decodeInto(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(k), decode(v));
        }
    }

    /** Percent-decodes as UTF-8; raw bytes that came unencoded are kept as UTF-8 too. */
    static String decode(String s) {
        byte[] raw = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i++) {
            byte b = raw[i];
            if (b == '+') {
                bo.write(' ');
            } else if (b == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
                bo.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
                i += 2;
            } else {
                bo.write(b);
            }
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    /** A small solid PNG whose colour follows the path, so different pictures look different. */
    static byte[] placeholder(String key) throws Exception {
        int shade = Math.abs(key.hashCode() % 6);
        synchronized (placeholders) {
            byte[] png = placeholders.get(shade);
            if (png == null) {
                Color[] colors = {new Color(0x5f, 0xd8, 0xff), new Color(0xff, 0x9f, 0x43), new Color(0x7b, 0xc6, 0x7b),
                        new Color(0xe5, 0x73, 0x73), new Color(0x95, 0x75, 0xcd), new Color(0xa1, 0x88, 0x7f)};
                BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(colors[shade]);
                g.fillRect(0, 0, 160, 120);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                png = bo.toByteArray();
                placeholders.put(shade, png);
            }
            return png;
        }
    }

    /** An empty ZIP archive (end-of-central-directory record only): the update's APK file. */
    static byte[] emptyZip() {
        byte[] z = new byte[22];
        z[0] = 0x50;
        z[1] = 0x4b;
        z[2] = 0x05;
        z[3] = 0x06;
        return z;
    }
}
