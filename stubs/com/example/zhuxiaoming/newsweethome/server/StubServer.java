// Stand-in for the app's PHP backend and its SMS gateway: a small local HTTP + WebSocket server
// keeping users, SMS codes, orders, news and releases in memory, seeded from seed.json beside it.
package com.example.zhuxiaoming.newsweethome.server;

import com.example.zhuxiaoming.newsweethome.bean.MyInfoBean;
import com.example.zhuxiaoming.newsweethome.bean.MyOrdersBean;
import com.example.zhuxiaoming.newsweethome.bean.NewsPic;
import com.example.zhuxiaoming.newsweethome.bean.UserListInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.imageio.ImageIO;

/**
 * Orders (opType = index in STATES; 0 全部 lists every state). Each state shows a label (gidState)
 * and up to two buttons (btn1, btn2); an op is accepted only if it is a button of the current state:
 * <pre>
 *   待接单  等待工匠接单  接单 -> 待付款   取消 -> 已取消
 *   待付款  等待付款      付款 (only through the payment service, never by updateGidState)   取消 -> 已取消
 *   待完工  施工中        完工 -> 待验收
 *   待验收  等待验收      验收 -> 待评价
 *   待评价  等待评价      评价 -> 已完工
 *   已完工  工单已完成    (none)
 *   已取消  工单已取消    (none)
 * </pre>
 * Each move appends a step (giding, stateChangeTime) to the order's history. Amounts: main = price
 * x num, tax = 6% of main + other when hasFaPiao > 0, total = main + other + tax.
 */
public class StubServer {
    static final String[] STATES = {"全部", "待接单", "待付款", "待完工", "待验收", "待评价", "已完工", "已取消"};
    /** gidState, btn1, btn2 of each state (same index as STATES). */
    static final String[][] LABELS = {null, {"等待工匠接单", "接单", "取消"}, {"等待付款", "付款", "取消"},
            {"施工中", "完工", ""}, {"等待验收", "验收", ""}, {"等待评价", "评价", ""}, {"工单已完成", "", ""},
            {"工单已取消", "", ""}};
    /** op, the state it leads to, the step text recorded. */
    static final String[][] OPS = {{"接单", "待付款", "工匠已接单"}, {"付款", "待完工", "用户已付款"},
            {"完工", "待验收", "工匠已完工"}, {"验收", "待评价", "用户已验收"}, {"评价", "已完工", "用户已评价"},
            {"取消", "已取消", "工单已取消"}};
    static final int SIGN_POINTS = 5;

    static class User {
        String sid, usid, callNumber = "", pwd = "", qqId, webName, userPhoto = "", regTime, lastLoginTime,
                userLevel = "铜1", lastSign;
        List<String> userGzList = new ArrayList<>();
        int jfCount;
        Float lat, lon;
        boolean worker;
    }

    static class Step {
        String giding, stateChangeTime;
    }

    static class Order {
        String gid, sid, provideSid, state, mainProjectContent, mainProjectePrice, mainProjectNum,
                otherProjectContent, otherProjectCount, gidCreateTime, postPlace;
        int hasFaPiao;
        List<Step> history = new ArrayList<>();
    }

    static class News {
        String newsId, authName, publishTime, newsTitle;
        int newsType, countZan, countPL, countFenxian;
        List<String> imgs = new ArrayList<>();
    }

    static class Release {
        int verCode;
        String verName, verNumber;
    }

    static class Seed {
        List<User> users;
        List<Order> orders;
        List<UserListInfo> renzheng;
        List<News> news;
        List<Release> releases;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int httpPort, wsPort;
    private final Seed db;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> socketMessages = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private HttpServer http;
    private WebSocketServer ws;

    public StubServer(int httpPort, int wsPort, File seedFile) throws IOException {
        this.httpPort = httpPort;
        this.wsPort = wsPort;
        try (Reader r = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            db = gson.fromJson(r, Seed.class);
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 19501;
        new StubServer(httpPort, wsPort,
                new File("stubs/com/example/zhuxiaoming/newsweethome/server/seed.json")).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + httpPort + "/ and ws://127.0.0.1:" + wsPort + "/");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        final CountDownLatch up = new CountDownLatch(1);
        final Exception[] failure = new Exception[1];
        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", wsPort)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) {
                socketMessages.add(message);
                conn.send("收到：" + message);
            }
            @Override public void onError(WebSocket conn, Exception e) {
                e.printStackTrace();
                if (conn == null) failure[0] = e; // the server socket itself failed
                up.countDown();
            }
            @Override public void onStart() {
                up.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        try {
            up.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            stop();
            throw new IOException("WebSocket port " + wsPort, failure[0]);
        }
    }

