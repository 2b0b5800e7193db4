// Replacement for the app's API server (the real one can't be had): a small working stand-in
// that answers the app's requests from data/content.json and keeps users in memory.
// It also stands in for the SMS gateway by printing verification codes on its console, and for
// the app's image host, reached as an http proxy: each guide picture is its placeholder image.
//
// content.json maps "<service>" (services without a channel, e.g. "App.Mixed_Cnfol.Kx"),
// "<service>/<channel>" (e.g. "App.Mixed_Cnfol.Bk/9") and "banner/<channel>" (e.g. "banner/wh")
// to the array of items stored for it; "{host}" in any of its strings is answered as
// "http://" + the request's Host header.
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final int PAGE_SIZE = 10;

    /** The users of one app type, by phone, and the last code sent to each phone. */
    private static final class Accounts {
        final Map<String, User> users = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();
    }

    private static final class User {
        final String id, name, phone;
        String pwd;

        User(String id, String name, String phone, String pwd) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.pwd = pwd;
        }
    }

    /** Answered as code 400 with this message. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    /** Answered as code 200. */
    private record Ok(String msg, JsonElement data) {}

    private final HttpServer http;
    private final JsonObject content;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Accounts> accounts = new HashMap<>();
    private int lastId;

    private ApiServer(HttpServer http, JsonObject content) {
        this.http = http;
        this.content = content;
    }

    public static ApiServer start(int port) throws IOException {
        JsonObject content;
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/data/content.json")) {
            if (in == null) throw new IOException("resource /server/data/content.json not found");
            content = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http, content);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized String codeSentTo(String type, String phone) {
        Accounts a = accounts.get(type);
        return a == null ? null : a.codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on http://localhost:" + server.port());
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (path.startsWith("/img/") && method.equals("GET")) {
                serveImage(ex, path.substring("/img/".length()));
            } else if (path.matches("/public/img/xsxz/\\w+\\.png") && method.equals("GET")) {
                serveImage(ex, "placeholder.png");
            } else if ((path.equals("/") || path.equals("/banner")) && method.equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                String host = ex.getRequestHeaders().getFirst("Host");
                String hostJson = GSON.toJson("http://" + (host != null ? host : "localhost:" + port()));
                String json = GSON.toJson(answer(path, body))
                        .replace("{host}", hostJson.substring(1, hostJson.length() - 1));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            }
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[\\w-][\\w.-]*") && !name.contains("..")
                ? ApiServer.class.getResourceAsStream("/server/data/img/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        try (in) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type != null ? type : "application/octet-stream", in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private JsonObject answer(String path, String body) {
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> p = parseForm(body);
            Ok ok = path.equals("/banner") ? new Ok("ok", items("banner", p.get("channel"))) : serve(p);
            reply.addProperty("code", 200);
            reply.addProperty("msg", ok.msg());
            reply.add("data", ok.data());
        } catch (Fail f) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", f.getMessage());
            reply.add("data", null);
        }
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail("参数错误");
            }
        }
        return p;
    }

    // ---- services

    private Ok serve(Map<String, String> p) {
        String service = p.getOrDefault("service", ""), channel = p.get("channel"), page = p.get("page");
        return switch (service) {
            case "App.User_User.Sms" -> sendCode(p);
            case "App.User_User.Register" -> register(p);
            case "App.User_User.login" -> login(p);
            case "App.User_User.Forget_pwd" -> resetPassword(p);
            case "App.Mixed_Cnfol.Kx" -> new Ok("ok", page(content.getAsJsonArray(service), page));
            case "App.Mixed_Cnfol.Bk", "App.Mixed_Cnfol.Zl" -> new Ok("ok", page(items(service, channel), page));
            case "App.Mixed_Fx168.Hq" -> new Ok("ok", quotes(items(service, channel)));
            case "App.Mixed_Fx678.Get_list" -> {
                JsonArray videos = page(items(service, channel), page);
                if (videos == null) yield new Ok("ok", null);
                JsonObject wrapper = new JsonObject();
                wrapper.add("list", videos);
                JsonArray data = new JsonArray();
                data.add(wrapper);
                yield new Ok("ok", data);
            }
            default -> throw new Fail("未知服务");
        };
    }

    private JsonArray items(String name, String channel) {
        JsonElement items = channel == null ? null : content.get(name + "/" + channel);
        if (items == null) throw new Fail("频道不存在");
        return items.getAsJsonArray();
    }

    /** The given page (1-based, absent = 1) of ten items, or null past the end. */
    private static JsonArray page(JsonArray items, String page) {
        if (page != null && !page.matches("0*[1-9]\\d*")) throw new Fail("页码错误");
        String digits = page == null ? "1" : page.replaceFirst("^0+", "");
        long from = digits.length() > 9 ? Long.MAX_VALUE : (Long.parseLong(digits) - 1) * PAGE_SIZE;
        if (from >= items.size()) return null;
        JsonArray result = new JsonArray();
        for (int i = (int) from; i < Math.min(items.size(), from + PAGE_SIZE); i++) result.add(items.get(i));
        return result;
    }

    private static JsonArray quotes(JsonArray stored) {
        JsonArray result = new JsonArray();
        for (JsonElement e : stored) {
            JsonObject item = e.getAsJsonObject(), quote = new JsonObject();
            JsonElement prev = item.get("prevClose");
            double price = item.get("price").getAsDouble();
            quote.add("key", item.get("key"));
            quote.add("name", item.get("name"));
            quote.addProperty("openPrice", item.get("price").getAsString());
            quote.addProperty("range", prev == null || prev.isJsonNull() ? "--" : String.format(Locale.US, "%.2f",
                    (price - prev.getAsDouble()) / prev.getAsDouble() * 100));
            result.add(quote);
        }
        return result;
    }

    private Accounts accounts(Map<String, String> p) {
        return accounts.computeIfAbsent(p.getOrDefault("type", ""), t -> new Accounts());
    }

    private static void checkCode(Accounts a, String phone, String code) {
        if (code == null || !code.equals(a.codes.get(phone))) throw new Fail("验证码错误");
    }

    private synchronized Ok sendCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!PHONE.matcher(phone).matches()) throw new Fail("手机号格式不正确");
        Accounts a = accounts(p);
        boolean reset = "1".equals(p.get("forgetPwd")), registered = a.users.containsKey(phone);
        if (reset && !registered) throw new Fail("该手机号未注册");
        if (!reset && registered) throw new Fail("该手机号已注册");
        String code = String.valueOf(100_000 + random.nextInt(900_000));
        a.codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return new Ok("发送成功", null);
    }

    private synchronized Ok register(Map<String, String> p) {
        Accounts a = accounts(p);
        String phone = p.getOrDefault("phone", ""), pwd = p.getOrDefault("pwd", "");
        checkCode(a, phone, p.get("code"));
        if (pwd.isEmpty()) throw new Fail("请输入密码");
        if (a.users.containsKey(phone)) throw new Fail("该手机号已注册");
        a.codes.remove(phone);
        String name = "用户" + phone.substring(phone.length() - 4);
        a.users.put(phone, new User(String.valueOf(++lastId), name, phone, pwd));
        return new Ok("注册成功", null);
    }

    private synchronized Ok login(Map<String, String> p) {
        User user = accounts(p).users.get(p.getOrDefault("phone", ""));
        if (user == null) throw new Fail("该手机号未注册");
        if (!user.pwd.equals(p.get("pwd"))) throw new Fail("密码错误");
        byte[] token = new byte[16];
        random.nextBytes(token);
        JsonObject data = new JsonObject();
        data.addProperty("token", HexFormat.of().formatHex(token));
        data.addProperty("user_id", user.id);
        data.addProperty("user_user", user.name);
        data.addProperty("user_phone", user.phone);
        return new Ok("登录成功", data);
    }

    private synchronized Ok resetPassword(Map<String, String> p) {
        Accounts a = accounts(p);
        String phone = p.getOrDefault("phone", ""), pwd = p.getOrDefault("pwd", "");
        checkCode(a, phone, p.get("code"));
        if (pwd.isEmpty()) throw new Fail("请输入新密码");
        User user = a.users.get(phone);
        if (user == null) throw new Fail("该手机号未注册");
        user.pwd = pwd;
        a.codes.remove(phone);
        return new Ok("修改成功", null);
    }
}
