/*
 * Stub server (stand-in for the purchase service and the file host, which can't be had here):
 * real logic over the data files beside it (areas.json, products.json, version.json), state in
 * memory. The SMS with a login code is printed on this console.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer -Dexec.args=8080
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String[] FEES = {"packingPrice", "loadAmount", "boxPrice", "bottlePrice", "quiltPrice", "otherAmount"};

    private final HttpServer server;
    private final JSONArray areas = load("areas.json").getJSONArray("areas");
    private final JSONArray products = load("products.json").getJSONArray("products");
    private final JSONObject version = load("version.json").getJSONObject("version");
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + stub.url());
    }

    /** Starts on 127.0.0.1 at the port (0: any free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/", this::api);
        server.createContext("/file/", this::file);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The SMS inbox of a phone: the last code sent to it. */
    public String smsTo(String phone) {
        return codes.get(phone);
    }

    private static JSONObject load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject reply(String code, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject body = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            reply = route(exchange.getRequestURI().getPath(), body == null ? new JSONObject() : body,
                    exchange.getRequestHeaders().getFirst("token"));
        } catch (RuntimeException e) {
            reply = reply("500", "请求有误：" + e.getMessage(), null);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject route(String path, JSONObject body, String token) {
        if (path.equals("/api/User/SendCode")) {
            return sendCode(body.getString("phone"));
        }
        if (path.equals("/api/User/Login")) {
            return login(body.getString("phone"), body.getString("code"));
        }
        JSONObject user = token == null ? null : sessions.get(token);
        if (user == null) {
            return reply("401", "登录已失效", null);
        }
        switch (path) {
            case "/api/Purchaser/SelectArea":
                return reply("0", "", childAreas(body.getIntValue("sysNo")));
            case "/api/Purchaser/SelectProduct":
                return reply("0", "", findProducts(body.getString("hotKey")));
            case "/api/Warehouse/WarehouseSubmit":
                return submit(user.getString("userId"), body);
            case "/api/Warehouse/SelectWarehouseOrder":
                return page(user.getString("userId"), body.getIntValue("pageIndex"), body.getIntValue("pageSize"));
            case "/api/app/common/GetVersionInfo":
                return reply("0", "", version);
            default:
                return reply("404", "没有这个接口：" + path, null);
        }
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return reply("1", "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": your login code is " + code);
        return reply("0", "验证码已发送", null);
    }

    private JSONObject login(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return reply("1", "验证码错误", null);
        }
        codes.remove(phone);
        JSONObject user = users.computeIfAbsent(phone, p -> {
            JSONObject u = new JSONObject();
            u.put("userId", "U" + p);
            u.put("name", "采购员" + p.substring(7));
            u.put("type", 1);
            return u;
        });
        JSONObject session = new JSONObject(user);
        session.put("token", UUID.randomUUID().toString());
        sessions.put(session.getString("token"), user);
        return reply("0", "登录成功", session);
    }

    private JSONArray childAreas(int sysNo) {
        JSONArray children = new JSONArray();
        for (int i = 0; i < areas.size(); i++) {
            JSONObject area = areas.getJSONObject(i);
            if (area.getIntValue("parent") == sysNo) {
                JSONObject child = new JSONObject();
                child.put("sysNo", area.get("sysNo"));
                child.put("name", area.get("name"));
                child.put("level", area.get("level"));
                children.add(child);
            }
        }
        return children;
    }

    private JSONArray findProducts(String hotKey) {
        String key = hotKey == null ? "" : hotKey.trim();
        JSONArray found = new JSONArray();
        for (int i = 0; i < products.size(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("name").contains(key) || product.getString("shortName").contains(key)) {
                found.add(product);
            }
        }
        return found;
    }

    private JSONObject submit(String userId, JSONObject purchase) {
        JSONArray lines = purchase.getJSONArray("detail");
        JSONObject fee = purchase.getJSONObject("fee");
        JSONObject region = purchase.getJSONObject("region");
        if (lines == null || lines.isEmpty()) {
            return reply("1", "请添加采购商品", null);
        }
        if (fee == null || region == null) {
            return reply("1", "请填写采购费用和供货地址", null);
        }
        BigDecimal total = BigDecimal.ZERO;
        JSONArray detail = new JSONArray();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = (JSONObject) lines.getJSONObject(i).clone();
            BigDecimal totalWeight = line.getIntValue("packType") == 1
                    ? amount(line, "weight").multiply(BigDecimal.valueOf(line.getIntValue("quantity")))
                    : amount(line, "totalWeight");
            BigDecimal productAmount = amount(line, "price").multiply(totalWeight);
            line.put("totalWeight", totalWeight);
            line.put("productAmount", productAmount);
            line.put("processFee", amount(line, "otherAmount"));
            line.put("amount", productAmount.add(amount(line, "otherAmount")));
            total = total.add(productAmount).add(amount(line, "otherAmount"));
            detail.add(line);
        }
        for (String name : FEES) {
            total = total.add(amount(fee, name));
        }
        Date now = new Date();
        JSONObject order = new JSONObject();
        order.put("id", UUID.randomUUID().toString());
        order.put("orderNumber", new SimpleDateFormat("'CG'yyyyMMdd").format(now) + String.format("%04d", sequence.incrementAndGet()));
        order.put("entryTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));
        order.put("address", region.getString("address"));
        order.put("fee", fee);
        order.put("detail", detail);
        order.put("catalogCount", detail.size());
        order.put("totalAmount", total);
        order.put("status", 0);
        orders.computeIfAbsent(userId, u -> new ArrayList<>()).add(0, order);
        return reply("0", "提交成功", order.getString("orderNumber"));
    }

    private static BigDecimal amount(JSONObject object, String name) {
        BigDecimal value = object.getBigDecimal(name);
        return value == null ? BigDecimal.ZERO : value;
    }

    private JSONObject page(String userId, int pageIndex, int pageSize) {
        List<JSONObject> mine = orders.getOrDefault(userId, new ArrayList<>());
        int from = Math.min(Math.max(pageIndex - 1, 0) * pageSize, mine.size());
        JSONObject data = new JSONObject();
        data.put("itemList", new ArrayList<>(mine.subList(from, Math.min(from + pageSize, mine.size()))));
        return reply("0", "", data);
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/file/AddFiles")) {
            byte[] reply = addFiles(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            send(exchange, 200, "application/json; charset=utf-8", reply);
            return;
        }
        byte[] bytes = files.get(path);
        send(exchange, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
    }

    /** Multipart form: a systemId field and file parts; each stored file gets an AccessUrl. */
    private byte[] addFiles(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        JSONArray result = new JSONArray();
        if (!boundary.find()) {
            return result.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        // ISO-8859-1 maps each byte to one char, so part bodies come back byte for byte.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String systemId = null;
        List<String[]> parts = new ArrayList<>();
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (name.group(1).equals("systemId")) {
                systemId = content;
            } else if (name.group(1).equals("file")) {
                parts.add(new String[]{name.group(3), content});
            }
        }
        for (String[] part : parts) {
            JSONObject entry = new JSONObject();
            if (systemId == null || systemId.isEmpty()) {
                entry.put("State", 0);
                entry.put("Message", "缺少systemId");
            } else {
                String key = "/file/" + systemId + "/" + UUID.randomUUID() + "-" + part[0];
                files.put(key, part[1].getBytes(StandardCharsets.ISO_8859_1));
                JSONObject data = new JSONObject();
                data.put("AccessUrl", url() + key);
                entry.put("State", 1);
                entry.put("Data", data);
            }
            result.add(entry);
        }
        return result.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
