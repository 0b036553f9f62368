// Stand-in for the app's own server (every http:// host of ApiConstants and the screens), reached through the JVM proxy
// setting: answers by path in the DataBean envelope from data.json and the state it keeps; serves images and web pages.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject data;
    private final int pageSize;
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, LinkedList<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, Integer> reports = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final List<Map<String, String>> adLog = new ArrayList<>();
    private final Set<String> pushed = new HashSet<>();
    private int commentSeq;

    static class User {
        JsonObject info;
        int gold;
        long cents;
        long chestNext;
        int unread;
        final Set<String> signDays = new HashSet<>();
        final Set<String> once = new HashSet<>();
        final Map<String, String> lastGrant = new HashMap<>();
        final LinkedList<Map<String, Object>> msgs = new LinkedList<>();
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        pageSize = data.get("pageSize").getAsInt();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.put(s(e.getAsJsonObject(), "articleId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = new User();
            u.info = e.getAsJsonObject();
            u.gold = u.info.get("gold").getAsInt();
            u.cents = u.info.get("cash").getAsLong();
            for (JsonElement m : data.getAsJsonArray("messages")) {
                Map<String, Object> msg = GSON.fromJson(m, LinkedHashMap.class);
                msg.put("time", now("yyyy-MM-dd HH:mm"));
                u.msgs.add(msg);
                u.unread++;
            }
            users.put(s(u.info, "uid"), u);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(s(c, "articleId"), users.get(s(c, "uid")), s(c, "content"), null);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("hotWords").entrySet()) {
            searches.put(e.getKey(), e.getValue().getAsInt());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String file = System.getProperty("stubs.data", "stubs/server/data.json");
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new StubServer(port, JsonParser.parseString(json).getAsJsonObject());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String lower = path.toLowerCase(Locale.ROOT);
        byte[] body;
        String type;
        if (lower.matches(".*\\.(png|jpe?g|gif)$") || lower.contains("/img/")) {
            body = image(path);
            type = "image/png";
        } else if (host.startsWith("web.") || host.startsWith("wap") || host.startsWith("promo.")) {
            body = ("<html><head><title>" + path + "</title></head><body><h1>" + host + path + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> p = params(uri.getRawQuery());
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Map<String, Object> env = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    Object result = api(path, p, ex.getRequestHeaders());
                    env.put("code", 0);
                    env.put("msg", "");
                    env.put("data", result);
                } catch (Refusal r) {
                    env.put("code", r.code);
                    env.put("msg", r.getMessage());
                }
            }
            body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object api(String path, Map<String, String> p, Headers h) {
        String token = h.getFirst("token");
        User u = token == null ? null : tokens.get(token);
        long now = System.currentTimeMillis() / 1000;
        String id = p.containsKey("articleId") ? p.get("articleId") : p.get("id");
        switch (path) {
            case "/user/login":
                for (User x : users.values()) {
                    if (s(x.info, "mobile").equals(p.get("mobile")) && s(x.info, "password").equals(p.get("password"))) {
                        String t = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(t, x);
                        return userInfo(x, t);
                    }
                }
                throw new Refusal(1, "手机号或密码错误");
            case "/my/personalHome":
                return userInfo(need(u), token);
            case "/taskcenter/fightCenter":
                return task(need(u));
            case "/taskcenter/daySign":
                if (!need(u).signDays.add(now("yyyy-MM-dd"))) {
                    throw new Refusal(1, "今天已签到");
                }
                return grant(u, "每日签到");
            case "/taskcenter/treasureBox": {
                Map<String, Object> m = new LinkedHashMap<>();
                if ("2".equals(p.get("type"))) {
                    if (need(u).chestNext > now) {
                        throw new Refusal(1, "宝箱还未开启");
                    }
                    grant(u, "开启宝箱");
                    u.chestNext = now + data.get("chestInterval").getAsLong();
                    m.put("gold", reward("开启宝箱").get("gold").getAsString());
                }
                m.put("curTime", "" + now);
                m.put("nextOpenTime", u == null || u.chestNext == 0 ? "0" : "" + u.chestNext);
                return m;
            }
            case "/taskcenter/getReadReward":
                return grantOnce(need(u), "阅读文章", id);
            case "/taskcenter/userShare":
                if (id != null) {
                    shares.merge(id, 1, Integer::sum);
                }
                return grantOnce(need(u), id == null ? "分享收徒" : "分享文章", id);
            case "/taskcenter/taskList": {
                need(u);
                List<Object> list = new ArrayList<>();
                for (String name : data.getAsJsonObject("rewards").keySet()) {
                    list.add(map("taskName", name, "gold", reward(name).get("gold").getAsString(),
                            "cash", money(reward(name).get("cash").getAsLong()),
                            "status", now("yyyy-MM-dd").equals(u.lastGrant.get(name)) ? "1" : "0"));
                }
                return list;
            }
            case "/my/myMsgNum":
                return map("sysMsgNum", u == null ? "0" : "" + u.unread);
            case "/my/sysInform":
                if (page(p) == 1) {
                    need(u).unread = 0;
                }
                return page(need(u).msgs, p);
            case "/sys/appStartUp":
                return GSON.fromJson(data.get("startUp"), LinkedHashMap.class);
            case "/news/newsList":
                return newsList(articles.values(), p);
            case "/video/videoList": {
                List<JsonObject> videos = new ArrayList<>();
                for (JsonObject a : articles.values()) {
                    if (isVideo(a)) {
                        videos.add(a);
                    }
                }
                return newsList(videos, p);
            }
            case "/news/editorCommend": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("headPics")) {
                    list.add(entity(articles.get(e.getAsString())));
                }
                return list;
            }
            case "/news/newArcDetail":
            case "/news/videoDetail":
                return content(article(id));
            case "/comment/commentList":
                return page(comments.getOrDefault(id, new LinkedList<>()), p);
            case "/comment/publishComment": {
                String text = p.get("content");
                need(u);
                if (text == null || text.trim().isEmpty()) {
                    throw new Refusal(1, "评论内容不能为空");
                }
                return addComment(article(id).get("articleId").getAsString(), u, text.trim(), p.get("replyTo"));
            }
            case "/comment/report":
                need(u);
                return map("reports", reports.merge(String.valueOf(id), 1, Integer::sum));
            case "/my/blackList": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : need(u).info.getAsJsonArray("blacklist")) {
                    User b = users.get(e.getAsString());
                    list.add(map("uid", s(b.info, "uid"), "nickName", s(b.info, "nickName"), "headPic", s(b.info, "headPic")));
                }
                return page(list, p);
            }
            case "/news/hotWords": {
                List<String> words = new ArrayList<>(searches.keySet());
                Collections.sort(words, (a, b) -> searches.get(b) - searches.get(a) != 0 ? searches.get(b) - searches.get(a) : a.compareTo(b));
                return map("hotWordsList", words.subList(0, Math.min(8, words.size())));
            }
            case "/news/newsSearch": {
                String keyword = p.getOrDefault("keyword", "").trim();
                if (keyword.isEmpty()) {
                    throw new Refusal(1, "请输入关键词");
                }
                if (page(p) == 1) {
                    searches.merge(keyword, 1, Integer::sum);
                }
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject a : articles.values()) {
                    if (s(a, "articleTitle").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                        hits.add(a);
                    }
                }
                return newsList(hits, p);
            }
            case "/sys/adLog":
                adLog.add(p);
                return map("count", adLog.size());
            case "/news/pushNews": {
                String client = u != null ? s(u.info, "uid") : String.valueOf(h.getFirst("ms"));
                List<Object> list = new ArrayList<>();
                for (JsonObject a : articles.values()) {
                    if (a.has("push") && a.get("push").getAsBoolean() && pushed.add(client + "/" + s(a, "articleId"))) {
                        list.add(entity(a));
                    }
                }
                return list;
            }
            default:
                throw new Refusal(1, "未知接口");
        }
    }

    private User need(User u) {
        if (u == null) {
            throw new Refusal(10, "请先登录");
        }
        return u;
    }

    private JsonObject article(String id) {
        JsonObject a = id == null ? null : articles.get(id);
        if (a == null) {
            throw new Refusal(1, "文章不存在");
        }
        return a;
    }

    private JsonObject reward(String name) {
        return data.getAsJsonObject("rewards").getAsJsonObject(name);
    }

    private Map<String, Object> grant(User u, String name) {
        int gold = reward(name).get("gold").getAsInt();
        long cents = reward(name).get("cash").getAsLong();
        u.gold += gold;
        u.cents += cents;
        u.lastGrant.put(name, now("yyyy-MM-dd"));
        u.msgs.addFirst(map("typeName", "任务奖励", "subTitle", name, "content", "完成任务获得<::>金币，零钱<::>元",
                "gold", "" + gold, "money", money(cents), "time", now("yyyy-MM-dd HH:mm")));
        u.unread++;
        return map("gold", "" + u.gold, "cash", money(u.cents), "tasks", Arrays.asList(name));
    }

    private Map<String, Object> grantOnce(User u, String name, String id) {
        if (u.once.add(name + "/" + id + "/" + now("yyyy-MM-dd"))) {
            return grant(u, name);
        }
        return map("gold", "" + u.gold, "cash", money(u.cents), "tasks", new ArrayList<>());
    }

    private Map<String, Object> addComment(String articleId, User u, String text, String replyTo) {
        Map<String, Object> c = map("commentId", "" + (++commentSeq), "uid", s(u.info, "uid"), "nickName", s(u.info, "nickName"),
                "headPic", s(u.info, "headPic"), "content", text, "time", now("yyyy-MM-dd HH:mm"), "replyTo", replyTo);
        comments.computeIfAbsent(articleId, k -> new LinkedList<>()).addFirst(c);
        return c;
    }

    private Map<String, Object> userInfo(User u, String token) {
        return map("uid", s(u.info, "uid"), "token", token, "nickName", s(u.info, "nickName"), "headPic", s(u.info, "headPic"),
                "task", task(u));
    }

    private Map<String, Object> task(User u) {
        return map("gold", "" + u.gold, "cash", money(u.cents), "isBbonus", u.info.get("bonus").getAsBoolean(),
                "signIn", (u.signDays.contains(now("yyyy-MM-dd")) ? "1" : "0") + "/1");
    }

    private Map<String, Object> entity(JsonObject a) {
        return map("articleId", s(a, "articleId"), "articleType", s(a, "articleType"), "articleTitle", s(a, "articleTitle"),
                "articleThumb", thumb(s(a, "articleId")));
    }

    private Map<String, Object> content(JsonObject a) {
        String id = s(a, "articleId");
        Map<String, Object> m = entity(a);
        m.put("articleContent", "<html><body><h3>" + s(a, "articleTitle") + "</h3><p>" + s(a, "text") + "</p><p><img src=\""
                + thumb(id) + "\" data-src=\"" + thumb(id) + "\" data-original=\"" + thumb(id) + "\"/></p></body></html>");
        m.put("authorName", s(a, "authorName"));
        m.put("authorHeadPic", "http://img.newsfeed.example/img/author" + id + ".png");
        m.put("commentNum", "" + comments.getOrDefault(id, new LinkedList<>()).size());
        m.put("shareNum", "" + shares.getOrDefault(id, 0));
        m.put("shareTitle", s(a, "articleTitle"));
        List<Object> about = new ArrayList<>();
        for (JsonObject o : articles.values()) {
            if (!isVideo(o) && !o.equals(a) && !"100".equals(s(o, "articleType"))) {
                about.add(map("articleId", s(o, "articleId"), "articleTitle", s(o, "articleTitle"), "articleThumb", thumb(s(o, "articleId"))));
            }
        }
        m.put("aboutList", about);
        m.put("adList", GSON.fromJson(data.getAsJsonObject("ads").get("list"), List.class));
        m.put("topAdInfo", data.getAsJsonObject("ads").get("top").getAsString());
        if (isVideo(a)) {
            m.put("videoUrl", s(a, "videoUrl"));
            List<Object> related = new ArrayList<>();
            related.add(entity(a));
            for (JsonElement e : a.getAsJsonArray("related")) {
                related.add(entity(articles.get(e.getAsString())));
            }
            m.put("videoList", related);
        }
        return m;
    }

    private Map<String, Object> newsList(Iterable<JsonObject> source, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (JsonObject a : source) {
            list.add(entity(a));
        }
        return map("newsList", page(list, p));
    }

    private <T> List<T> page(List<T> list, Map<String, String> p) {
        int from = Math.min((page(p) - 1) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static boolean isVideo(JsonObject a) {
        return "3".equals(s(a, "articleType")) || "12".equals(s(a, "articleType"));
    }

    private static String thumb(String id) {
        return "http://img.newsfeed.example/img/" + id + ".jpg";
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static String now(String format) {
        return new SimpleDateFormat(format, Locale.ROOT).format(new Date());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && i < kv.length() - 1 && !kv.endsWith("=null")) {
                m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
