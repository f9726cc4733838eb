/*
 * Stand-in host for every server the app calls: the app's own HTTP API (ComInterface, Api.BASE_URL),
 * the HeWeather s6 weather service (WeatherService) and the WeChat device API
 * (UploadAddress2WXManager). One local HTTP server (the JDK's com.sun.net.httpserver) answers them
 * all by request path; start() points the app at it through the system property sma.server.url.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServers {
    /** The setting that points every address the app names at this machine. */
    public static final String URL_PROPERTY = "sma.server.url";

    private static StubServers sCurrent;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mUrl;
    private final AppApiStandIn mApi;
    private final WeatherStandIn mWeather = new WeatherStandIn();
    private final WeChatStandIn mWeChat = new WeChatStandIn();

    private StubServers(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mApi = new AppApiStandIn(mUrl);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the servers on 127.0.0.1:port (0 = any free port) and sets sma.server.url to them. */
    public static synchronized StubServers start(int port) throws IOException {
        stop();
        sCurrent = new StubServers(port);
        System.setProperty(URL_PROPERTY, sCurrent.mUrl);
        return sCurrent;
    }

    public static synchronized void stop() {
        if (sCurrent != null) {
            sCurrent.mServer.stop(0);
            sCurrent.mExecutor.shutdownNow();
            if (sCurrent.mUrl.equals(System.getProperty(URL_PROPERTY))) {
                System.clearProperty(URL_PROPERTY);
            }
            sCurrent = null;
        }
    }

    public static synchronized StubServers current() {
        return sCurrent;
    }

    public String url() {
        return mUrl;
    }

    public AppApiStandIn api() {
        return mApi;
    }

    public WeatherStandIn weather() {
        return mWeather;
    }

    public WeChatStandIn weChat() {
        return mWeChat;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request req = new Request(exchange);
            String path = req.path;
            int api = path.indexOf("/api/v1/");
            Reply reply;
            if (path.startsWith("/files/")) {
                byte[] file = mApi.file(path.substring("/files/".length()));
                reply = file == null ? new Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                        : new Reply(200, "application/octet-stream", file);
            } else if (path.startsWith("/s6/weather/")) {
                reply = Reply.json(mWeather.handle(path.substring("/s6/weather/".length()), req));
            } else if (path.startsWith("/cgi-bin/") || path.startsWith("/device/")) {
                reply = Reply.json(mWeChat.handle(path.substring(1), req));
            } else if (api >= 0) {
                reply = Reply.json(mApi.handle(path.substring(api + "/api/v1/".length()), req));
            } else {
                reply = new Reply(404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {   // the API's "server exception" answer
            Map<String, Object> error = new HashMap<>();
            error.put("code", 4000);
            error.put("msg", e.toString());
            byte[] body = new Gson().toJson(error).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object answer) {
            return new Reply(200, "application/json;charset=utf-8",
                    new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One uploaded multipart part. */
    static class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A request's path, its query and form fields (one map), its multipart parts and raw body. */
    static class Request {
        final String path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
            }
        }

        String get(String name) {
            return fields.get(name);
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** Splits the body at "--boundary"; each part is headers, a blank line, then its bytes. */
        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;   // past the delimiter and CRLF
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] bytes = new byte[Math.max(0, next - 2 - (headersEnd + 4))];   // the CRLF before next
                System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        parts.put(name, new Part(fileName, bytes));
                    } else {
                        fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static String headerParam(String headers, String param) {
            String key = " " + param + "=\"";
            int i = headers.indexOf(key);
            if (i < 0) key = ";" + param + "=\"";
            i = headers.indexOf(key);
            if (i < 0) return null;
            int from = i + key.length();
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
