// Stand-in for the shop's own app server (can't be had): the app's paths under http://127.0.0.1:18080/v1,
// answered from seed.json and per-instance state. Phones and passwords arrive RSA-encrypted and there is
// no private key here, so users are told apart only by what can be read: the SMS code issued to a device
// (idcode) and the name given at registration. Password, one-tap and WeChat logins therefore fail.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import server.Json.Obj;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer implements HttpHandler {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/v1";
    private static final String CLIENT_VERSION = "1.1.1";
    private static final int PAGE = 6;
    private static final List<String> USER_PATHS = Arrays.asList("cartdata", "cartlist", "order", "order.do", "pay", "u_order",
            "address", "u_center", "u_getuserinfo");
    private static StandInServer running;

    private HttpServer http;
    private final Obj seed;
    private final Map<String, Obj> goods = new LinkedHashMap<>(), shops = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    /** By idcode: the device's last account, its signed-in account, its unused SMS code. */
    private final Map<String, String> device = new HashMap<>(), online = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, Part> uploads = new HashMap<>();
    private final Obj archive = m("gender", "", "birthday", "", "height", "", "weight", "", "aim", "", "place", "");
    private final Random random = new Random();
    private String lastCode;
    private int seq = 1000;

    private static class User {
        String mcode, name, sex = "", face = "", phone = "", ref = "", datet = now();
        final List<Obj> cart = new ArrayList<>(), addr = new ArrayList<>(), orders = new ArrayList<>(),
                points = new ArrayList<>(), bonus = new ArrayList<>();
        final Set<String> seen = new LinkedHashSet<>();
    }

    private static class Part {
        String file, type;
        byte[] data;

        public String toString() {
            return "<file " + file + ", " + data.length + " bytes>";
        }
    }

    private StandInServer(Obj seed) {
        this.seed = seed;
        for (Object o : list(seed.get("goods"))) {
            goods.put(s(map(o), "code"), map(o));
        }
        for (Object o : list(seed.get("shops"))) {
            shops.put(s(map(o), "code"), map(o));
        }
    }

    /** Starts a fresh instance from the seed, stopping any running one first. */
    public static synchronized StandInServer start() {
        stop();
        try {
            String path = System.getProperty("standin.seed", "stubs/server/seed.json");
            StandInServer s = new StandInServer(map(Json.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.http.createContext("/", s);
            s.http.start();
            return running = s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /** Stops the running instance, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The last SMS code issued (to any device), or null. */
    public static synchronized String lastSmsCode() {
        return running == null ? null : running.lastCode;
    }

    /** The unused SMS code of the device with this idcode, or null. */
    public static synchronized String lastSmsCode(String idcode) {
        if (running == null) {
            return null;
        }
        synchronized (running) {
            return running.smsCodes.get(idcode == null ? "" : idcode);
        }
    }

    /** The shop's side of an order (payment notice, dispatch, receipt): sets its s_status (2, 5, 6). */
    public static synchronized void setOrderStatus(String ordercode, String status) {
        synchronized (running) {
            for (User u : running.users.values()) {
                for (Obj o : u.orders) {
                    o.put("s_status", s(o, "ordercode").equals(ordercode) ? status : s(o, "s_status"));
                }
            }
        }
    }

    /** Makes /_updata/ offer version v (forced or not) with these notes. */
    public static synchronized void setUpdate(String v, boolean force, List<String> notes) {
        synchronized (running) {
            running.seed.put("update", m(map(running.seed.get("update")), "v", v, "force", force, "list", notes));
        }
    }

    /** Runs until killed (the server's dispatcher thread keeps the JVM alive). */
    public static void main(String[] args) {
        start();
        System.out.println("[standin] listening on " + BASE);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object r = null;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/"), ct = ex.getRequestHeaders().getFirst("Content-Type");
            Obj p = new Obj();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ct != null && ct.startsWith("multipart/")) {
                multipart(body, ct, p);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            System.out.println("[standin] " + ex.getRequestMethod() + " " + path + " " + p);
            if (path.startsWith("/v1/")) {
                synchronized (this) {
                    r = route(URLDecoder.decode(path.substring(4).replaceAll("/$", ""), "UTF-8"), p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = err(500, e.toString());
        }
        Part out = r instanceof Part ? (Part) r : new Part();
        if (!(r instanceof Part)) {
            out.type = r instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            out.data = (r instanceof String ? (String) r : Json.write(r == null ? err(404, "not found") : r)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(r == null ? 404 : 200, out.data.length);
        ex.getResponseBody().write(out.data);
        ex.close();
    }

    private Object route(String k, Obj p) {
        if (k.startsWith("img/") && k.endsWith(".png")) {
            return image(k.substring(4, k.length() - 4));
        }
        if (k.startsWith("tui/") && users.containsKey(k.substring(4))) {
            Obj t = map(Json.parse(s(cookinfo(users.get(k.substring(4)), ""), "tui")));
            return "<html><head><meta charset=\"utf-8\"><title>推广中心</title></head><body><h3>推广中心</h3><p>" + esc(s(t, "money_txt"))
                    + "</p><p>推荐码：" + esc(k.substring(4)) + "</p></body></html>";
        }
        if (k.startsWith("iWatch/xTags")) {
            return xtags(k.replaceFirst("iWatch/xTags/?", ""));
        }
        User u = users.get(p(p, "mcode"));
        if (USER_PATHS.contains(k) && u == null) {
            return err(400, "登录已失效，请重新登录");
        }
        Obj splash = map(seed.get("splash"));
        switch (k) {
            case "_toinfo": return toinfo(p);
            case "_updata": return update();
            case "_ininfo": return ok("infoimg", img(s(splash, "img")), "url", s(splash, "url"));
            case "other_user": return tips();
            case "other_adimg": return home();
            case "shoplist": return shoplist(p);
            case "cat_list": return catList(p(p, "cat_v"));
            case "shop_goodinfo": return goodsInfo(p(p, "goodcode"), u);
            case "search/default": return m("status", 200, "message", "ok", "data", s(seed, "default_word"));
            case "search_hotkeyword": return ok("list", seed.get("hot"));
            case "search/suggestion": return suggest(p(p, "word"));
            case "search_res_data": return searchData(p);
            case "search/search": return searchPage(p);
            case "search_res": return filters(p);
            case "shareContent/share": return share(p);
            case "shareContent/shareCallback": return shareCallback(p);
            case "tool_sms": return sms(p);
            case "u_login": return login(p);
            case "u_reg": return register(p);
            case "u_onelogin": return err(400, "一键登录需运营商校验，当前不可用，请使用短信验证码登录");
            case "dus/wx/login": return m("status", 400, "code", 1, "msg", "微信登录当前不可用，请使用短信验证码登录");
            case "u_out":
                online.remove(p(p, "idcode"));
                return ok("msg", "已退出登录", "idcode", p(p, "idcode"));
            case "dus/account/archives/info": return m("code", 0, "msg", "ok", "data", archive);
            case "dus/account/archives/modify":
                for (String f : archive.keySet()) {
                    archive.put(f, p.containsKey(f) ? p(p, f) : archive.get(f));
                }
                return m("code", 0, "msg", "保存成功");
            case "cartdata": return cartData(u, p);
            case "cartlist":
                List<Object> l = new ArrayList<>();
                for (Obj c : u.cart) {
                    l.add(m(c, "ttprice", money(cents(s(c, "price")) * num(s(c, "nums"), 0)), "kunallnum", s(map(c.get("_sku")), "n")));
                }
                return ok("list", l);
            case "order": return order(u, p);
            case "order.do": return orderDo(u, p);
            case "pay": return pay(u, p);
            case "u_order": return userOrder(u, p);
            case "address": return address(u, p);
            case "u_center": return center(u, p);
            case "u_getuserinfo": return userInfo(u, p);
            case "home/setPhone": // BindPhoneActivity reads status 1 (bound) or -1 with msg
                if (!codeOk(p, p(p, "code"))) {
                    return m("status", -1, "msg", "验证码错误或已失效");
                }
                if (u != null) {
                    u.phone = p(p, "phone").replace(" ", "");
                }
                return m("status", 1, "msg", "绑定成功");
            default: return null;
        }
    }

    private Object toinfo(Obj p) {
        String id = p(p, "idcode");
        if (!device.containsKey(id) || id.isEmpty()) {
            device.put(id = next("D"), "");
        }
        String mc = online.containsKey(id) ? online.get(id) : "";
        Obj h = map(seed.get("host"));
        return ok("idcode", id, "mcode", mc, "logins_tatus", !mc.isEmpty(), "dynamic", h.get("dynamic"), "vinfo", h.get("vinfo"),
                "host", h.get("host"), "staimg", img(s(map(seed.get("splash")), "img")));
    }

    private Object update() {
        Obj up = map(seed.get("update"));
        // versions compared with each number padded to three digits
        String v = s(up, "v").replaceAll("(\\d+)", "00$1").replaceAll("0*(\\d{3})", "$1");
        boolean newer = v.compareTo(CLIENT_VERSION.replaceAll("(\\d+)", "00$1").replaceAll("0*(\\d{3})", "$1")) > 0;
        return m("code", 200, "msg", "ok", "update", !newer ? "1" : Boolean.TRUE.equals(up.get("force")) ? "3" : "2", "updateurl", s(up, "url"),
                "updateinfo", m("title", s(up, "title"), "v", s(up, "v"), "list", up.get("list")));
    }

    /** The "just bought" ticker: seed buyers and users, best sellers. */
    private Object tips() {
        List<Object> who = new ArrayList<>(list(seed.get("buyers"))), what = new ArrayList<>();
        for (User u : users.values()) {
            who.add(u.name.charAt(0) + "**");
        }
        List<Obj> all = new ArrayList<>(goods.values());
        all.sort((x, y) -> Long.compare(n(y, "sale"), n(x, "sale")));
        for (Obj g : all.subList(0, Math.min(5, all.size()))) {
            what.add("刚刚购买了" + s(g, "title"));
        }
        return m("code", 200, "msg", "ok", "temp_user", who, "temp_action", what);
    }

    private Object home() {
        List<Object> banners = new ArrayList<>(), menu = new ArrayList<>(), cats = new ArrayList<>();
        for (Object o : list(seed.get("banners"))) {
            // the app opens a web banner's ("1") con as the page address
            banners.add(m(map(o), "img", img(s(map(o), "img")), "url", link(s(map(o), "url")),
                    "con", s(map(o), "type").equals("1") ? link(s(map(o), "url")) : s(map(o), "con")));
        }
        for (Object o : list(seed.get("menu"))) {
            menu.add(m(map(o), "img", img(s(map(o), "img")), "url", ""));
        }
        cats.add(m("type", "all", "name", "全部", "list", new ArrayList<>()));
        for (Object o : list(seed.get("categories"))) {
            List<Object> subs = new ArrayList<>();
            for (Object mn : list(map(o).get("menus"))) {
                subs.add(m("name", s(map(mn), "name"), "url", "", "value", subs.size()));
            }
            cats.add(m("type", s(map(o), "id"), "name", s(map(o), "name"), "list", subs));
        }
        return ok("data", banners, "menu", menu, "list", items(byList("aitui")), "category", cats);
    }

    /** "index" is all goods, else those whose lists or category name the type. */
    private List<Obj> byList(String type) {
        List<Obj> r = new ArrayList<>();
        for (Obj g : goods.values()) {
            if (type.equals("index") || list(g.get("lists")).contains(type) || s(g, "cat").equals(type)) {
                r.add(g);
            }
        }
        return r;
    }

    private Object shoplist(Obj p) {
        String type = p(p, "type");
        List<Obj> all = byList(type.equals("cart") ? "aitui" : type.isEmpty() ? "index" : type);
        int page = num(p(p, "currentPage"), 1);
        return ok("totalPage", pages(all.size()), "currentPage", page, "list", items(slice(all, page)));
    }

    private Object catList(String catV) {
        List<Object> data = new ArrayList<>();
        for (Object o : list(seed.get("categories"))) {
            Obj c = map(o);
            List<Object> menus = list(c.get("menus"));
            if (catV.equals("all")) {
                data.add(s(c, "name"));
            } else if (catV.equals(s(c, "name")) || catV.equals(s(c, "id"))) {
                for (int i = 0; i < menus.size(); i++) {
                    List<Object> child = new ArrayList<>(), names = list(map(menus.get(i)).get("child"));
                    for (int j = 0; j < names.size(); j++) {
                        String id = s(c, "id") + "_" + i + "_" + j;
                        child.add(m("manuId", s(c, "id"), "subcateId", id, "menuName", names.get(j), "imgUrl", img(id), "paramVal", names.get(j)));
                    }
                    data.add(m("menuName", s(map(menus.get(i)), "name"), "child", child));
                }
            }
        }
        return data.isEmpty() ? err(400, "没有这个分类") : ok("data", data);
    }

    /** parmsKey is the MD5 of the SKU's values joined without separator, as the spec picker computes it; sold-out SKUs are left out. */
    private Object goodsInfo(String code, User u) {
        Obj g = goods.get(code);
        if (g == null) {
            return err(400, "商品不存在或已下架");
        }
        g.put("see", n(g, "see") + 1);
        if (u != null) {
            u.seen.add(code);
        }
        List<Object> params = new ArrayList<>(), zongv = new ArrayList<>();
        for (Object o : list(g.get("params"))) {
            params.add(m("name", s(map(o), "name"), "list", map(o).get("list")));
        }
        long stock = 0;
        for (Object o : list(g.get("skus"))) {
            Obj k = map(o);
            stock += n(k, "n");
            if (n(k, "n") > 0) zongv.add(m("parmsKey", md5(s(k, "v").replace("|", "")), "parmsUrl", img(first(g)), "remainNum", s(k, "n"),
                    "price", s(k, "p"), "parmsDesc", s(k, "v").replace("|", ",")));
        }
        return ok("cartnum", cartNum(u), "data", m("shuffling", imgs(g.get("imgs")), "goodcode", code, "goodtitle", s(g, "title"),
                "goodtag", s(g, "tag"), "goodadword", s(g, "ad"), "gooddes", s(g, "des"), "fromarea", s(g, "area"), "shopname", shop(g),
                "maxpri", money(price(g, true)), "minpri", money(price(g, false)), "logoimg", img(first(g)), "salenum", s(g, "sale"),
                "kunallnum", String.valueOf(stock), "seenum", s(g, "see"), "shounum", "0", "sharenum", String.valueOf(n(g, "share")),
                "commentnum", "0", "url", page(g), "contents", imgs(g.get("contents")), "param_list", params, "zongv", zongv));
    }

    private List<Object> items(List<?> gs) {
        List<Object> r = new ArrayList<>();
        for (Object o : gs) {
            Obj g = map(o);
            r.add(m("goodCode", s(g, "code"), "goodTitle", s(g, "title"), "goodTag", s(g, "tag"), "goodAdword", s(g, "ad"),
                    "minpri", money(price(g, false)), "maxpri", money(price(g, true)), "seenum", s(g, "see"), "imgurl", img(first(g)),
                    "aitui", list(g.get("lists")).contains("aitui") ? "yes" : "", "cu", s(g, "cu"), "lable", s(g, "lable"), "lableinfo", s(g, "info")));
        }
        return r;
    }

    /** Goods whose texts contain every word of the keyword. */
    private List<Obj> match(String keyword) {
        List<Obj> r = new ArrayList<>();
        for (Obj g : goods.values()) {
            String text = (s(g, "title") + s(g, "tag") + s(g, "ad") + s(g, "area") + shop(g) + catName(s(g, "cat"))).toLowerCase();
            boolean all = true;
            for (String w : keyword.trim().toLowerCase().split("\\s+")) {
                all &= text.contains(w);
            }
            if (all) {
                r.add(g);
            }
        }
        return r;
    }

    private Object suggest(String word) {
        List<Object> l = new ArrayList<>();
        for (Obj g : word.trim().isEmpty() ? new ArrayList<Obj>() : match(word)) {
            l.add(m("brand_id", s(g, "code"), "image", img(first(g)), "keywords", s(g, "title"), "type", "goods"));
        }
        return m("status", 200, "message", "ok", "list", l);
    }

    /** sortnum: four flags (views, sales, price, shop); "1" sorts ascending by it, the first ranking highest. */
    private Object searchData(Obj p) {
        List<Obj> r = match(p(p, "keyword"));
        // ckarrnum from the side filter: per group of /search_res/ the checked indexes ("0/2/") or "-1"
        List<Object> ck = p(p, "ckarrnum").startsWith("[") ? list(Json.parse(p(p, "ckarrnum"))) : new ArrayList<>();
        for (int i = 0; i < Math.min(2, ck.size()); i++) {
            List<Object> of = list(seed.get(i == 0 ? "shops" : "categories"));
            Set<String> ids = new LinkedHashSet<>();
            for (String j : String.valueOf(ck.get(i)).split("/")) {
                if (num(j, -1) >= 0 && num(j, -1) < of.size()) {
                    ids.add(s(map(of.get(num(j, -1))), i == 0 ? "code" : "id"));
                }
            }
            String f = i == 0 ? "shop" : "cat";
            if (!ids.isEmpty()) {
                r.removeIf(g -> !ids.contains(s(g, f)));
            }
        }
        String sn = p(p, "sortnum") + "0000";
        for (int i = 3; i >= 0; i--) {
            final int k = i;
            if (sn.charAt(i) == '1') {
                r.sort((a, b) -> k == 3 ? s(a, "shop").compareTo(s(b, "shop")) : Long.compare(key(a, k), key(b, k)));
            }
        }
        int page = num(p(p, "page"), 1);
        return ok("total", String.valueOf(r.size()), "currentPage", page, "page", page, "totalPage", pages(r.size()), "sortnum", sn.substring(0, 4),
                "menu", Arrays.asList("综合", "销量", "价格", "店铺"), "data", items(slice(r, page)));
    }

    private static long key(Obj g, int k) {
        return k == 0 ? n(g, "see") : k == 1 ? n(g, "sale") : price(g, false);
    }

    private Object filters(Obj p) {
        List<Object> sh = new ArrayList<>(), cats = new ArrayList<>();
        for (Object o : list(seed.get("shops"))) {
            sh.add(s(map(o), "name"));
        }
        for (Object o : list(seed.get("categories"))) {
            cats.add(s(map(o), "name"));
        }
        return ok("total", String.valueOf(goods.size()), "ckarrnum", p(p, "ckarrnum"),
                "ckarr", Arrays.asList(m("type", "1", "name", "店铺", "chcode", sh), m("type", "2", "name", "分类", "chcode", cats)));
    }

    /** The quick filter menus (categories, shops); the path's segments are the values selected. */
    private Object xtags(String pv) {
        List<String> sel = Arrays.asList(pv.split("/")), names = new ArrayList<>();
        Obj data = m();
        for (int i = 0; i < 2; i++) {
            List<Object> l = new ArrayList<>(), on = new ArrayList<>();
            for (Object o : list(seed.get(i == 0 ? "categories" : "shops"))) {
                String v = s(map(o), i == 0 ? "id" : "code");
                l.add(m("name", s(map(o), "name"), "value", v, "select", sel.contains(v) ? "1" : "0"));
                if (sel.contains(v)) {
                    on.add(v);
                    names.add(s(map(o), "name"));
                }
            }
            data.put(i == 0 ? "order_type" : "speciality", m("title", i == 0 ? "分类" : "店铺", "type", 0, "selected", on, "list", l));
        }
        return m("code", 0, "msg", "ok", "title", names.isEmpty() ? "全部" : String.join("、", names), "selected", sel, "data", data);
    }

    private Object searchPage(Obj p) {
        String kw = esc(p(p, "keywords"));
        List<Obj> r = "n".equals(p(p, "searchType")) ? new ArrayList<>() : match(p(p, "keywords"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(kw).append("</title><link rel=\"apple-touch-icon\" href=\"").append(img("splash")).append("\"></head><body><h3>“").append(kw).append("”的搜索结果（").append(r.size()).append("）</h3><ul>");
        for (Object o : slice(r, num(p(p, "page"), 1))) {
            Obj g = map(o);
            b.append("<li><a href=\"tellera://action:eq:goods:and:id:eq:").append(s(g, "code")).append("\"><img src=\"").append(img(first(g)))
                    .append("\" width=\"64\"> ").append(esc(s(g, "title"))).append("</a> ¥").append(money(price(g, false))).append("</li>");
        }
        return b.append(r.isEmpty() ? "<li>没有找到相关内容</li>" : "").append("</ul></body></html>").toString();
    }

    private Object share(Obj p) {
        Obj g = goods.get(p(p, "id"));
        return g == null ? m("status", 0, "message", "内容不存在") : m("status", 1, "message", "ok", "data", m("url", page(g), "m_url", page(g),
                "title", s(g, "title"), "description", s(g, "ad"), "text", s(g, "ad"), "thumb", img(first(g)), "pic", img(first(g)),
                "imgSrc", img(first(g)), "type", p(p, "type")));
    }

    private Object shareCallback(Obj p) {
        Obj g = goods.get(p(p, "id"));
        if (g == null) {
            return m("status", 0, "message", "内容不存在");
        }
        g.put("share", n(g, "share") + 1);
        return m("status", 1, "message", "分享成功");
    }

    /** Issues a code for the device and logs it, as a test SMS gateway would. */
    private Object sms(Obj p) {
        if (p(p, "phone").isEmpty()) {
            return m("status", 400, "code", 1, "msg", "请输入手机号");
        }
        smsCodes.put(p(p, "idcode"), lastCode = String.format("%06d", random.nextInt(1000000)));
        System.out.println("[standin] SMS code " + lastCode + " for device '" + p(p, "idcode") + "' (" + p(p, "type") + ")");
        return m("status", 200, "code", 0, "msg", "验证码已发送");
    }

    private boolean codeOk(Obj p, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(p(p, "idcode"))) && smsCodes.remove(p(p, "idcode")) != null;
    }

    /** Signs in the device's account (a new one on a new device). */
    private Object login(Obj p) {
        if (!codeOk(p, p(p, "smscode"))) {
            return err(400, p(p, "smscode").isEmpty() ? "无法校验账号密码，请使用短信验证码登录" : "验证码错误或已失效");
        }
        User u = users.get(device.get(p(p, "idcode")));
        return signedIn(u != null ? u : newUser("用户" + (seq + 1), ""), p, "登录成功");
    }

    private Object register(Obj p) {
        String name = p(p, "name").trim();
        for (User x : users.values()) {
            if (x.name.equals(name)) {
                return err(400, "该昵称已被注册");
            }
        }
        if (name.isEmpty() || !codeOk(p, p(p, "smscode"))) {
            return err(400, name.isEmpty() ? "请输入昵称" : "验证码错误或已失效");
        }
        User ref = users.get(p(p, "t_mcode"));
        if (ref != null) {
            points(ref, n(map(seed.get("welcome")), "refer"), "推荐好友注册");
        }
        return signedIn(newUser(name, ref == null ? "" : ref.mcode), p, "注册成功");
    }

    private User newUser(String name, String ref) {
        User u = new User();
        u.mcode = next("M");
        u.name = name;
        u.ref = ref;
        Obj w = map(seed.get("welcome"));
        points(u, n(w, "points"), "新用户注册");
        u.bonus.add(m("bonus_id", next("B"), "bonus_mcode", u.mcode, "label_bonus_source", "新人礼包", "bonus_desc", "新人红包", "bonus_amount", s(w, "bonus"),
                "expire_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + n(w, "days") * 86400000L))));
        users.put(u.mcode, u);
        return u;
    }

    private void points(User u, long pts, String why) {
        u.points.add(0, m("log_id", next("L"), "change_points", String.valueOf(Math.abs(pts)), "change_type", pts >= 0 ? "increase" : "decrease", "change_time", now(), "change_desc", why));
    }

    private Object signedIn(User u, Obj p, String msg) {
        device.put(p(p, "idcode"), u.mcode);
        online.put(p(p, "idcode"), u.mcode);
        return ok("msg", msg, "cookinfo", cookinfo(u, p(p, "idcode")));
    }

    private Obj cookinfo(User u, String idcode) {
        long pts = 0, refs = 0;
        for (Obj x : u.points) {
            pts += "decrease".equals(s(x, "change_type")) ? -n(x, "change_points") : n(x, "change_points");
        }
        for (User x : users.values()) {
            refs += x.ref.equals(u.mcode) ? 1 : 0;
        }
        return m("mcode", u.mcode, "idcode", idcode, "name", u.name, "sex", u.sex, "faceimg", u.face.isEmpty() ? img("face_" + u.mcode) : u.face,
                "datet", u.datet, "phone", u.phone, "jifeng", String.valueOf(pts), "hongbao", String.valueOf(u.bonus.size()), "shoucang_num", "0",
                "zuji_num", String.valueOf(u.seen.size()), "shopcart_num", cartNum(u), "tui", Json.write(m("ck_tui", refs > 0 ? "yes" : "no",
                        "user_txt", u.name, "money_txt", "已推荐" + refs + "人", "info_num", String.valueOf(refs), "saleurl", link("tui/" + u.mcode))), "mcodeerimg", img("qr_" + u.mcode));
    }

    /** Reads the profile, or saves name, sex and the upimg file. */
    private Object userInfo(User u, Obj p) {
        if (!p.containsKey("name") && !p.containsKey("sex") && !p.containsKey("upimg")) {
            return ok("cookinfo", cookinfo(u, p(p, "idcode")));
        }
        u.name = p(p, "name").trim().isEmpty() ? u.name : p(p, "name").trim();
        u.sex = p.containsKey("sex") ? p(p, "sex") : u.sex;
        if (p.get("upimg") instanceof Part) {
            String key = next("face_");
            uploads.put(key, (Part) p.get("upimg"));
            u.face = img(key);
        }
        return ok("msg", "保存成功");
    }

    private Object address(User u, Obj p) {
        String act = p(p, "action");
        Obj a = addrOf(u, p(p, "pid"));
        if (act.equals("list")) {
            return ok("data", u.addr);
        } else if (!act.matches("add|edit|del")) {
            return err(400, "未知操作");
        } else if (!act.equals("add") && (a == null || p(p, "pid").isEmpty())) {
            return err(400, "地址不存在");
        } else if (act.equals("del")) {
            u.addr.remove(a);
        } else if (p(p, "name").trim().isEmpty() || p(p, "phone").trim().isEmpty() || p(p, "address").trim().isEmpty()) {
            return err(400, "请填写收货人、手机号和详细地址");
        } else {
            if (act.equals("add")) {
                u.addr.add(a = m("pid", next("A"), "mcode", u.mcode));
            }
            for (String f : new String[]{"name", "phone", "province", "city", "district", "address", "citycode", "lav"}) {
                a.put(f, p(p, f).trim());
            }
            a.putAll(m("pct", p(p, "home"), "province_name", p(p, "province"), "city_name", p(p, "city"), "district_name", p(p, "district"),
                    "zipcode", "", "update_time", now(), "moren", "1".equals(p(p, "moren")) ? "1" : "2"));
        }
        boolean hasDefault = false;
        for (Obj x : u.addr) {
            x.put("moren", x != a && "1".equals(s(a, "moren")) && u.addr.contains(a) ? "2" : s(x, "moren"));
            hasDefault |= "1".equals(s(x, "moren"));
        }
        for (Obj x : u.addr) {
            x.put("moren", !hasDefault && x == u.addr.get(0) ? "1" : s(x, "moren"));
            x.put("is_default", "1".equals(s(x, "moren")) ? "1" : "0");
        }
        return ok("msg", act.equals("del") ? "已删除" : "保存成功");
    }

    /** The address with this pid, or for "" the default (else first) one. */
    private Obj addrOf(User u, String pid) {
        Obj d = null;
        for (Obj a : u.addr) {
            if (s(a, "pid").equals(pid)) {
                return a;
            }
            d = d == null || "1".equals(s(a, "moren")) ? a : d;
        }
        return pid.isEmpty() ? d : null;
    }

    private Object center(User u, Obj p) {
        String act = p(p, "action");
        List<Obj> all = act.equals("user_integral_record") ? u.points : act.equals("user_bonus") ? u.bonus : null;
        int page = num(p(p, "page"), 1);
        return all == null ? err(400, "未知操作")
                : ok("pager", m("total", String.valueOf(all.size()), "totalPage", pages(all.size()), "current_page", page), "data", slice(all, page));
    }

    private String cartNum(User u) {
        int c = 0;
        for (Obj l : u == null ? new ArrayList<Obj>() : u.cart) {
            c += num(s(l, "nums"), 0);
        }
        return String.valueOf(c);
    }

    private Obj line(User u, String code) {
        for (Obj l : u.cart) {
            if (s(l, "shopcartcode").equals(code)) {
                return l;
            }
        }
        return null;
    }

    /** Delete (ucode), set quantity (shopcartcode) or add (goodcode; jdkuninfo = the SKU's values). */
    private Object cartData(User u, Obj p) {
        int nums = num(p(p, "jdnums"), 1);
        if (p.containsKey("ucode") || p.containsKey("shopcartcode")) {
            Obj l = line(u, p.containsKey("ucode") ? p(p, "ucode") : p(p, "shopcartcode"));
            if (l == null || !p.containsKey("ucode") && (nums < 1 || nums > n(map(l.get("_sku")), "n"))) {
                return err(400, l == null ? "购物车里没有这件商品" : "库存不足");
            }
            if (p.containsKey("ucode")) {
                u.cart.remove(l);
            }
            l.put("nums", nums);
            return ok("msg", p.containsKey("ucode") ? "已删除" : "已修改", "cartnum", cartNum(u));
        }
        Obj g = map(goods.get(p(p, "goodcode"))), k = null, l = null;
        for (Object o : list(g.get("skus"))) {
            k = s(map(o), "v").replace("|", "").equals(p(p, "jdkuninfo")) || list(g.get("skus")).size() == 1 ? map(o) : k;
        }
        for (Obj x : u.cart) {
            l = k != null && x.get("_sku") == k ? x : l;
        }
        int total = nums + (l == null ? 0 : num(s(l, "nums"), 0));
        if (k == null || nums < 1 || total > n(k, "n")) {
            return err(400, g.isEmpty() ? "商品不存在或已下架" : k == null ? "请选择商品规格" : "库存不足");
        }
        if (l == null) {
            u.cart.add(l = m("goodcode", s(g, "code"), "goodtitle", s(g, "title"), "shopcartcode", next("C"), "nums", total, "price", s(k, "p"),
                    "shopname", shop(g), "scode", s(g, "shop"), "imgUrl", img(first(g)), "isselected", "1", "index", s(k, "v").replace("|", " "),
                    "dissolve", "", "_sku", k));
        }
        l.put("nums", total);
        return ok("msg", "已加入购物车", "cartnum", cartNum(u), "shopcartcode", s(l, "shopcartcode"));
    }

    /** The lines named in the JSON [{shopcartcode}] by shop, with freight, discount and total. */
    private List<Obj> shopsOf(User u, String json) {
        Map<String, Obj> by = new LinkedHashMap<>();
        try {
            for (Object o : list(Json.parse(json))) {
                Obj l = line(u, s(map(o), "shopcartcode"));
                if (l != null) {
                    Obj sh = by.computeIfAbsent(s(l, "scode"), c -> m("shopname", s(l, "shopname"), "scode", c, "list", new ArrayList<>(),
                            "_lines", new ArrayList<>(), "_sum", 0L));
                    list(sh.get("_lines")).add(l);
                    list(sh.get("list")).add(m("imgchoose", s(l, "imgUrl"), "imgUrl", s(l, "imgUrl"), "shopcartcode", s(l, "shopcartcode"),
                            "goodcode", s(l, "goodcode"), "scode", s(l, "scode"), "goodtitle", s(l, "goodtitle"), "title", s(l, "goodtitle"),
                            "index", s(l, "index"), "nums", s(l, "nums"), "num", s(l, "nums"), "price", s(l, "price")));
                    sh.put("_sum", n(sh, "_sum") + cents(s(l, "price")) * num(s(l, "nums"), 0));
                }
            }
        } catch (IllegalArgumentException e) {
            return new ArrayList<>();
        }
        for (Obj sh : by.values()) {
            Obj rule = shops.get(s(sh, "scode"));
            long sum = n(sh, "_sum"), over = cents(s(rule, "over"));
            long exp = sum >= cents(s(rule, "free")) ? 0 : cents(s(rule, "exp")), hui = over > 0 && sum >= over ? cents(s(rule, "minus")) : 0;
            sh.putAll(m("expprice", money(exp), "huiprice", money(hui), "payall", money(sum + exp - hui)));
        }
        return new ArrayList<>(by.values());
    }

    private static Obj zdata(List<Obj> shs) {
        long exp = 0, hui = 0, all = 0;
        for (Obj sh : shs) {
            exp += cents(s(sh, "expprice"));
            hui += cents(s(sh, "huiprice"));
            all += cents(s(sh, "payall"));
        }
        return m("expprice_zong", money(exp), "huiprice_zong", money(hui), "payall_zong", money(all));
    }

    private Object order(User u, Obj p) {
        if ("isselected".equals(p(p, "action"))) {
            Obj l = line(u, p(p, "shopcartcode"));
            if (l != null) {
                l.put("isselected", p(p, "isselected"));
            }
            return l == null ? err(400, "购物车里没有这件商品") : ok();
        }
        List<Obj> shs = shopsOf(u, p(p, "shopcartcode"));
        Obj a = addrOf(u, p(p, "areapid"));
        return shs.isEmpty() ? err(400, "您还没有选择商品") : a == null ? ok("zdata", zdata(shs), "data", shs)
                : ok("zdata", zdata(shs), "data", shs, "address", m(a, "address", s(a, "pct") + " " + s(a, "address")));
    }

    /** One unpaid order per shop, sharing a payordercode; takes stock, empties the lines. */
    private Object orderDo(User u, Obj p) {
        List<Obj> shs = shopsOf(u, p(p, "shopcartcode"));
        Obj a = addrOf(u, p(p, "areapid")), notes = new Obj();
        if (shs.isEmpty() || a == null) {
            return err(400, shs.isEmpty() ? "您还没有选择商品" : "请选择收货地址");
        }
        for (Obj sh : shs) {
            for (Object l : list(sh.get("_lines"))) {
                if (num(s(map(l), "nums"), 0) > n(map(map(l).get("_sku")), "n")) {
                    return err(400, s(map(l), "goodtitle") + " 库存不足");
                }
            }
        }
        try {
            notes = map(Json.parse(p(p, "ordertxt")));
        } catch (IllegalArgumentException e) {
            // no notes
        }
        String pay = next("P"), title = "";
        List<String> codes = new ArrayList<>();
        int count = 0;
        for (Obj sh : shs) {
            int n = 0;
            for (Object o : list(sh.get("_lines"))) {
                Obj l = map(o), k = map(l.get("_sku"));
                n += num(s(l, "nums"), 0);
                k.put("n", n(k, "n") - num(s(l, "nums"), 0));
                u.cart.remove(l);
                title = title.isEmpty() ? s(l, "goodtitle") : title;
            }
            count += n;
            codes.add(next("O"));
            u.orders.add(0, m("ordercode", codes.get(codes.size() - 1), "payordercode", pay, "payall", sh.get("payall"), "ordertxt", s(notes, s(sh, "scode")),
                    "s_status", "1", "scode", s(sh, "scode"), "shopname", s(sh, "shopname"), "goodsnum", String.valueOf(n), "expprice", sh.get("expprice"),
                    "huiprice", sh.get("huiprice"), "list", sh.get("list"), "_addr", m(a, "address", s(a, "pct") + " " + s(a, "address")),
                    "fapiao", p(p, "fapiao"), "_time", now()));
        }
        return ok("msg", "订单提交成功", "title", "订单提交成功", "payarr", m("body", title + (count > 1 ? "等" + count + "件商品" : ""),
                "payordercode", pay, "pidarr", String.join(",", codes), "payall", s(zdata(shs), "payall_zong")));
    }

    /** Signing data only; paying is the payment SDK stand-in's, which answers unpaid. */
    private Object pay(User u, Obj p) {
        String pay = p(p, "payordercode"), type = p(p, "paytype"), ts = String.valueOf(System.currentTimeMillis() / 1000);
        long all = 0;
        for (Obj o : u.orders) {
            all += s(o, "payordercode").equals(pay) && "1".equals(s(o, "s_status")) ? cents(s(o, "payall")) : 0;
        }
        if (all == 0 || !type.matches("weixin|alipay")) {
            return err(400, all == 0 ? "订单不存在或已支付" : "不支持的支付方式");
        }
        // Builds an order string with only three fields and signs it with a bare MD5 of that
        // string, unlike Alipay's app payment, whose order string also carries fields such as
        // app_id, method, sign_type and biz_content and is signed with the merchant's RSA key.
        if (type.equals("alipay")) {
            String order = "out_trade_no=" + pay + "&total_amount=" + money(all) + "&timestamp=" + ts;
            return ok("signInfo", m("sign", order + "&sign=" + md5(order)));
        }
        // The WeChat fields carry a fixed partnerid, and the sign is an MD5 of the map's string
        // form with no merchant key appended, unlike WeChat Pay's MD5 app signature, which is
        // taken over the key=value pairs sorted by key and joined with &, followed by &key= and
        // the merchant's API key.
        Obj sign = m("appid", s(seed, "wxappid"), "noncestr", md5(pay + random.nextInt()).substring(0, 16), "package", "Sign=WXPay",
                "partnerid", "standin", "prepayid", "wx" + pay, "timestamp", ts);
        return ok("sign", m(sign, "sign", md5(sign.toString()).toUpperCase()));
    }

    private Object userOrder(User u, Obj p) {
        String act = p(p, "action"), want = Arrays.asList("", "pay", "fahuo", "", "", "shouhuo", "pinjia").indexOf(act) + "";
        for (Obj o : u.orders) {
            boolean unpaid = "1".equals(s(o, "s_status"));
            if (s(o, "ordercode").equals(p(p, "ordercode")) && act.equals("orderinfo")) {
                return ok("address", o.get("_addr"), "zdata", m("expprice_zong", o.get("expprice"), "huiprice_zong", o.get("huiprice"),
                        "payall_zong", o.get("payall")), "data", o);
            } else if (s(o, "ordercode").equals(p(p, "ordercode")) && act.equals("chawuliu")) {
                boolean sent = s(o, "s_status").matches("[56]");
                return ok("expSpellName", unpaid ? "待付款" : sent ? "已发货" : "待发货", "expSpell", Collections.singletonList(m("time",
                        o.get("_time"), "context", unpaid ? "订单已提交，等待付款" : sent ? "商家已发货" : "订单已提交")));
            }
        }
        if (!act.matches("allorder|pay|fahuo|shouhuo|pinjia|")) {
            return err(400, act.matches("orderinfo|chawuliu") ? "订单不存在" : "未知的订单类型");
        }
        List<Obj> r = new ArrayList<>();
        for (Obj o : u.orders) {
            if (!act.matches("pay|fahuo|shouhuo|pinjia") || want.equals(s(o, "s_status"))) {
                r.add(o);
            }
        }
        int page = num(p(p, "page"), 1);
        return ok("total", String.valueOf(r.size()), "totalPage", pages(r.size()), "page", page, "data", slice(r, page));
    }

    /** An uploaded image, or a 96x96 PNG in a colour taken from the name. */
    private Object image(String name) {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        int h = name.hashCode(), w = 96;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (96 + ((h >> ((x - 1) % 3 * 8)) & 0x7f));
        }
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            Part png = new Part();
            png.type = "image/png";
            png.data = bo.toByteArray();
            return png;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    private static void form(String s, Obj p) throws IOException {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String ct, Obj p) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int e = part.indexOf("\r\n\r\n");
            if (e < 0) {
                continue;
            }
            String head = part.substring(0, e), data = part.substring(e + 4).replaceAll("\r\n$", "");
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                Part f = new Part();
                f.file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                f.type = head.matches("(?is).*content-type:\\s*image/.*") ? head.replaceAll("(?is).*content-type:\\s*(image/[\\w.+-]+).*", "$1") : "image/jpeg";
                f.data = data.getBytes(StandardCharsets.ISO_8859_1);
                p.put(name, f);
            } else {
                p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private static String img(String name) {
        return BASE + "/img/" + name + ".png";
    }

    private static List<Object> imgs(Object names) {
        List<Object> r = new ArrayList<>();
        for (Object n : list(names)) {
            r.add(img(String.valueOf(n)));
        }
        return r;
    }

    private static String first(Obj g) {
        return String.valueOf(list(g.get("imgs")).get(0));
    }

    private static String link(String url) {
        return url.isEmpty() || url.startsWith("http") ? url : BASE + "/" + url;
    }

    private static String page(Obj g) {
        try {
            return link("search/search/?keywords=" + URLEncoder.encode(s(g, "title"), "UTF-8") + "&searchType=p&page=1&sort=2");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String shop(Obj g) {
        return s(shops.get(s(g, "shop")), "name");
    }

    private String catName(String id) {
        for (Object o : list(seed.get("categories"))) {
            if (s(map(o), "id").equals(id)) {
                return s(map(o), "name");
            }
        }
        return "";
    }

    private static long price(Obj g, boolean max) {
        long r = max ? 0 : Long.MAX_VALUE;
        for (Object o : list(g.get("skus"))) {
            r = max ? Math.max(r, cents(s(map(o), "p"))) : Math.min(r, cents(s(map(o), "p")));
        }
        return r == Long.MAX_VALUE ? 0 : r;
    }

    private static long cents(String money) {
        try {
            return new BigDecimal(money.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static int pages(int n) {
        return Math.max(1, (n + PAGE - 1) / PAGE);
    }

    private static List<Object> slice(List<?> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String p(Obj p, String k) {
        return p.get(k) instanceof String ? (String) p.get(k) : "";
    }

    private static String s(Map<String, ?> m, String k) {
        return m == null || m.get(k) == null ? "" : m.get(k).toString();
    }

    private static long n(Map<String, ?> m, String k) {
        try {
            return Long.parseLong(s(m, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Obj map(Object o) {
        return o instanceof Obj ? (Obj) o : new Obj();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    /** A map of key, value pairs, after a copy of a leading map if given. */
    private static Obj m(Object... kv) {
        Obj r = new Obj();
        int i = 0;
        if (kv.length % 2 == 1) {
            r.putAll(map(kv[i++]));
        }
        for (; i + 1 < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    private static Obj ok(Object... kv) {
        Obj r = m("status", 200, "msg", "ok");
        r.putAll(m(kv));
        return r;
    }

    private static Obj err(int status, String msg) {
        return m("status", status, "msg", msg);
    }
}
