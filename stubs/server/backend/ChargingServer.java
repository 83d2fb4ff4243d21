// Stand-in for the operators' charging servers (Irancell on port 8090, MCI on 8091) and the
// store's seller API, which can't be had here. Nobody is subscribed, and a charge is refused
// unless a test's own call to setCharging allows it. Requests are XML; replies are
// {"status", "Param"} as the app reads them; the Password header is checked.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChargingServer {
    static final String OPERATOR_PASSWORD = "PASSWORD";
    private static ChargingServer running;
    final Set<String> subscribed = new HashSet<>();
    final Map<String, String> approveCodes = new HashMap<>();
    private boolean charging;

    private ChargingServer() throws IOException {
        for (int port : new int[]{8090, 8091}) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", this::handle);
            http.start();
        }
    }

    public static synchronized ChargingServer start() {
        if (running == null) {
            try {
                running = new ChargingServer();
            } catch (IOException e) {
                throw new IllegalStateException("charging stand-in could not start", e);
            }
        }
        return running;
    }

    public synchronized void reset() {
        subscribed.clear();
        approveCodes.clear();
        charging = false;
    }

    /** Lets the operator charge the user's credit. */
    public synchronized void setCharging(boolean charging) {
        this.charging = charging;
    }

    public synchronized String approveCode(String number) {
        return approveCodes.get(number);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        // Any path under the store's publisher API gets 200 and an empty JSON object, unless an
        // empty token precedes :cancel. The stub checks no OAuth bearer token, ignores the HTTP
        // method and never looks the token up. The Google Play Developer API differs: it requires
        // authorization, rejects purchase tokens it does not know, and answers a subscription
        // lookup with the subscription resource rather than an empty object.
        if (path.startsWith("/ws/androidpublisher/")) {
            // a subscription token, issued by the store, is cancelled; an empty one is unknown
            boolean known = !path.contains("/tokens/:cancel");
            status = known ? 200 : 404;
            body = known ? "{}" : "{\"error\":\"subscription not found\"}";
        } else {
            String xml = BackendServer.read(exchange.getRequestBody());
            synchronized (this) {
                body = answer(exchange.getRequestHeaders().getFirst("UserName"), exchange.getRequestHeaders().getFirst("Password"),
                        exchange.getRequestHeaders().getFirst("DateTime"), exchange.getRequestHeaders().getFirst("ACK"),
                        field(xml, "Function"), field(xml, "MobileNumber")).toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static JsonObject reply(String status, String param) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("Param", param);
        return o;
    }

    JsonObject answer(String user, String password, String dateTime, String ack, String function, String number) {
        if (password == null || !password.equals(md5(OPERATOR_PASSWORD + dateTime + user + ack)))
            return reply("2", "رمز درخواست نادرست است");
        if (number == null || !number.matches("09\\d{9}"))
            return reply("3", "شماره تلفن نادرست است");
        switch (function == null ? "" : function) {
            case "SubscribeStatus":
                return reply("0", subscribed.contains(number) ? "Successful" : "UnSubscribe");
            case "ApproveMobileNumber":
                String code = String.valueOf(1000 + new Random().nextInt(9000));
                approveCodes.put(number, code);
                return reply("0", "Subscribe=Successful;ApporoveCode=" + code);
            case "SubscribeRequest":
                if (!charging)
                    return reply("4", "اعتبار کافی نیست؛ هزینه اشتراک کسر نشد");
                subscribed.add(number);
                return reply("0", "Successful");
            case "UnSubscribeRequest":
                if (!subscribed.remove(number))
                    return reply("4", "این شماره عضو سرویس نیست");
                return reply("0", "true");
            default:
                return reply("1", "درخواست ناشناخته");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
