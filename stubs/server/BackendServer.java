// Stand-in for the app's backend (inventory/jobs.md Part B): every endpoint on the JDK's HttpServer at 127.0.0.1,
// state kept in memory, seeded from seed.json beside this file; seed art and uploads are served under /files/.
package server;

import com.google.gson.*;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String MOB = "1\\d{10}";
    private static final long DAY = 86400, WEEK = 7 * DAY;
    private static final String[] ADDR = {"addressee", "phone", "dizhiname", "address", "province", "city", "district"};
    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("user/login", "user/third_login", "user/sendcode",
            "user/register", "user/checkcode", "user/resetpwd", "getv.php", "appindex", "user/ranking", "user/selprovince", "user/seladdress"));

    static class User {
        int id, score, vip, school, klass, group = 1, addrId;
        String mobile, pwd, nick, avatar = "", openid = "", rid = "";
        long created = now(), vipAdd, vipEnd, addrTime;
        Map<String, String> addr;
        final List<Integer> lib = new ArrayList<>();
        final LinkedList<String> searched = new LinkedList<>();
        final Set<Integer> read = new HashSet<>();
        final Map<String, String> done = new HashMap<>();
        final LinkedList<Map<String, Object>> points = new LinkedList<>();
        final List<Map<String, Object>> suggestions = new ArrayList<>();
    }

    static class Order {
        int id, user, type, paytype, status, addr, isapp;
        String sn, send, price;
        long time = now(), end;
        List<Integer> books;
    }

    private HttpServer http;
    private Path dir;
    private JsonObject seed;
    private int seq;
    private final Random rnd = new Random();
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final LinkedList<Map<String, Object>> homework = new LinkedList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sms = new HashMap<>();
    private final Map<String, String> failing = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<Integer, String> chats = new HashMap<>();
    private final Map<Integer, Integer> admins = new HashMap<>();
    // the request being handled (handle() is synchronized)
    private Map<String, String> p;
    private Map<String, List<Object[]>> f;
    private User u;
    private String version;

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            InputStream in = BackendServer.class.getResourceAsStream("seed.json");
            try (Reader r = new InputStreamReader(in != null ? in : new FileInputStream("stubs/server/seed.json"), UTF_8)) {
                s.seed = JsonParser.parseReader(r).getAsJsonObject();
            }
            s.dir = Files.createTempDirectory("zxydz-files");
            s.art(s.seed);
            for (JsonObject b : s.all("books")) b.addProperty("look_num", 0);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] a) {
        System.out.println("BackendServer running at " + start().baseUrl());
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        try (Stream<Path> w = Files.walk(dir)) {
            w.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The last SMS code sent to this mobile (null if none). */
    public synchronized String lastCode(String mobile) { return sms.get(mobile); }

    /** Test hook: make the user with this mobile a VIP of tier 1-3 for a year (0 removes it). */
    public synchronized void setVip(String mobile, int level) {
        User x = byMobile(mobile);
        x.vip = level;
        x.vipAdd = now();
        x.vipEnd = level > 0 ? now() + 365 * DAY : 0;
    }

    /** Test hook: the user with this mobile signed up this many weeks ago and has this group_id (16: may open any book). */
    public synchronized void setMember(String mobile, int weeksAgo, int group) {
        byMobile(mobile).created = now() - weeksAgo * WEEK;
        byMobile(mobile).group = group;
    }

    /** Test hook: the next call to this endpoint (e.g. "appindex") answers code 0 with msg. */
    public synchronized void failNext(String endpoint, String msg) { failing.put(endpoint.toLowerCase(Locale.ROOT), msg); }

    /** Test hook: replaces the notices with this JSON array (fields as in seed.json); returns the previous ones. */
    public synchronized String setNotices(String json) {
        String old = seed.get("notices").toString();
        seed.add("notices", JsonParser.parseString(json));
        return old;
    }

    /** Test hook: replaces the lessons with this JSON array (fields as in seed.json); returns the previous ones. */
    public synchronized String setLessons(String json) {
        String old = seed.get("lessons").toString();
        seed.add("lessons", JsonParser.parseString(json));
        return old;
    }

    /** The feedback this user has sent: content, phone and imgs (their /files/ paths). */
    public synchronized List<Map<String, Object>> suggestions(String mobile) { return new ArrayList<>(byMobile(mobile).suggestions); }

    /** Test hook: announce a newer app version at getv.php. */
    public synchronized void publishVersion(int version, String upcomment) {
        seed.getAsJsonObject("app").addProperty("version", version);
        seed.getAsJsonObject("app").addProperty("upcomment", upcomment);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Path file = dir.resolve(path.substring(7)).normalize();
                boolean ok = file.startsWith(dir) && Files.isRegularFile(file);
                status = ok ? 200 : 404;
                out = ok ? Files.readAllBytes(file) : new byte[0];
                type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(file.toString()), "application/octet-stream");
            } else {
                p = new HashMap<>();
                f = new HashMap<>();
                form(ex.getRequestURI().getRawQuery());
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/")) multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
                else form(new String(body, UTF_8));
                version = ex.getRequestHeaders().getFirst("version");
                String ep = path.toLowerCase(Locale.ROOT).replaceFirst("^/(api/)?", "");
                u = tokens.get(s("token"));
                Object r = failing.containsKey(ep) ? fail(failing.remove(ep)) : u == null && !PUBLIC.contains(ep) ? env(401, "登录已失效，请重新登录", null) : route(ep);
                if (r == null) {
                    status = 404;
                    r = env(404, "接口不存在", null);
                }
                out = GSON.toJson(abs(GSON.toJsonTree(r))).getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(env(500, "服务器错误：" + e, null)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String ep) throws IOException {
        long now = now();
        switch (ep) {
            case "getv.php": {
                JsonObject a = seed.getAsJsonObject("app");
                Map<String, Object> r = env(200, num(a, "version") > parse(version) ? "发现新版本" : "已是最新版本", null);
                r.put("version", str(a, "version"));
                r.put("downloadurl", str(a, "downloadurl"));
                r.put("upcomment", str(a, "upcomment"));
                return r;
            }
            // account
            case "user/sendcode": {
                String m = s("mobile");
                boolean reset = s("type").equals("zh");
                String e = !m.matches(MOB) ? "请输入正确的手机号" : reset && byMobile(m) == null ? "该手机号未注册"
                        : !reset && byMobile(m) != null ? "该手机号已注册" : null;
                if (e != null) return fail(e);
                // The code goes out by no SMS service: it is only printed and kept in sms for
                // lastCode, so tests read it from there. It stays valid until register, perfect or
                // resetpwd uses it, and a new sendcode for the same mobile replaces it.
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(m, c);
                sms.put(m, c);
                System.out.println("[BackendServer] 验证码 " + m + ": " + c);
                return ok("验证码已发送", "");
            }
            case "user/register": {
                String m = s("mobile"), pw = s("password");
                String e = !m.matches(MOB) ? "请输入正确的手机号" : byMobile(m) != null ? "该手机号已注册"
                        : badPwd(pw) ? "密码长度需在6-20位之间" : !s("code").equals(codes.get(m)) ? "验证码错误" : null;
                if (e != null) return fail(e);
                codes.remove(m);
                return ok("注册成功", login(newUser(m, pw, "用户" + m.substring(7))));
            }
            case "user/login": {
                User x = byMobile(s("account"));
                if (x == null || x.pwd.isEmpty() || !x.pwd.equals(s("password"))) return fail("账号或密码错误");
                return ok("登录成功", login(x));
            }
            case "user/third_login": {
                // No QQ or WeChat check is made. A WeChat code is used as the identity itself
                // instead of being exchanged for an openid, and any non-empty access_token lets
                // the given QQ openid through. The same code or openid therefore always maps to
                // the same user.
                String t = s("type"), id = t.equals("qq") && !s("access_token").isEmpty() ? s("openid") : t.equals("wx") ? s("code") : "";
                if (id.isEmpty()) return fail("授权失败，请重试");
                String key = t + ":" + id;
                User x = users.stream().filter(v -> v.openid.equals(key)).findFirst().orElse(null);
                if (x == null) (x = newUser("", "", (t.equals("qq") ? "QQ用户" : "微信用户") + (users.size() + 1))).openid = key;
                return ok("登录成功", login(x));
            }
            case "user/bdregistrationid":
                u.rid = s("rid");
                return ok("绑定成功", o("succ", 1));
            case "user/checkcode": {
                String m = s("mobile");
                if (!m.matches(MOB) || !s("code").equals(codes.get(m))) return fail("验证码错误");
                verified.add(m);
                return ok("验证成功", "");
            }
            case "user/resetpwd": {
                String m = s("mobile"), pw = s("newpassword");
                User x = byMobile(m);
                String e = x == null ? "该手机号未注册" : !verified.contains(m) ? "请先验证手机号" : badPwd(pw) ? "密码长度需在6-20位之间" : null;
                if (e != null) return fail(e);
                verified.remove(m);
                codes.remove(m);
                x.pwd = pw;
                return ok("密码修改成功", "");
            }
            case "user/perfect": {
                String m = s("mobile"), pw = s("pwd");
                User x = byMobile(m);
                String e = !m.matches(MOB) ? "请输入正确的手机号" : x != null && x != u ? "该手机号已注册"
                        : badPwd(pw) ? "密码长度需在6-20位之间" : !s("code").equals(codes.get(m)) ? "验证码错误" : null;
                if (e != null) return fail(e);
                codes.remove(m);
                u.mobile = m;
                u.pwd = pw;
                return ok("资料完善成功", "");
            }
            case "user/logout":
                tokens.remove(s("token"));
                return ok("退出成功", "");
            case "user/changenickname": {
                String n = s("nickname");
                if (n.isEmpty() || n.length() > 20) return fail(n.isEmpty() ? "请输入昵称" : "昵称不能超过20个字");
                u.nick = n;
                return ok("修改成功", o("nickname", n));
            }
            case "user/changeavatar": {
                List<String> l = save(null, "avatar");
                if (l.isEmpty()) return fail("请选择头像图片");
                u.avatar = l.get(0);
                return ok("头像修改成功", o("avatar", u.avatar));
            }
            // home, messages, ranking
            case "appindex": {
                List<Object> l = new ArrayList<>();
                all("books").stream().sorted(Comparator.comparingInt(b -> -num(b, "look_num"))).limit(6).forEach(b -> {
                    JsonObject r = b.deepCopy();
                    r.addProperty("zl_name", cat(b, "category_zl_id"));
                    r.addProperty("type", "book");
                    r.addProperty("href", "");
                    l.add(r);
                });
                return ok("获取成功", o("banner", seed.get("banners"), "booklist", l, "zmodle", seed.get("zmodle")));
            }
            case "notice/get_notice_num": {
                List<Object> l = new ArrayList<>();
                for (int t : new int[]{1, 2}) {
                    List<JsonObject> n = notices(t);
                    long unread = n.stream().filter(x -> !u.read.contains(num(x, "id"))).count();
                    l.add(o("name", t == 1 ? "新课推荐" : "系统消息", "num", (int) unread, "time", n.isEmpty() ? "" : str(n.get(0), "addtime"),
                            "title", n.isEmpty() ? "暂无消息" : str(n.get(0), "title")));
                }
                return ok("获取成功", o("all_notice", l));
            }
            case "notice/get_notice_desc": {
                List<JsonObject> l = page(notices(i("type")));
                l.forEach(x -> u.read.add(num(x, "id")));
                return ok("获取成功", o("all_notice", l));
            }
            case "user/ranking": {
                LocalDate mon = LocalDate.now().with(DayOfWeek.MONDAY);
                List<Object> l = new ArrayList<>();
                users.stream().sorted(Comparator.comparingInt(x -> -weekPoints(x))).limit(20).forEach(x -> {
                    JsonObject[] k = klass(x.klass);
                    l.add(o("avatar", x.avatar, "begintime", mon.toString(), "endtime", mon.plusDays(6).toString(), "nickname", x.nick,
                            "num", (double) weekPoints(x), "typename", k == null ? "未加入班级" : str(k[1], "name"), "user_id", x.id));
                });
                return ok("获取成功", l);
            }
            // library
            case "kdubook/getbook_category":
                return ok("获取成功", o("all_category", seed.get("categories")));
            case "kdubook/getbook":
            case "kdubook/serach_book_name": {
                String k = s("keywords");
                if (!k.isEmpty() && ep.endsWith("getbook")) {
                    u.searched.remove(k);
                    u.searched.addFirst(k);
                    if (u.searched.size() > 10) u.searched.removeLast();
                }
                List<JsonObject> l = all("books").stream().filter(b -> match(b, k)).collect(Collectors.toList());
                return ok("获取成功", o("book_list", ep.endsWith("getbook") ? page(l) : l));
            }
            case "kdubook/search_history":
                return ok("获取成功", u.searched.stream().map(x -> o("name", x)).collect(Collectors.toList()));
            case "kdubook/get_book_desc": {
                JsonObject b = find("books", i("id"));
                if (b == null) return fail("图书不存在");
                b.addProperty("look_num", num(b, "look_num") + 1);
                JsonObject r = b.deepCopy();
                for (String[] t : new String[][]{{"age", "category_age_id"}, {"zl", "category_zl_id"}, {"character", "category_character_id"}, {"bent", ""}, {"gender", ""}}) {
                    JsonArray a = new JsonArray();
                    if (!cat(b, t[1]).isEmpty()) a.add(cat(b, t[1]));
                    r.add(t[0], a);
                }
                return ok("获取成功", r);
            }
            // personal library, borrowing, orders, address
            case "kdubook/add_personalbook": {
                JsonObject b = find("books", i("id"));
                if (b == null) return fail("图书不存在");
                if (u.lib.contains(num(b, "id"))) return fail("该图书已在个人图书馆中");
                u.lib.add(0, num(b, "id"));
                return ok("添加成功", o("succ", 1));
            }
            case "kdubook/personal_books":
                return ok("获取成功", o("booklists", rows(page(u.lib))));
            case "kdubook/move_personal_book": {
                int n = u.lib.size();
                if (!u.lib.removeAll(ids(s("id")))) return fail("请选择删除的图书");
                return ok("删除成功", o("succ", n - u.lib.size()));
            }
            case "kdubook/borrow_books": {
                Set<Integer> l = new LinkedHashSet<>();
                mine(x -> x.type == 0 && x.status == 0).forEach(x -> l.addAll(x.books));
                return ok("获取成功", o("booklists", rows(l)));
            }
            case "order/get_book_detail": {
                List<JsonObject> l = books(s("book"));
                if (l == null || l.isEmpty()) return fail(l == null ? "图书不存在" : "请选择图书");
                if (s("type").equals("0")) for (JsonObject b : l) if (num(b, "stock") < 1) return fail("《" + str(b, "book_name") + "》库存不足");
                JsonObject m = seed.getAsJsonObject("member").deepCopy();
                m.addProperty("isinfo", vip(u) ? 1 : 0);
                m.add("vip", seed.get("vip"));
                return ok("获取成功", o("address", addr(true), "book", l.stream().map(this::full).collect(Collectors.toList()), "member", m));
            }
            case "user/seldizhi":
                return ok(u.addr == null ? "暂无收货地址" : "获取成功", addr(false));
            case "user/selprovince":
                return ok("获取成功", seed.get("regions"));
            case "user/seladdress": {
                JsonArray l = kids(area(seed.getAsJsonArray("regions"), s("province")));
                if (!s("city").isEmpty()) l = kids(area(l, s("city")));
                return l == null ? fail("地区不存在") : ok("获取成功", l);
            }
            case "user/address":
            case "user/ediaddress": {
                String e = s("addressee").isEmpty() ? "请输入收件人" : !s("phone").matches(MOB) ? "请输入正确的手机号"
                        : s("address").isEmpty() ? "请输入详细收货地址"
                        : area(kids(area(kids(area(seed.getAsJsonArray("regions"), s("province"))), s("city"))), s("district")) == null ? "请选择省市区" : null;
                if (e != null) return fail(e);
                String msg = u.addr == null ? "添加成功" : "修改成功";
                if (u.addr == null) u.addrId = ++seq;
                u.addrTime = now;
                u.addr = new HashMap<>();
                for (String k : ADDR) u.addr.put(k, s(k));
                return ok(msg, addr(false));
            }
            case "order/borrow": {
                List<JsonObject> l = books(s("book_id"));
                long end = (long) d("endtime");
                String e = l == null || l.isEmpty() ? "请选择借阅的图书" : end < LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000
                        ? "请选择归还日期" : noAddress();
                if (e == null) for (JsonObject b : l) if (num(b, "stock") < 1) e = "《" + str(b, "book_name") + "》库存不足";
                if (e != null) return fail(e);
                for (JsonObject b : l) {
                    b.addProperty("stock", num(b, "stock") - 1);
                    b.addProperty("borro_num", num(b, "borro_num") + 1);
                }
                Order x = order(0, l, sum(l));
                x.end = end;
                return ok("借阅成功", o("succ", x.id));
            }
            case "order/order_pay": {
                int pt = i("paytype");
                if (pt != 1 && pt != 2) return fail("请选择支付方式");
                Order x;
                if (i("ordertype") == 2) {
                    JsonObject t = find("vip", i("type"));
                    if (t == null) return fail("会员等级不存在");
                    x = order(2, new ArrayList<>(), str(t, "gcost"));
                } else {
                    List<JsonObject> l = books(s("book_id"));
                    String e = l == null || l.isEmpty() ? "请选择购买的图书" : noAddress();
                    if (e != null) return fail(e);
                    x = order(1, l, sum(l));
                }
                // This payinfo follows neither Alipay's nor WeChat Pay's signing rules. sign is
                // only the hex hashCode of info, and appid and partnerid are fixed strings, so a
                // real payment SDK rejects it. No order's status changes to paid after this call.
                String info = "out_trade_no=" + x.sn + "&total_amount=" + x.price + "&subject=" + s("subject");
                return ok("下单成功", o("payinfo", pt == 1 ? info + "&sign=" + Integer.toHexString(info.hashCode())
                        : o("appid", "WX_APP_ID_PLACEHOLDER", "noncestr", Long.toHexString(rnd.nextLong()), "package", "Sign=WXPay",
                        "partnerid", "1900000000", "prepayid", "wx" + x.sn, "sign", Integer.toHexString(info.hashCode()), "timestamp", (int) now)));
            }
            case "order/order_detail":
                return ok("获取成功", page(mine(x -> x.type == 0 && x.status == i("type"))).stream().map(x -> row(x, false)).collect(Collectors.toList()));
            case "order/get_book_order": // purchases show once paid: billing is not rebuilt, so none is
                return ok("获取成功", page(mine(x -> x.type == 0 && x.status == i("status"))).stream().map(x -> row(x, true)).collect(Collectors.toList()));
            // VIP
            case "user/vip": {
                JsonArray l = new JsonArray();
                for (JsonObject t : all("vip")) {
                    t = t.deepCopy();
                    boolean own = vip(u) && u.vip == num(t, "id");
                    t.addProperty("vip", own ? u.vip : 0);
                    t.addProperty("endvip", own ? "有效期至" + fmt("yyyy-MM-dd", u.vipEnd) : "");
                    l.add(t);
                }
                return ok("获取成功", l);
            }
            case "order/vip": {
                JsonObject t = find("vip", i("vipid"));
                return t == null ? fail("会员等级不存在") : ok("获取成功", t);
            }
            // points
            case "user/tasks": {
                List<Object> l = new ArrayList<>();
                for (JsonObject t : all("tasks")) {
                    t = t.deepCopy();
                    boolean over = doneToday(str(t, "kind"));
                    t.addProperty("isover", over ? 1 : 0);
                    t.addProperty("status", 1);
                    t.addProperty("addtime", over ? u.done.get(str(t, "kind")) : "");
                    l.add(t);
                }
                return ok("获取成功", o("list", l, "sum", u.score));
            }
            case "user/task":
                if (i("type") != 1) return fail("任务不存在");
                return task("sign") ? ok("签到成功", o("addtime", (int) now)) : fail("今天已经签到过了");
            case "user/integral":
                return ok("获取成功", page(u.points));
            // school and class
            case "grade/gradelist":
                return ok("获取成功", seed.get("schools"));
            case "grade/ty_gradelist": {
                JsonArray l = new JsonArray();
                for (JsonObject s : all("schools"))
                    if (u.school == 0 || num(s, "id") == u.school)
                        for (JsonElement g : s.getAsJsonArray("school")) l.addAll(g.getAsJsonObject().getAsJsonArray("grade"));
                return ok("获取成功", l);
            }
            case "grade/graool": {
                JsonObject[] k = klass(i("gra_id"));
                if (k == null || i("sch_id") != 0 && num(k[0], "id") != i("sch_id")) return fail("班级不存在");
                u.school = num(k[0], "id");
                u.klass = num(k[1], "id");
                admins.putIfAbsent(u.klass, u.id);
                return ok("班级设置成功", str(k[1], "name"));
            }
            case "grade/gradedesc": {
                int id = p.containsKey("id") ? i("id") : u.klass;
                JsonObject[] k = klass(id);
                if (k == null) return fail("请先选择班级");
                String c = chats.getOrDefault(id, "");
                return ok("获取成功", o("group_chatid", c, "info", o("admin_id", admins.getOrDefault(id, u.id),
                        "group_chatid", c.isEmpty() ? 0 : Integer.parseInt(c), "id", id, "name", str(k[1], "name"))));
            }
            case "grade/savechat": {
                int id = p.containsKey("id") ? i("id") : u.klass;
                String c = s("chat_id");
                if (klass(id) == null) return fail("请先选择班级");
                if (!c.matches("\\d{1,9}")) return fail("群聊ID无效");
                chats.put(id, c);
                return ok("保存成功", o("group_chatid", c));
            }
            // weekly tasks and homework
            case "lesson/lesson_list": // no class yet: an empty week
                return ok("获取成功", List.of(u.klass == 0 ? o("id", 0, "name", "", "course", List.of()) : all("lessons").get(current(u))));
            case "lesson/lesson_list_history": {
                JsonObject l = find("lessons", i("id"));
                return l == null ? fail("课程不存在") : ok("获取成功", List.of(l));
            }
            case "course/getkdustr": {
                JsonObject b = find("books", i("id"));
                return b == null ? fail("图书不存在") : ok("获取成功", o("result", str(b, "image"), "class_img", str(b, "thumb")));
            }
            case "usercourse/insert_course": {
                int type = i("type"), ch = i("chapter_id");
                JsonObject b = find("books", i("book_id"));
                String e = type < 1 || type > 4 ? "作业类型错误" : b == null ? "图书不存在" : ch != 0 && lessonOf(ch) == null ? "课程不存在" : null;
                if (e != null) return fail(e);
                List<byte[]> data = new ArrayList<>();
                List<String> urls = save(data, "file", "sfile", "tfile");
                if (urls.isEmpty()) return fail("请上传作业文件");
                // score from the upload: length and loudness of a recording, size of a video, number of photos
                double secs = d("duration"), score;
                if (type >= 3) {
                    double[] w = wav(data.get(0));
                    if (w != null) secs = w[0];
                    score = 40 + 30 * Math.min(1, secs / 30) + 30 * Math.min(1, (w == null ? 1000 : w[1]) / 2000);
                } else score = type == 1 ? 70 + 10 * urls.size() : 60 + 40 * Math.min(1, data.get(0).length / 2e6);
                score = Math.round(score * 10) / 10.0;
                String assess = score >= 90 ? "太棒了，作业完成得非常出色，继续保持！" : score >= 75 ? "很不错哦，再认真一点就更棒了！"
                        : score >= 60 ? "完成了作业，继续加油！" : "作业内容有点少，再试一次吧！";
                homework.addFirst(o("annex_addtime", fmt("yyyy-MM-dd HH:mm", now), "annex_url", String.join(",", urls), "annex_time", String.valueOf(Math.round(secs)),
                        "book_id", num(b, "id"), "book_name", str(b, "book_name"), "book_thumb", str(b, "thumb"), "chapter_id", ch, "course_type", type,
                        "dis_str", s("desc"), "id", ++seq, "score", String.valueOf(score), "score_addtime", now, "user_age", 0, "user_id", u.id));
                task("homework");
                return ok("任务完成", o("result", o("assess", assess, "score", score)));
            }
            case "usercourse/history_course": {
                JsonObject[] k = klass(u.klass);
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> h : page(myHomework())) {
                    Map<String, Object> r = new LinkedHashMap<>(h);
                    r.put("grade_name", k == null ? "" : str(k[1], "name"));
                    r.put("user_avatar", u.avatar);
                    r.put("user_nickname", u.nick);
                    l.add(r);
                }
                return ok("获取成功", o("courhis", l, "currbooks", plan()));
            }
            case "usercourse/person_all_books":
                return ok("获取成功", page(plan()));
            // feedback
            case "user/addsuggestion": {
                String e = s("content").isEmpty() ? "请输入反馈内容" : s("phone").isEmpty() ? "请输入联系方式" : null;
                if (e != null) return fail(e);
                u.suggestions.add(o("content", s("content"), "imgs", save(null, "imgs[]"), "phone", s("phone")));
                return ok("反馈成功", u.suggestions.get(u.suggestions.size() - 1));
            }
            default:
                return null;
        }
    }

    // ---- users, points, lessons
    private User newUser(String m, String pw, String nick) {
        User x = new User();
        x.id = 1001 + users.size();
        x.mobile = m;
        x.pwd = pw;
        x.nick = nick;
        users.add(x);
        return x;
    }

    private User byMobile(String m) {
        return users.stream().filter(x -> !m.isEmpty() && x.mobile.equals(m)).findFirst().orElse(null);
    }

    private static boolean badPwd(String pw) { return pw.length() < 6 || pw.length() > 20; }

    private static boolean vip(User x) { return x.vip > 0 && x.vipEnd > now(); }

    private Map<String, Object> login(User x) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, x);
        AuthService.register(String.valueOf(x.id), t); // the user's NIM account signs in with this token
        JsonObject[] k = klass(x.klass);
        return o("userinfo", o("add_vip_time", (int) x.vipAdd, "avatar", x.avatar, "createtime", (int) x.created, "expires_in", 30 * (int) DAY,
                "expiretime", (int) (now() + 30 * DAY), "registrationid", x.rid, "group_id", x.group, "id", x.id, "school_id", x.school,
                "class_id", x.klass, "class_type", k == null ? 0 : num(k[1], "gradecategory"), "mobile", x.mobile, "nickname", x.nick,
                "score", x.score, "token", t, "user_id", x.id, "group_chatid", chats.getOrDefault(x.klass, ""), "username", x.mobile,
                "vip_status", vip(x) ? 1 : 0));
    }

    private boolean doneToday(String kind) {
        String at = u.done.get(kind);
        return at != null && fmt("yyyy-MM-dd", Long.parseLong(at)).equals(fmt("yyyy-MM-dd", now()));
    }

    /** Completes a daily task once a day, adding its points and a history row. */
    private boolean task(String kind) {
        if (doneToday(kind)) return false;
        for (JsonObject t : all("tasks"))
            if (str(t, "kind").equals(kind)) {
                u.score += num(t, "integral");
                u.done.put(kind, String.valueOf(now()));
                u.points.addFirst(o("addtime", String.valueOf(now()), "date", fmt("yyyy-MM-dd", now()), "id", ++seq,
                        "integral", "+" + str(t, "integral"), "task", str(t, "title"), "type", 1, "user", u.nick));
            }
        return true;
    }

    private static int weekPoints(User x) {
        long mon = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return x.points.stream().filter(r -> Long.parseLong((String) r.get("addtime")) >= mon)
                .mapToInt(r -> Integer.parseInt(((String) r.get("integral")).substring(1))).sum();
    }

    /** A new lesson each week after registration, the last one staying current. */
    private int current(User x) { return (int) Math.min(all("lessons").size() - 1, (now() - x.created) / WEEK); }

    private JsonObject lessonOf(int course) {
        for (JsonObject l : all("lessons")) for (JsonElement c : l.getAsJsonArray("course")) if (num(c, "id") == course) return l;
        return null;
    }

    private List<Map<String, Object>> myHomework() {
        return homework.stream().filter(h -> (int) h.get("user_id") == u.id).collect(Collectors.toList());
    }

    /** Reading plan: lessons reached so far plus those with homework, newest first. */
    private List<Object> plan() {
        List<JsonObject> ls = all("lessons");
        int cur = current(u);
        List<Object> r = new ArrayList<>();
        for (int k = ls.size() - 1; k >= 0; k--) {
            JsonObject l = ls.get(k);
            if (k > cur && myHomework().stream().noneMatch(h -> lessonOf((int) h.get("chapter_id")) == l)) continue;
            JsonObject b = find("books", num(l, "book_id"));
            r.add(o("book_name", str(b, "book_name"), "id", num(l, "id"), "isCurrent", k == cur ? 1 : 0,
                    "start_time", fmt("yyyy-MM-dd", u.created + k * WEEK), "thumb", str(b, "thumb")));
        }
        return r;
    }

    // ---- books, orders, address
    private List<JsonObject> all(String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject find(String key, int id) {
        for (JsonObject o : all(key)) if (num(o, "id") == id) return o;
        return null;
    }

    private static List<Integer> ids(String s) {
        List<Integer> r = new ArrayList<>();
        for (String x : s.split(",")) if (!x.isBlank()) r.add((int) parse(x.trim()));
        return r;
    }

    /** Books for "3, 7"; null if one is unknown. */
    private List<JsonObject> books(String s) {
        List<JsonObject> r = new ArrayList<>();
        for (int id : ids(s)) {
            JsonObject b = find("books", id);
            if (b == null) return null;
            r.add(b);
        }
        return r;
    }

    private String cat(JsonObject b, String tag) {
        for (JsonObject c : all("categories"))
            if (str(c, "tag").equals(tag) && b.has(tag))
                for (JsonElement n : c.getAsJsonArray("next_cate")) if (num(n, "id") == num(b, tag)) return str(n, "name");
        return "";
    }

    private boolean match(JsonObject b, String k) {
        if (!str(b, "book_name").contains(k)) return false;
        for (JsonObject c : all("categories")) {
            String t = str(c, "tag");
            if (!s(t).isEmpty() && !(b.has(t) && (double) num(b, t) == d(t))) return false;
        }
        return true;
    }

    /** The 16-field Book of orders and records, categories as names. */
    private JsonObject full(JsonObject b) {
        JsonObject r = b.deepCopy();
        for (JsonObject c : all("categories")) r.addProperty(str(c, "tag"), cat(b, str(c, "tag")));
        r.addProperty("category_bent_id", "");
        r.addProperty("category_gender_id", "");
        return r;
    }

    private List<Object> rows(Collection<Integer> ids) {
        List<Object> r = new ArrayList<>();
        for (int id : ids) {
            JsonObject b = find("books", id);
            r.add(o("age_name", cat(b, "category_age_id"), "book_name", str(b, "book_name"), "id", id, "price", b.get("price").getAsDouble(),
                    "thumb", str(b, "thumb"), "zl_name", cat(b, "category_zl_id")));
        }
        return r;
    }

    private static String sum(List<JsonObject> l) {
        return String.format(Locale.ROOT, "%.2f", l.stream().mapToDouble(b -> b.get("price").getAsDouble()).sum());
    }

    private String noAddress() {
        return s("sendtype").equals("快递邮寄") && (u.addr == null || i("address_id") != u.addrId) ? "请选择收货地址" : null;
    }

    private Order order(int type, List<JsonObject> l, String price) throws IOException {
        Order x = new Order();
        x.id = ++seq;
        x.user = u.id;
        x.type = type;
        x.price = price;
        x.books = l.stream().map(b -> num(b, "id")).collect(Collectors.toList());
        x.sn = "ZX" + fmt("yyyyMMddHHmmss", x.time) + x.id;
        x.send = s("sendtype");
        x.addr = i("address_id");
        x.paytype = i("paytype");
        x.isapp = i("isapp");
        orders.add(x);
        // The erweima image is a 64x64 bit pattern of the order number, not a QR code a scanner
        // can decode.
        png("qr/" + x.sn + ".png", x.sn, 0);
        return x;
    }

    private List<Order> mine(Predicate<Order> f) {
        List<Order> r = orders.stream().filter(x -> x.user == u.id && f.test(x)).collect(Collectors.toList());
        Collections.reverse(r);
        return r;
    }

    private Map<String, Object> row(Order x, boolean history) {
        List<Object> h = new ArrayList<>(), bs = new ArrayList<>();
        for (int id : x.books) {
            JsonObject b = full(find("books", id));
            bs.add(b);
            h.add(o("addtime", (int) x.time, "begintime", (int) x.time, "book", b, "book_id", id, "endtime", x.end, "id", x.id * 100 + h.size(),
                    "order_id", x.id, "type", x.type, "user_id", x.user));
        }
        return o("booknumber", x.books.size(), "begintime", x.time, "confirmtime", x.time, "finishtime", 0, history ? "history" : "book", history ? h : bs,
                "id", x.id, "erweima", "/files/qr/" + x.sn + ".png", "ordersn", x.sn, "ordertype", x.type, "paytime", 0, "isapp", x.isapp,
                "paytype", x.paytype, "refund_price", "0.00", "send_addtess_id", x.addr, "sendtype", x.send, "status", x.status, "third_sn", "",
                "totalnum", x.books.size(), "totalprice", x.price, "user_id", x.user);
    }

    /** The user's address: region ids as strings (AddAddress) or ints (BuyBookDate.Address); isinfo 0 when none. */
    private Map<String, Object> addr(boolean ints) {
        Map<String, Object> r = o("id", u.addr == null ? 0 : u.addrId, "isinfo", u.addr == null ? 0 : 1);
        for (int k = 0; k < ADDR.length; k++) {
            String v = u.addr == null ? (k < 4 ? "" : "0") : u.addr.get(ADDR[k]);
            r.put(ADDR[k], ints && k >= 4 ? (Object) Integer.parseInt(v) : v);
        }
        if (ints) r.putAll(o("add_time", u.addrTime, "beizhu", "", "user_id", u.id));
        return r;
    }

    private static JsonObject area(JsonArray a, String id) {
        if (a != null) for (JsonElement e : a) if (str(e, "value").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray kids(JsonObject o) { return o == null ? null : o.getAsJsonArray("children"); }

    private JsonObject[] klass(int id) {
        for (JsonObject s : all("schools"))
            for (JsonElement g : s.getAsJsonArray("school"))
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("grade"))
                    if (num(c, "id") == id) return new JsonObject[]{s, c.getAsJsonObject()};
        return null;
    }

    private List<JsonObject> notices(int type) {
        return all("notices").stream().filter(n -> num(n, "type") == type)
                .sorted(Comparator.comparing((JsonObject n) -> str(n, "addtime")).reversed()).collect(Collectors.toList());
    }

    // ---- request and response helpers
    private String s(String k) { return p.getOrDefault(k, "").trim(); }

    private double d(String k) { return parse(s(k)); }

    private int i(String k) { return (int) d(k); }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private <T> List<T> page(List<T> l) {
        int from = Math.max(0, i("page")) * 10;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    private static String str(JsonElement o, String k) { return o.getAsJsonObject().get(k).getAsString(); }

    private static int num(JsonElement o, String k) { return o.getAsJsonObject().get(k).getAsInt(); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String fmt(String pattern, long sec) { return new SimpleDateFormat(pattern).format(new Date(sec * 1000)); }

    private static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Map<String, Object> env(int code, String msg, Object data) {
        return o("code", code, "msg", msg, "data", data, "time", String.valueOf(now()));
    }

    private static Map<String, Object> ok(String msg, Object data) { return env(1, msg, data); }

    private static Map<String, Object> fail(String msg) { return env(0, msg, null); }

    /** Makes "/files/..." values (also comma-separated lists of them) absolute URLs of this server. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject r = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> r.add(x.getKey(), abs(x.getValue())));
            return r;
        }
        if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            e.getAsJsonArray().forEach(x -> r.add(abs(x)));
            return r;
        }
        return e.isJsonPrimitive() && e.getAsString().startsWith("/files/")
                ? new JsonPrimitive(e.getAsString().replaceAll("(^|,)/files/", "$1" + baseUrl() + "/files/")) : e;
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.putIfAbsent(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    private void multipart(byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(ISO_8859_1), gap = "\r\n\r\n".getBytes(ISO_8859_1);
        for (int at = indexOf(b, d, 0), next; at >= 0 && (next = indexOf(b, d, at + d.length)) >= 0; at = next) {
            int h = indexOf(b, gap, at);
            if (h < 0 || h > next) break;
            String head = new String(b, at, h - at, UTF_8);
            Matcher n = NAME.matcher(head), fn = FILE.matcher(head);
            if (!n.find()) continue;
            byte[] v = Arrays.copyOfRange(b, h + 4, next - 2);
            if (fn.find()) f.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new Object[]{fn.group(1), v});
            else p.putIfAbsent(n.group(1), new String(v, UTF_8));
        }
    }

    private static int indexOf(byte[] a, byte[] k, int from) {
        outer:
        for (int i = from; i <= a.length - k.length; i++) {
            for (int j = 0; j < k.length; j++) if (a[i + j] != k[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Stores the non-empty uploaded files of these fields; returns their /files/ paths (and bytes into data). */
    private List<String> save(List<byte[]> data, String... names) throws IOException {
        List<String> r = new ArrayList<>();
        for (String n : names)
            for (Object[] x : f.getOrDefault(n, List.of())) {
                byte[] b = (byte[]) x[1];
                if (b.length == 0) continue;
                String fn = (String) x[0], name = "u/" + (++seq) + fn.substring(Math.max(0, fn.lastIndexOf('.'))).replaceAll("[^.\\w]", "");
                Files.write(file(name).toPath(), b);
                r.add("/files/" + name);
                if (data != null) data.add(b);
            }
        return r;
    }

    /** {seconds, RMS of the samples} of a 16-bit PCM WAV, null if not a WAV. */
    private static double[] wav(byte[] b) {
        if (b.length <= 44 || !new String(b, 0, 4, ISO_8859_1).equals("RIFF") || !new String(b, 8, 4, ISO_8859_1).equals("WAVE")) return null;
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        int n = (b.length - 44) / 2;
        double sum = 0;
        for (int k = 0; k < n; k++) sum += Math.pow(bb.getShort(44 + 2 * k), 2);
        return new double[]{(b.length - 44) / (double) Math.max(1, bb.getInt(28)), n == 0 ? 0 : Math.sqrt(sum / n)};
    }

    private File file(String name) throws IOException {
        Path f = dir.resolve(name);
        Files.createDirectories(f.getParent());
        return f.toFile();
    }

    /** A 64x64 PNG whose 4px modules carry the bits of text (order codes, placeholder art). */
    private void png(String name, String text, int rgb) throws IOException {
        byte[] b = text.getBytes(UTF_8);
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int k = 0; k < 4096; k++) {
            int bit = k / 256 * 16 + k % 64 / 4;
            im.setRGB(k % 64, k / 64, bit / 8 < b.length && (b[bit / 8] >> bit % 8 & 1) == 1 ? rgb : 0xFFFFFF);
        }
        ImageIO.write(im, "png", file(name));
    }

    /** Creates every /files/ item the seed refers to: PNG art, 1 s silent 16 kHz WAVs, small placeholder files. */
    private void art(JsonElement e) throws IOException {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) art(x.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) art(x);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/") && !Files.exists(dir.resolve(e.getAsString().substring(7)))) {
            String name = e.getAsString().substring(7);
            if (name.endsWith(".png")) png(name, name, name.hashCode() & 0x7F7F7F);
            else if (name.endsWith(".wav")) {
                ByteBuffer w = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
                w.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + 32000).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes(ISO_8859_1)).putInt(32000);
                Files.write(file(name).toPath(), w.array());
            } else Files.write(file(name).toPath(), ("zxydz " + name).getBytes(UTF_8));
        }
    }
}
