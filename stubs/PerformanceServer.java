/*
 * Stand-in for the performance server, which can't be had here: a small WebSocket server on
 * 127.0.0.1 (port -Dport, 6392 by default). It sends each JSON line typed on its standard input to
 * every app that has sent CONNECT, keeps the latest message of each type (a new PERFORMANCE drops
 * the others) and sends those that a device has not had yet, in the order they were typed, to an app
 * that sends CONNECT, and prints every message that an app sends.
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PerformanceServer {
    private static final Pattern TYPE = Pattern.compile("\"type\"\\s*:\\s*\"(\\w+)\"");
    private static final Pattern DEVICE_ID = Pattern.compile("\"deviceId\"\\s*:\\s*\"([^\"]*)\"");
    private static final Map<String, String> latest = new LinkedHashMap<>();
    /** The messages that each device has had, by device id and by each app that has sent CONNECT. */
    private static final Map<String, Set<String>> had = new HashMap<>();
    private static final Map<WebSocket, Set<String>> apps = new ConcurrentHashMap<>();

    private static String find(Pattern pattern, String message) {
        Matcher matcher = pattern.matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static void main(String[] args) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket app, String text) {
                        System.out.println("app: " + text);
                        if ("CONNECT".equals(find(TYPE, text))) {
                            synchronized (latest) {
                                Set<String> sent = had.computeIfAbsent(find(DEVICE_ID, text), device -> new HashSet<>());
                                apps.put(app, sent);
                                for (String message : latest.values()) {
                                    if (sent.add(message)) app.send(message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onClosing(WebSocket app, int code, String reason) {
                        apps.remove(app);
                        app.close(1000, null);
                    }

                    @Override
                    public void onFailure(WebSocket app, Throwable t, Response response) {
                        apps.remove(app);
                    }
                });
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("port", 6392));
        System.out.println("Performance server at ws://127.0.0.1:" + server.getPort()
                + ": type one JSON message a line");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String type = find(TYPE, line);
            if (type == null) {
                System.out.println("no type in: " + line);
                continue;
            }
            synchronized (latest) {
                if (type.equals("PERFORMANCE")) latest.clear();
                latest.remove(type);
                latest.put(type, line);
                for (Map.Entry<WebSocket, Set<String>> app : apps.entrySet()) {
                    app.getValue().add(line);
                    app.getKey().send(line);
                }
            }
        }
        server.shutdown();
    }
}
