/*
 * Stand-in for the platform's servers: the union account and pay server api.gamecenter.example
 * (core's httpServer.AccountHttpHelper and PayHttpHelper) and the channel gateway
 * api.gateway.example / agent.platform.example (anycore's http.AccountHttpHelper and PayManager).
 * A plain game server on the JDK's com.sun.net.httpserver: accounts, authorize codes, tokens,
 * bound phones, SMS codes, real names, orders and the role and purchase reports are kept in
 * memory, and each answer is built from the request in the shape the client's parser reads.
 * The clients reach it through the Java system property sdk.server: a request to
 * https://<host>/<path> is sent to <origin>/<host>/<path>, query kept.
 * An SMS code it "sends" is printed to stdout and kept: smsCode(phone) gives it back.
 */
package com.solnevik.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PlatformServer {

    private static final String CORE_HOST = "api.gamecenter.example";
    private static final String[] GATEWAY_HOSTS = {"api.gateway.example", "agent.platform.example"};
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final int TOKEN_TTL_S = 7200;
    private static final String NOTICE_TITLE = "系统公告";
    private static final String NOTICE_CONTENT = "欢迎来到游戏！请妥善保管账号密码，绑定手机可找回密码。";

    private static final String QRCODE_PATH = "/res/svip_qrcode.png";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One platform account. */
    private static final class Account {
        final int id;
        final String username;
        String password;
        boolean passwordShown;          // a password the platform generated and the user has not changed
        String phone = "";
        String realName = "";
        String idCard = "";
        boolean svip;
        double paid;                    // sum of the paid orders, in yuan ("rm")

        Account(int id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    private static final class Grant {
        final Account account;
        final long expiresAt;

        Grant(Account account, long expiresAt) {
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Sms {
        final String type;
        final String code;

        Sms(String type, String code) {
            this.type = type;
            this.code = code;
        }
    }

    private static final class Order {
        final String orderNo;
        final Account account;
        final String outTradeNo;
        final double yuan;
        boolean paid;

        Order(String orderNo, Account account, String outTradeNo, double yuan) {
            this.orderNo = orderNo;
            this.account = account;
            this.outTradeNo = outTradeNo;
            this.yuan = yuan;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> quickNames = new HashMap<>();      // offered name -> offered password
    private final Map<String, Grant> authorizeCodes = new HashMap<>();
    private final Map<String, Grant> tokens = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private int nextAccountId = 10001;
    private int nextOrder = 1;
    private volatile boolean activationRefused;
    private volatile boolean customerService = true;
    private volatile boolean anycorePay;

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.createContext(QRCODE_PATH, this::qrcode);
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static PlatformServer start(int port) {
        try {
            PlatformServer s = new PlatformServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("platform stand-in could not start: " + e, e);
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code "sent" to that phone, or null. */
    public synchronized String smsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Makes app activation answer with a refusal (the app is not activated on the platform). */
    public void setActivationRefused(boolean refused) {
        activationRefused = refused;
    }

    /** Whether the platform's app activation offers customer service ("kf" and its contacts). */
    public void setCustomerService(boolean offered) {
        customerService = offered;
    }

    /**
     * The gateway's choice of pay page, sent in its login and pay-init answers ("by"): true sends
     * the game's orders to the anycore pay page, false (the default) to the channel's own.
     */
    public void setAnycorePay(boolean anycore) {
        anycorePay = anycore;
    }

    /** The payment provider's notice that the order the game numbered outTradeNo is paid; false if none. */
    public synchronized boolean payOrder(String outTradeNo) {
        for (Order o : orders.values()) {
            if (o.outTradeNo.equals(outTradeNo) && !o.paid) {
                markPaid(o);
                return true;
            }
        }
        return false;
    }

    /** The operators' grant (or withdrawal) of SVIP status, with its dedicated service contact. */
    public synchronized void setSvip(String username, boolean svip) {
        Account a = accounts.get(username);
        if (a == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        a.svip = svip;
    }

    public static void main(String[] args) throws InterruptedException {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.origin());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer;
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> p = params(ex);
            int slash = path.indexOf('/', 1);
            String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String route = slash < 0 ? "/" : path.substring(slash);
            synchronized (this) {
                if (CORE_HOST.equals(host)) {
                    answer = core(route, p);
                } else if (isGateway(host)) {
                    answer = gateway(route, p);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                status = 404;
                answer = fail("接口不存在");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = fail("服务器内部错误");
        }
        log(ex.getRequestMethod() + " " + path + " -> " + status + " " + answer.get("state") + " "
                + (answer.has("msg") ? answer.get("msg").getAsString() : ""));
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The SVIP service's WeChat code picture: a plain grey square. */
    private void qrcode(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    private static boolean isGateway(String host) {
        for (String h : GATEWAY_HOSTS) {
            if (h.equals(host)) {
                return true;
            }
        }
        return false;
    }

    /** Query parameters plus the body, which may be a JSON object or a form. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new TreeMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, p);
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!body.isEmpty()) {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 1);
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }

    private static JsonObject ok() {
        return ok(new JsonObject());
    }

    /** The error answer: state 0 and the message the client shows; no data. */
    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static void log(String line) {
        System.out.println("[PlatformServer] " + line);
    }

    // ---------------------------------------------------------------- api.gamecenter.example

    private JsonObject core(String route, Map<String, String> p) {
        if (route.startsWith("/sms/")) {
            return sendSms(p.get("phone"), route.substring("/sms/".length()));
        }
        switch (route) {
            case "/app/active":
                return activationRefused ? fail("应用未激活或已停用") : ok(coreActivation());
            case "/app/config": {
                JsonObject d = new JsonObject();
                d.addProperty("logo", 1);
                return ok(d);
            }
            case "/account/quick":
                return quick();
            case "/account/register":
                return register(p.get("username"), p.get("password"));
            case "/account/authorize":
                return authorize(p.get("username"), p.get("password"));
            case "/account/token":
                return coreToken(p);
            case "/profile/overview":
                return withAccount(p, a -> ok(coreProfile(a)));
            case "/profile/isBindPhone":
                return withAccount(p, a -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("is_bind_phone", !a.phone.isEmpty());
                    return ok(d);
                });
            case "/profile/bindIdentity":
                return withAccount(p, a -> bindIdentity(a, p.get("real_name"), p.get("id_card")));
            case "/profile/passwordReset":
                return withAccount(p, a -> resetPassword(a, p));
            case "/code/register":
                return phoneRegister(p.get("phone"), p.get("code"));
            case "/code/bindPhone":
                return withAccount(p, a -> bindPhone(a, p.get("phone"), p.get("code"), "1".equals(p.get("rebind"))));
            case "/code/unbindPhone":
                return withAccount(p, a -> unbindPhone(a, p.get("phone"), p.get("code")));
            case "/code/auth":
                return withAccount(p, a -> phoneAuth(a, p.get("phone"), p.get("code")));
            case "/code/forgot":
                return forgot(p.get("phone"), p.get("code"), p.get("password"));
            case "/":
                return checkSms(p.get("phone"), p.get("code"));
            case "/trade/antiAddiction":
                return withAccount(p, a -> {
                    // an account without a real name may not pay
                    JsonObject d = new JsonObject();
                    d.addProperty("is_pay", !a.idCard.isEmpty());
                    return ok(d);
                });
            case "/trade/order":
                return withAccount(p, a -> {
                    Object order = placeOrder(a, p);
                    if (order instanceof String) {
                        return fail((String) order);
                    }
                    Order o = (Order) order;
                    return ok(new JsonPrimitive("https://" + CORE_HOST + "/h5/cashier?order_no=" + o.orderNo
                            + "&pay_type=" + (p.get("pay_type") == null ? "" : p.get("pay_type"))));
                });
            default:
                return null;
        }
    }

    private JsonObject coreActivation() {
        JsonObject d = new JsonObject();
        d.addProperty("logo", 1);
        d.addProperty("kf", customerService ? 1 : 0);
        d.addProperty("lk", b64("https://api.gamecenter.example/h5/index"));
        d.addProperty("sec", 99);       // 99: no automatic visitor registration
        d.addProperty("lp", b64("https://api.gamecenter.example/h5/pay"));
        d.addProperty("fl", 1);
        d.addProperty("phone", 0);      // 0: the visitor links stay on the login screens
        JsonObject c = contact();
        c.addProperty("online", b64("https://kf.gamecenter.example/chat"));
        d.add("contact", c);
        return d;
    }

    private static JsonObject contact() {
        JsonObject c = new JsonObject();
        c.addProperty("qq", "800012345");
        c.addProperty("tel", "400-800-1234");
        c.addProperty("email", "service@gamecenter.example");
        c.addProperty("mp", "gamecenter_kf");
        c.addProperty("time", "09:00-23:00");
        c.addProperty("online", "https://kf.gamecenter.example/chat");
        c.addProperty("online_text", "在线客服");
        c.addProperty("group", "623456789");
        c.addProperty("group_key_android", "kQ3pX8vN2mR7tY5wZ1aB4cD6eF9gH0jL");
        return c;
    }

    private JsonObject quick() {
        String name;
        do {
            name = "yk" + digits(8);
        } while (accounts.containsKey(name) || quickNames.containsKey(name) || phoneOwner(name) != null);
        String password = alnum(8);
        quickNames.put(name, password);
        JsonObject d = new JsonObject();
        d.addProperty("username", name);
        d.addProperty("password", password);
        return ok(d);
    }

    private JsonObject register(String username, String password) {
        if (username == null || !username.matches("[A-Za-z0-9_]{6,20}")) {
            return fail("账号须为6-20位字母、数字或下划线");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail("密码须为6-20位");
        }
        if (accounts.containsKey(username) || phoneOwner(username) != null) {
            return fail("该账号已存在");
        }
        Account a = newAccount(username, password);
        a.passwordShown = password.equals(quickNames.remove(username));
        return ok();
    }

    private Account newAccount(String username, String password) {
        Account a = new Account(nextAccountId++, username, password);
        accounts.put(username, a);
        log("account " + a.id + " " + username + " registered");
        return a;
    }

    private JsonObject authorize(String username, String password) {
        if (isEmpty(username) || isEmpty(password)) {
            return fail("账号或密码不能为空");
        }
        Account a = accounts.get(username);
        if (a == null) {
            a = phoneOwner(username);
        }
        if (a == null) {
            return fail("账号不存在");
        }
        if (!a.password.equals(password)) {
            return fail("密码错误");
        }
        String code = hex(16);
        authorizeCodes.put(code, new Grant(a, System.currentTimeMillis() + CODE_TTL_MS));
        JsonObject d = new JsonObject();
        d.addProperty("authorize_code", code);
        d.addProperty("username", a.username);
        return ok(d);
    }

    /** Exchanges an authorize code (single use) for an access token; null when unknown or expired. */
    private String exchange(String authorizeCode) {
        if (authorizeCode == null) {
            return null;
        }
        // a channel may prefix the code with its number and "~" (e.g. "806~<code>")
        String code = authorizeCode.substring(authorizeCode.lastIndexOf('~') + 1);
        Grant g = authorizeCodes.remove(code);
        if (g == null || g.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        String token = hex(16);
        tokens.put(token, new Grant(g.account, System.currentTimeMillis() + TOKEN_TTL_S * 1000L));
        return token;
    }

    private JsonObject coreToken(Map<String, String> p) {
        String token = exchange(p.get("authorize_code"));
        if (token == null) {
            return fail("授权码无效或已过期");
        }
        Account a = tokens.get(token).account;
        JsonObject d = new JsonObject();
        d.addProperty("username", a.username);
        d.addProperty("access_token", token);
        d.addProperty("expires_in", TOKEN_TTL_S);
        d.addProperty("id", a.id);
        return ok(d);
    }

    private interface AccountAction {
        JsonObject run(Account a);
    }

    private JsonObject withAccount(Map<String, String> p, AccountAction action) {
        Account a = byToken(p.get("access_token"));
        return a == null ? fail("登录已失效，请重新登录") : action.run(a);
    }

    private Account byToken(String token) {
        Grant g = token == null ? null : tokens.get(token);
        if (g == null || g.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return g.account;
    }

    private JsonObject coreProfile(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("id", a.id);
        d.addProperty("username", a.username);
        d.addProperty("is_bind_identity", !a.idCard.isEmpty());
        d.addProperty("is_bind_phone", !a.phone.isEmpty());
        d.addProperty("id_card", a.idCard);
        d.addProperty("phone", a.phone);
        d.addProperty("real_name", a.realName);
        d.addProperty("rm", a.paid);
        if (a.passwordShown) {
            d.addProperty("password", a.password);
        }
        JsonObject svip = new JsonObject();
        svip.addProperty("is_svip", a.svip ? 1 : 0);
        if (a.svip) {
            svip.addProperty("gm_name", "小悦");
            svip.addProperty("wechat", "gamecenter_svip");
            svip.addProperty("wechat_qrcode", origin() + QRCODE_PATH);
            svip.addProperty("qq", "800066666");
        }
        d.add("svip", svip);
        d.add("msg", notice());
        return d;
    }

    private static JsonObject notice() {
        JsonObject m = new JsonObject();
        m.addProperty("id", 1);
        m.addProperty("title", NOTICE_TITLE);
        m.addProperty("content", NOTICE_CONTENT);
        return m;
    }

    private JsonObject bindIdentity(Account a, String realName, String idCard) {
        if (!a.idCard.isEmpty()) {
            return fail("该账号已完成实名认证");
        }
        if (realName == null || !realName.trim().matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return fail("请输入正确的真实姓名");
        }
        if (!validIdCard(idCard)) {
            return fail("身份证号码不正确");
        }
        a.realName = realName.trim();
        a.idCard = idCard.toUpperCase();
        return ok();
    }

    /** An 18-character id card of the mainland: 17 digits, a real birth date, the ISO 7064 check character. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.of(Integer.parseInt(id.substring(6, 10)),
                    Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
            if (birth.getYear() < 1900 || birth.isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    private JsonObject resetPassword(Account a, Map<String, String> p) {
        String raw = p.get("raw_password");
        String next = p.get("new_password");
        if (raw == null || !raw.equals(a.password)) {
            return fail("原密码错误");
        }
        if (next == null || next.length() < 6 || next.length() > 20) {
            return fail("密码须为6-20位");
        }
        if (!next.equals(p.get("repeat_password"))) {
            return fail("两次输入的密码不一致");
        }
        a.password = next;
        a.passwordShown = false;
        return ok();
    }

    // ---------------------------------------------------------------- SMS and phones

    private Account phoneOwner(String phone) {
        if (isEmpty(phone)) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private JsonObject sendSms(String phone, String type) {
        if (!validPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        switch (type) {
            case "register":
                if (accounts.containsKey(phone) || phoneOwner(phone) != null) {
                    return fail("该手机号已注册");
                }
                break;
            case "bindPhone":
                if (phoneOwner(phone) != null) {
                    return fail("该手机号已被绑定");
                }
                break;
            case "unbindPhone":
            case "forgot":
            case "auth":
                if (phoneOwner(phone) == null) {
                    return fail("该手机号未绑定账号");
                }
                break;
            default:
                return fail("验证码类型错误");
        }
        String code = digits(4);
        smsCodes.put(phone, new Sms(type, code));
        log("SMS to " + phone + " (" + type + "): 验证码 " + code);
        return ok();
    }

    /** Checks (and on success uses up) the code sent to the phone for that purpose; null when right. */
    private String useSms(String phone, String type, String code) {
        Sms sms = phone == null ? null : smsCodes.get(phone);
        if (sms == null || !sms.type.equals(type) || !sms.code.equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(phone);
        return null;
    }

    private JsonObject checkSms(String phone, String code) {
        Sms sms = phone == null ? null : smsCodes.get(phone);
        return sms != null && sms.code.equals(code) ? ok() : fail("验证码错误");
    }

    private JsonObject phoneRegister(String phone, String code) {
        if (!validPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        if (accounts.containsKey(phone) || phoneOwner(phone) != null) {
            return fail("该手机号已注册");
        }
        String err = useSms(phone, "register", code);
        if (err != null) {
            return fail(err);
        }
        Account a = newAccount(phone, alnum(8));
        a.phone = phone;
        a.passwordShown = true;
        JsonObject d = new JsonObject();
        d.addProperty("username", a.username);
        d.addProperty("password", a.password);
        return ok(d);
    }

    private JsonObject bindPhone(Account a, String phone, String code, boolean rebind) {
        if (!validPhone(phone)) {
            return fail("手机号码格式不正确");
        }
        Account owner = phoneOwner(phone);
        if (owner != null && owner != a) {
            return fail("该手机号已被其他账号绑定");
        }
        if (!rebind && !a.phone.isEmpty()) {
            return fail("该账号已绑定手机");
        }
        String err = useSms(phone, "bindPhone", code);
        if (err != null) {
            return fail(err);
        }
        a.phone = phone;
        return ok();
    }

    private JsonObject unbindPhone(Account a, String phone, String code) {
        if (a.phone.isEmpty() || !a.phone.equals(phone)) {
            return fail("该手机号不是当前账号绑定的手机");
        }
        String err = useSms(phone, "unbindPhone", code);
        if (err != null) {
            return fail(err);
        }
        a.phone = "";
        return ok();
    }

    private JsonObject phoneAuth(Account a, String phone, String code) {
        if (a.phone.isEmpty() || !a.phone.equals(phone)) {
            return fail("该手机号不是当前账号绑定的手机");
        }
        String err = useSms(phone, "auth", code);
        return err == null ? ok() : fail(err);
    }

    private JsonObject forgot(String phone, String code, String password) {
        Account a = phoneOwner(phone);
        if (a == null) {
            return fail("该手机号未绑定账号");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail("密码须为6-20位");
        }
        String err = useSms(phone, "forgot", code);
        if (err != null) {
            return fail(err);
        }
        a.password = password;
        a.passwordShown = false;
        return ok();
    }

    // ---------------------------------------------------------------- api.gateway.example / agent.platform.example

    private JsonObject gateway(String route, Map<String, String> p) {
        switch (route) {
            case "/app/active":
                return activationRefused ? fail("应用未激活或已停用") : ok(gatewayActivation());
            case "/account/token":
                return gatewayToken(p);
            case "/account/profile":
                return withAccount(p, a -> ok(gatewayProfile(a)));
            case "/app/code":
                return withAccount(p, a -> {
                    String type = p.get("type");
                    if ("unbindPhone".equals(type) && !a.phone.equals(p.get("phone"))) {
                        return fail("该手机号不是当前账号绑定的手机");
                    }
                    return sendSms(p.get("phone"), type == null ? "" : type);
                });
            case "/account/phone":
                return withAccount(p, a -> "unbindPhone".equals(p.get("type"))
                        ? unbindPhone(a, p.get("phone"), p.get("code"))
                        : bindPhone(a, p.get("phone"), p.get("code"), false));
            case "/account/init": {
                JsonObject d = new JsonObject();
                d.addProperty("rand", hex(8));
                return ok(d);
            }
            case "/app/trans": {
                JsonObject o = ok();
                o.addProperty("sign", md5(new TreeMap<>(p).toString()));
                return o;
            }
            case "/game/role":
            case "/game/stream":
                // a report before login carries no token; a token it carries must be valid
                return p.get("access_token") == null ? report(route, p) : withAccount(p, a -> report(route, p));
            case "/trade/midas":
                return midas(p);
            case "/app/init": {
                JsonObject d = new JsonObject();
                d.addProperty("by", false);         // not the app-store (YYB) API login
                return ok(d);
            }
            case "/account/login":
                return withAccount(p, a -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("by", anycorePay);
                    d.addProperty("alias", "u" + a.id);
                    return ok(d);
                });
            case "/trade/init":
                return withAccount(p, a -> {
                    JsonObject d = new JsonObject();
                    d.addProperty("by", anycorePay);
                    return ok(d);
                });
            case "/trade/place":
                return withAccount(p, a -> {
                    Object order = placeOrder(a, p);
                    if (order instanceof String) {
                        return fail((String) order);
                    }
                    Order o = (Order) order;
                    JsonObject d = new JsonObject();
                    d.addProperty("order_no", o.orderNo);
                    d.addProperty("total_fee", p.get("total_fee"));
                    d.addProperty("extra", "https://" + GATEWAY_HOSTS[0] + "/h5/cashier?order_no=" + o.orderNo
                            + "&type=" + (p.get("type") == null ? "" : p.get("type")));
                    d.addProperty("coin", toInt(p.get("coin")));
                    return ok(d);
                });
            case "/app/channel": {
                JsonObject d = new JsonObject();
                d.addProperty("gdt_id", "1110000001");
                d.addProperty("discount", "1");
                return ok(d);
            }
            default:
                return null;
        }
    }

    private static JsonObject gatewayActivation() {
        JsonObject d = new JsonObject();
        d.addProperty("role", 1);
        d.addProperty("stream", 1);
        d.addProperty("interval", 86400);
        d.addProperty("kf", 1);
        d.add("contact", contact());
        return d;
    }

    private JsonObject gatewayToken(Map<String, String> p) {
        String token = exchange(p.get("authorize_code"));
        if (token == null) {
            return fail("授权码无效或已过期");
        }
        Account a = tokens.get(token).account;
        JsonObject d = new JsonObject();
        d.addProperty("unique_id", String.valueOf(a.id));
        d.addProperty("access_token", token);
        d.addProperty("username", a.username);
        d.addProperty("expires_in", TOKEN_TTL_S);
        return ok(d);
    }

    private JsonObject gatewayProfile(Account a) {
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(a.id));
        d.addProperty("username", a.username);
        d.addProperty("showBind", 1);
        d.addProperty("phone", a.phone);
        d.addProperty("rm", a.paid);
        d.add("msg", notice());
        return d;
    }

    private JsonObject report(String route, Map<String, String> p) {
        Map<String, String> r = new TreeMap<>(p);
        r.put("report", route.substring("/game/".length()));
        reports.add(r);
        log("report " + r);
        JsonObject d = new JsonObject();
        d.addProperty("now", (int) (System.currentTimeMillis() / 1000L));
        return ok(d);
    }

    /**
     * An order of the game (out_trade_no, total_fee in yuan); placing the same unpaid order again
     * gives it back. Answers the Order, or the error message.
     */
    private Object placeOrder(Account a, Map<String, String> p) {
        String outTradeNo = p.get("out_trade_no");
        if (isEmpty(outTradeNo)) {
            return "订单号不能为空";
        }
        double yuan;
        try {
            yuan = Double.parseDouble(p.get("total_fee"));
        } catch (RuntimeException e) {
            yuan = 0;
        }
        if (yuan <= 0) {
            return "订单金额不正确";
        }
        for (Order o : orders.values()) {
            if (o.outTradeNo.equals(outTradeNo) && o.account == a) {
                if (o.paid) {
                    return "该订单已支付";
                }
                return o;
            }
        }
        Order o = new Order(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%06d", nextOrder++), a, outTradeNo, yuan);
        orders.put(o.orderNo, o);
        log("order " + o.orderNo + " of " + a.username + ": " + outTradeNo + ", " + yuan + " 元");
        return o;
    }

    private void markPaid(Order o) {
        o.paid = true;
        o.account.paid += o.yuan;
        log("order " + o.orderNo + " paid");
    }

    private JsonObject midas(Map<String, String> p) {
        Order o = orders.get(p.get("order_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!o.paid) {
            markPaid(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_no", o.orderNo);
        return ok(d);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- helpers

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    private String alnum(int n) {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