    /** Closes both ports; returns once they are free. */
    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (ws != null) ws.stop(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http = null;
        ws = null;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The location stored for the user with this sid: {lat, lon}. */
    public synchronized Float[] location(String sid) {
        User u = userBySid(sid);
        return new Float[]{u.lat, u.lon};
    }

    public List<String> socketMessages() {
        synchronized (socketMessages) {
            return new ArrayList<>(socketMessages);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String base = "http://127.0.0.1:" + httpPort + "/";
        try {
            if (path.startsWith("interface/") && path.endsWith(".php")) {
                Map<String, Object> reply = api(path.substring(10, path.length() - 4), params(ex), base);
                if (reply != null) {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply));
                    return;
                }
            } else if (path.startsWith("update/") && path.endsWith(".apk")) {
                for (Release r : db.releases) {
                    if (path.equals("update/" + r.verName + ".apk")) {
                        // served as a web server serves a file: a Range is honoured (the downloader learns
                        // the size from it) and the bytes come in pieces, as over a network, so progress shows
                        byte[] b = apk(r);
                        String range = ex.getRequestHeaders().getFirst("Range");
                        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
                        int from = 0, to = b.length - 1;
                        if (partial) {
                            String[] ft = range.substring(6).split("-", -1);
                            from = Integer.parseInt(ft[0]);
                            if (!ft[1].isEmpty()) to = Math.min(to, Integer.parseInt(ft[1]));
                            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
                        }
                        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                        ex.sendResponseHeaders(partial ? 206 : 200, to + 1 - from);
                        try (OutputStream out = ex.getResponseBody()) {
                            for (int i = from; i <= to; i += 2048) {
                                out.write(b, i, Math.min(2048, to + 1 - i));
                                out.flush();
                                LockSupport.parkNanos(100_000_000L);
                            }
                        }
                        return;
                    }
                }
            } else if (path.startsWith("news/") && path.endsWith(".html")) {
                for (News n : db.news) {
                    if (path.equals("news/" + n.newsId + ".html")) {
                        StringBuilder imgs = new StringBuilder();
                        for (String img : n.imgs) imgs.append("<img src=\"" + base + "img/" + img + ".png\">");
                        send(ex, 200, "text/html; charset=utf-8", page(n.newsTitle,
                                "<p>" + n.authName + " " + n.publishTime + "</p>" + imgs));
                        return;
                    }
                }
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                String name = path.substring(4, path.length() - 4);
                for (News n : db.news) {
                    if (n.imgs.contains(name)) {
                        send(ex, 200, "image/png", png(name));
                        return;
                    }
                }
            } else if (path.startsWith("protocal/")) {
                String[][] pages = {{"protocalRegister", "注册协议"}, {"protocalRealInfo", "实名认证协议"},
                        {"protocalBx", "保险协议"}};
                for (String[] p : pages) {
                    if (path.equals("protocal/" + p[0] + ".html")) {
                        send(ex, 200, "text/html; charset=utf-8",
                                page(p[1], "<p>使用本服务即表示您同意《" + p[1] + "》的全部条款。</p>"));
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: /" + path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "500 " + e);
        }
    }

    private Map<String, Object> api(String name, Map<String, String> p, String base) {
        switch (name) {
            case "versionUpdate": {
                Release best = null;
                for (Release r : db.releases) if (best == null || r.verCode > best.verCode) best = r;
                if (best == null) return fail("暂无可用版本");
                return reply(1, "最新版本：" + best.verNumber,
                        "verCode", best.verCode, "verName", best.verName, "verNumber", best.verNumber);
            }
            case "regist": {
                String phone = p.get("user_call_number");
                if (!phone.matches("\\d{11}")) return fail("手机号码格式不正确");
                if (userByPhone(phone) != null) return fail("该手机号码已注册");
                if (p.get("regType").equals("0")) return sendCode(phone);
                if (!p.get("agree").equals("1")) return fail("必须同意《注册协议》");
                if (!p.get("smgCode").equals(smsCodes.get(phone))) return fail("验证码错误");
                if (!validPwd(p.get("user_pwd"))) return fail("密码格式不正确");
                User u = newUser();
                u.callNumber = phone;
                u.pwd = p.get("user_pwd");
                u.webName = "手机用户" + phone.substring(7);
                return reply(1, "注册成功", "user_sid", u.sid, "user_usid", u.usid,
                        "user_call_number", u.callNumber, "user_pwd", u.pwd);
            }
            case "login": {
                User u = null;
                if (p.get("loginType").equals("0")) {
                    u = userByPhone(p.get("user_call_number"));
                    if (u == null) return fail("该手机号码未注册");
                    if (!u.pwd.equals(p.get("user_pwd"))) return fail("密码错误");
                } else if (p.get("loginType").equals("2")) {
                    if (p.get("user_qq_id").isEmpty()) return fail("缺少QQ用户标识");
                    for (User x : db.users) if (p.get("user_qq_id").equals(x.qqId)) u = x;
                    if (u == null) {
                        u = newUser();
                        u.qqId = p.get("user_qq_id");
                        u.webName = p.get("user_web_name");
                        u.userPhoto = p.get("user_photo");
                    }
                } else {
                    return fail("不支持的登录方式");
                }
                u.lastLoginTime = now();
                return reply(1, "登录成功", "data", myInfo(u));
            }
            case "forgot": {
                String phone = p.get("callNumber");
                User u = userByPhone(phone);
                if (u == null) return fail("该手机号码未注册");
                if (p.get("regType").equals("0")) return sendCode(phone);
                if (!p.get("smgCode").equals(smsCodes.get(phone))) return fail("验证码错误");
                if (!validPwd(p.get("pwd"))) return fail("密码格式不正确");
                u.pwd = p.get("pwd");
                return reply(1, "密码已重置", "sid", u.sid, "usid", u.usid, "callNumber", u.callNumber, "pwd", u.pwd);
            }
            case "callBind": {
                User u = userBySid(p.get("user_sid"));
                if (u == null) return fail("用户不存在，请先登录");
                String phone = p.get("user_call_number");
                if (!phone.matches("\\d{11}")) return fail("手机号码格式不正确");
                User owner = userByPhone(phone);
                if (owner != null && owner != u) return fail("该手机号码已被其他账号绑定");
                if (p.get("regType").equals("0")) return sendCode(phone);
                if (!p.get("user_msg_code").equals(smsCodes.get(phone))) return fail("验证码错误");
                u.callNumber = phone;
                return reply(1, "绑定成功");
            }
            case "updateLocation": {
                User u = userBySid(p.get("user_sid"));
                if (u == null) return fail("用户不存在，请先登录");
                if (p.get("requestType").equals("0")) {
                    try {
                        float lat = Float.parseFloat(p.get("locationLat"));
                        u.lon = Float.parseFloat(p.get("locationLon"));
                        u.lat = lat;
                    } catch (NumberFormatException e) {
                        return fail("位置信息不正确");
                    }
                    return reply(1, "位置已更新");
                }
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(u.lastSign)) return fail("今天已经签到过了，明天再来吧");
                u.lastSign = today;
                u.jfCount += SIGN_POINTS;
                return reply(1, "签到成功，积分+" + SIGN_POINTS, "jfCount", u.jfCount);
            }
            case "getNews": {
                String type = p.get("newsType"), last = p.get("getTime");
                if (!type.matches("[012]")) return fail("新闻类型不正确");
                List<NewsPic> list = new ArrayList<>();
                for (News n : db.news) {
                    if (!type.equals("" + n.newsType) || n.publishTime.compareTo(p.get("getTime")) <= 0) continue;
                    if (n.publishTime.compareTo(last) > 0) last = n.publishTime;
                    list.add(newsPic(n, base));
                }
                list.sort((a, b) -> b.getPublishTime().compareTo(a.getPublishTime()));
                return reply(1, list.isEmpty() ? "没有最新的新闻了" : "更新了" + list.size() + "条新闻",
                        "lastTime", last, "newsData", list);
            }
            case "getGid": {
                User u = userBySid(p.get("sid"));
                if (u == null) return fail("用户不存在，请先登录");
                int op = p.get("opType").matches("[0-7]") ? Integer.parseInt(p.get("opType")) : -1;
                if (op < 0) return fail("工单类型不正确");
                List<MyOrdersBean> list = new ArrayList<>();
                for (Order o : db.orders) {
                    if (isParty(u, o) && (op == 0 || STATES[op].equals(o.state))) list.add(orderBean(u, o));
                }
                return reply(1, STATES[op] + "工单共" + list.size() + "条", "data", list);
            }
            case "updateGidState": {
                User u = userBySid(p.get("my_sid"));
                Order o = order(p.get("gid"));
                if (u == null || o == null || !isParty(u, o)) return fail("工单不存在或不属于该用户");
                String op = p.get("op");
                if (op.equals("付款")) return fail("付款需通过支付服务完成，工单状态未改变");
                String[] l = labels(o.state);
                String[] move = null;
                for (String[] m : OPS) if (m[0].equals(op) && (op.equals(l[1]) || op.equals(l[2]))) move = m;
                if (move == null) return fail("工单" + o.state + "，不能执行“" + op + "”");
                o.state = move[1];
                Step s = new Step();
                s.giding = move[2];
                s.stateChangeTime = now();
                o.history.add(s);
                l = labels(o.state);
                return reply(1, move[2], "sysState", o.state, "gidState", l[0], "btn1", l[1], "btn2", l[2]);
            }
            case "getGiding": {
                User u = userBySid(p.get("sid"));
                Order o = order(p.get("gid"));
                if (u == null || o == null || !isParty(u, o)) return fail("工单不存在或不属于该用户");
                return reply(1, "工单当前状态：" + o.state, "data", o.history);
            }
            case "getUserList": {
                List<Object> list = new ArrayList<>();
                if (p.get("request").equals("1")) {
                    User u = userBySid(p.get("user_sid"));
                    if (u == null) return fail("用户不存在，请先登录");
                    for (UserListInfo i : db.renzheng) if (u.sid.equals(i.getSid())) list.add(i);
                } else if (p.get("request").equals("0")) {
                    for (User u : db.users) {
                        if (!u.worker) continue;
                        list.add(map("sid", u.sid, "webName", u.webName, "userPhoto", u.userPhoto, // InfoWindowBean
                                "userGz", String.join("/", u.userGzList), "callNumber", u.callNumber,
                                "jfCount", u.jfCount, "lat", u.lat == null ? 0 : u.lat, "lot", u.lon == null ? 0 : u.lon));
                    }
                } else {
                    return fail("请求类型不正确");
                }
                return reply(1, "共" + list.size() + "条", "data", list);
            }
            case "wxpay": {
                Order o = order(p.get("gid"));
                return fail(o == null ? "工单不存在"
                        : "微信支付服务不可用，工单" + o.mainProjectContent + "（" + p.get("price") + "元）未支付");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码：" + code);
        return reply(1, "验证码已发送至" + phone);
    }

    private User newUser() {
        int usid = 10000;
        for (User x : db.users) usid = Math.max(usid, Integer.parseInt(x.usid));
        User u = new User();
        u.sid = UUID.randomUUID().toString().replace("-", "");
        u.usid = String.valueOf(usid + 1);
        u.regTime = now();
        db.users.add(u);
        return u;
    }

    private MyInfoBean myInfo(User u) {
        MyInfoBean b = new MyInfoBean();
        b.setSid(u.sid);
        b.setCallNumber(u.callNumber);
        b.setQQID(u.qqId);
        b.setWebName(u.webName);
        b.setUserPhoto(u.userPhoto);
        b.setRegTime(u.regTime);
        b.setLastLoginTime(u.lastLoginTime);
        b.setLocateX(u.lat);
        b.setLocateY(u.lon);
        b.setUserLevel(u.userLevel);
        b.setUserGzList(u.userGzList);
        b.setJfCount(u.jfCount);
        return b;
    }

    private NewsPic newsPic(News n, String base) {
        NewsPic np = new NewsPic();
        np.setNewsId(n.newsId);
        np.setAuthName(n.authName);
        np.setPublishTime(n.publishTime);
        np.setNewsTitle(n.newsTitle);
        np.setNewsUrl(base + "news/" + n.newsId + ".html");
        List<String> urls = new ArrayList<>();
        for (String img : n.imgs) urls.add(base + "img/" + img + ".png");
        np.setImgList(urls);
        np.setImgCount(urls.size());
        np.setCountZan(n.countZan);
        np.setCountPL(n.countPL);
        np.setCountFenxian(n.countFenxian);
        return np;
    }

    private MyOrdersBean orderBean(User me, Order o) {
        boolean worker = me.sid.equals(o.provideSid);
        User other = userBySid(worker ? o.sid : o.provideSid);
        MyOrdersBean b = new MyOrdersBean();
        b.setMySid(me.sid);
        b.setSid(o.sid);
        b.setProvideSid(o.provideSid);
        b.setFriendSid(other.sid);
        b.setIsWorker(worker ? 1 : 0);
        b.setGid(o.gid);
        b.setWebName(other.webName);
        b.setUserPhoto(other.userPhoto);
        b.setUserGz(String.join("/", other.userGzList));
        b.setUserLevel(other.userLevel);
        b.setJfCount(other.jfCount);
        b.setCallNumber(other.callNumber);
        b.setGidCreateTime(o.gidCreateTime);
        b.setPostPlace(o.postPlace);
        BigDecimal main = new BigDecimal(o.mainProjectePrice).multiply(new BigDecimal(o.mainProjectNum));
        BigDecimal sum = main.add(new BigDecimal(o.otherProjectCount));
        BigDecimal tax = o.hasFaPiao > 0 ? sum.multiply(new BigDecimal("0.06")) : BigDecimal.ZERO;
        b.setMainProjectContent(o.mainProjectContent);
        b.setMainProjectePrice(o.mainProjectePrice);
        b.setMainProjectNum(o.mainProjectNum);
        b.setMainProjectCount(money(main));
        b.setOtherProjectContent(o.otherProjectContent);
        b.setOtherProjectCount(o.otherProjectCount);
        b.setHasFaPiao(o.hasFaPiao);
        b.setTax(money(tax));
        b.setTotalFee(money(sum.add(tax)));
        String[] l = labels(o.state);
        b.setSysState(o.state);
        b.setGidState(l[0]);
        b.setBtn1(l[1]);
        b.setBtn2(l[2]);
        return b;
    }

    private static String[] labels(String state) {
        for (int i = 1; i < STATES.length; i++) if (STATES[i].equals(state)) return LABELS[i];
        throw new IllegalStateException("unknown order state " + state);
    }

    private static boolean isParty(User u, Order o) {
        return u.sid.equals(o.sid) || u.sid.equals(o.provideSid);
    }

    private static boolean validPwd(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 20;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private User userBySid(String sid) {
        for (User u : db.users) if (u.sid.equals(sid)) return u;
        return null;
    }

    private User userByPhone(String phone) {
        for (User u : db.users) if (!phone.isEmpty() && phone.equals(u.callNumber)) return u;
        return null;
    }

    private Order order(String gid) {
        for (Order o : db.orders) if (o.gid.equals(gid)) return o;
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** {"err": err, "info": info} followed by the given name, value pairs. */
    private static Map<String, Object> reply(int err, String info, Object... pairs) {
        Map<String, Object> r = map("err", err, "info", info);
        r.putAll(map(pairs));
        return r;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, Object> fail(String info) {
        return reply(0, info);
    }

    /** Form fields of the body and the query; a missing field reads as "". */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>() {
            @Override public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v.trim();
            }
        };
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    /** The release file: a text header naming it, then bytes derived from its verCode (8 KB in all). */
    private static byte[] apk(Release r) {
        String text = "stand-in release " + r.verName + " " + r.verNumber + " verCode " + r.verCode + "\n";
        byte[] head = text.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[8192];
        System.arraycopy(head, 0, b, 0, head.length);
        for (int i = head.length; i < b.length; i++) b[i] = (byte) (i * 31 + r.verCode);
        return b;
    }

    /** A 120x80 PNG of one colour derived from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
