/*
 * Stand-in for the SDK's server, for the tests and the example: an HTTP server on 127.0.0.1 at a
 * free port, set as the system property "sdk.server" that FinalHttp sends every request to. Paths
 * are /api/<name>; each reply is {"state":1,"data":{...}}, or {"state":0,"msg":...} when a needed
 * parameter is missing or the token is unknown. Accounts live in memory: one per Huawei player id
 * ("hw:" key) or guest uid ("agc:" key). Names in down answer HTTP 500, names in refused state 0.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class SdkServer {
    public final Set<String> down = new HashSet<String>();
    public final Set<String> refused = new HashSet<String>();
    /** 0: never; N: code 1 from the Nth report of a guest on. */
    public int forceBindAfter = 0;
    public int interval = 1;
    public final Map<String, String> accounts = new HashMap<String, String>();

    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Integer> reports = new HashMap<String, Integer>();
    private final HttpServer server;
    private final String payKey;
    private int nextUid = 10001;
    private int nextOrder = 1;

    private SdkServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        payKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/api/".length());
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                query.put("_name", name);
                String body;
                int status = 200;
                synchronized (SdkServer.this) {
                    requests.add(query);
                    if (down.contains(name)) {
                        status = 500;
                        body = "server error";
                    } else {
                        try {
                            body = answer(name, query);
                        } catch (Exception e) {
                            status = 500;
                            body = String.valueOf(e);
                        }
                    }
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static SdkServer start() throws Exception {
        return new SdkServer();
    }

    public void stop() {
        server.stop(0);
    }

    /** The parameters of each request made to that name, in order. */
    public synchronized List<Map<String, String>> requests(String name) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : requests) {
            if (name.equals(request.get("_name"))) {
                list.add(request);
            }
        }
        return list;
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private String answer(String name, Map<String, String> q) throws Exception {
        String[] needed = NEEDED.get(name);
        if (needed == null) {
            return fail("未知接口 " + name);
        }
        for (String key : needed) {
            if (q.get(key) == null) {
                return fail("缺少参数 " + key);
            }
        }
        if (refused.contains(name)) {
            return fail("拒绝请求");
        }
        String uid = q.get("token") == null ? null : tokens.get(q.get("token"));
        if (q.get("token") != null && uid == null) {
            return fail("token无效");
        }
        JSONObject pdata = q.get("pdata") == null ? new JSONObject() : new JSONObject(q.get("pdata"));
        String player = "hw:" + pdata.optString("playerId");
        Map<String, Object> data = new HashMap<String, Object>();
        if (name.equals("getReferByChannel")) {
            data.put("REFER", "hw_" + q.get("adid"));
        } else if (name.equals("init")) {
            data.put("appid", "10" + q.get("gid"));
            data.put("paykey", payKey);
        } else if (name.equals("verifyToken")) {
            String key = pdata.has("playerId") ? player : "agc:" + pdata.optString("uid");
            if (!accounts.containsKey(key)) {
                accounts.put(key, String.valueOf(nextUid++));
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, accounts.get(key));
            data.put("uid", accounts.get(key));
            data.put("token", token);
            data.put("uname", "sy_" + accounts.get(key));
        } else if (name.equals("checkBound")) {
            boolean bound = accounts.containsKey(player);
            data.put("isBound", bound ? 1 : 0);
            data.put("tip", bound ? "该华为账号已绑定其他游戏账号" : "");
        } else if (name.equals("transferBound")) {
            accounts.put(player, uid);
        } else if (name.equals("reportAuthDuration")) {
            int count = reports.containsKey(uid) ? reports.get(uid) + 1 : 1;
            reports.put(uid, count);
            boolean bound = false;
            for (Map.Entry<String, String> entry : accounts.entrySet()) {
                bound |= entry.getKey().startsWith("hw:") && entry.getValue().equals(uid);
            }
            data.put("needStop", bound ? "1" : "0");
            data.put("code", forceBindAfter > 0 && count >= forceBindAfter ? 1 : 0);
            data.put("interval", interval);
        } else if (name.equals("order")) {
            data.put("moid", "M" + uid + "_" + nextOrder++);
            data.put("productname", q.get("productName"));
            data.put("productdescription", q.get("productDes"));
            data.put("userid", "890086" + q.get("gid"));
            data.put("username", "SY Games");
        }
        return new JSONObject().put("state", 1).put("data", new JSONObject(data)).toString();
    }

    private static String fail(String msg) throws Exception {
        return new JSONObject().put("state", 0).put("msg", msg).toString();
    }

    private static final Map<String, String[]> NEEDED = new HashMap<String, String[]>();

    static {
        NEEDED.put("getReferByChannel", new String[]{"adid", "gid", "pid", "time", "sign"});
        NEEDED.put("init", new String[]{"gid", "pid", "refer", "appkey"});
        NEEDED.put("verifyToken", new String[]{"gid", "pdata"});
        NEEDED.put("checkBound", new String[]{"pdata", "token"});
        NEEDED.put("transferBound", new String[]{"pdata", "token"});
        NEEDED.put("reportAuthDuration", new String[]{"token"});
        NEEDED.put("order", new String[]{"token", "pdata", "productId", "money"});
        NEEDED.put("track", new String[]{"event"});
        NEEDED.put("mdev", new String[]{"dev"});
    }
}
