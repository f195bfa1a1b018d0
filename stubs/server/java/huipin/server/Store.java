// Replacement API server written for this project: the in-memory state, loaded from huipin-seed.json, and the
// reply builders shared by the controllers.
package huipin.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds all state, read by Gson from huipin-seed.json. load then sets each group's end from its
 * hours and generates an RSA key pair. New records take ids from a counter that starts at 1000 and
 * is not saved. Group state is derived, not stored: a group is complete when paid member counts
 * reach the card's member value, expired when incomplete past its end, and open otherwise. The
 * JSON builders turn records into ordered maps whose image and page links use the request's base
 * URL. Store has no locking of its own and relies on Server invoking actions under its monitor.
 */
public class Store {
    public static final int PAGE = 5;

    public static class City { public String name; public List<Area> areas = new ArrayList<>(); }
    public static class Area { public String name; public List<String> circles = new ArrayList<>(); }
    public static class Cls { public String id, name; }
    public static class Brand { public String id, info = ""; }
    public static class Taste { public String type, title; }
    public static class Shop {
        public String id, name, city, area, circle, cls, brand = "", desc = "", addr = "", phone = "", lng = "", lat = "", discount = "1";
        public int vipnum, pics = 2;
        public List<String> taste = new ArrayList<>();
    }
    public static class Card {
        public String id, shop, name, type = "体验卡", notvip, vip, price, consume = "1", member = "2", count = "100", sold = "0",
                minbuy = "1", limit = "-1", beyond = "0", change = "0", product = "到店出示会拼码即可使用", other = "请提前一天电话预约",
                usetime = "周一至周日 9:00-18:00", expiry = "购买后一年内有效", endtime = "2030-12-31";
        public List<String> labels = new ArrayList<>(), discounts = List.of("团长开团享门店专属折扣"), rules = List.of("到店出示会拼码验证消费", "请提前一天电话预约");
    }
    public static class Banner { public String id, name, type, page = "", brand = "", shop = "", card = "", act = "", city = ""; }
    public static class Act { public String id, city = "", tips = "", color = "FFF5E6"; public List<Cash> cash = new ArrayList<>(); }
    public static class Cash { public String id, type, shop = "", reduce, beyond; }
    public static class User { public String id, phone, pwd, nick, token = "", regid = ""; public int photo; public long photoSize; }
    public static class Group { public String id, card, leader; public double hours; public long end; public List<Member> mem = new ArrayList<>(); }
    public static class Member { public String user; public int n; public boolean paid; }
    public static class Order { public String num, user, group, card, total, time, type = "0", refund = ""; public int n; public boolean paid; }
    public static class Owned { public String num, user, card, code, end = "2030-12-31"; public int sta, consumed; }
    public static class Coupon { public String id, user, shop = "", reduce, beyond, from, to, src = ""; }
    public static class Comment { public String shop, user, time, msg; public int score, imgs; public List<Long> sizes; }
    public static class Appoint { public String id, user, seller, price, date, other, wx, city, time; }
    public static class Msg { public String user, type, content, time; public boolean read; }
    public static class Collect { public String id, user, shop; }
    public static class Faq { public String q, page; }
    public static class Forum { public String id, msg, page; }

    public String version, fee;
    public List<City> cities;
    public List<Cls> classes;
    public List<Brand> brands;
    public List<Taste> tastes;
    public List<Shop> shops;
    public List<Card> cards;
    public List<Banner> banners;
    public List<Act> acts;
    public List<User> users;
    public List<Group> groups;
    public List<Order> orders;
    public List<Owned> owned;
    public List<Coupon> coupons;
    public List<Comment> comments;
    public List<Appoint> appoints;
    public List<Msg> msgs;
    public List<Collect> collects;
    public List<Faq> faqs;
    public List<Forum> forums;
    public Map<String, String[]> pages;
    /** Requests stored as sent: seller applications, suggestions (with type), error reports, card transfers. */
    public List<Map<String, String>> applies = new ArrayList<>(), suggestions = new ArrayList<>(), errors = new ArrayList<>(), transfers = new ArrayList<>();
    /** SMS codes issued by User/getCode (phone to code) and Card/getTransferCode. */
    public Map<String, String> codes = new HashMap<>(), transferCodes = new HashMap<>();
    /** Card shares that may draw one coupon (username|cardid to the amounts offered). */
    public Map<String, List<String>> shares = new HashMap<>();
    /** The merchant key handed out as alipaymsg; tests may verify signatures with its public half. */
    public transient KeyPair payKey;
    private transient int seq = 1000;
    private static final Random RND = new Random();

    static Store load() throws Exception {
        try (InputStreamReader in = new InputStreamReader(Objects.requireNonNull(Store.class.getClassLoader()
                .getResourceAsStream("huipin-seed.json"), "huipin-seed.json missing"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            long now = now();
            for (Group g : s.groups) g.end = now + (long) (g.hours * 3600);
            KeyPairGenerator kg = KeyPairGenerator.getInstance("RSA");
            kg.initialize(1024);
            s.payKey = kg.generateKeyPair();
            return s;
        }
    }

    // ---- reply helpers ----
    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> ok(Object result) { return m("sta", "1", "msg", "成功", "result", result); }
    static Map<String, Object> fail(String msg) { return m("sta", "3", "msg", msg); }
    static Map<String, Object> notLogged() { return m("sta", "2", "msg", "登录已失效，请重新登录"); }

    // ---- small utilities ----
    static long now() { return System.currentTimeMillis() / 1000; }
    static String time() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }
    static String day(int plusDays) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L)); }
    static int num(String s, int def) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; } }
    static double dbl(String s) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; } }
    static String money(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toString(); }
    static String digits(int n) { StringBuilder b = new StringBuilder().append(1 + RND.nextInt(9)); while (b.length() < n) b.append(RND.nextInt(10)); return b.toString(); }
    String newId() { return String.valueOf(++seq); }
    static <T> T find(List<T> l, Predicate<T> p) { return l.stream().filter(p).findFirst().orElse(null); }
    static <T> List<T> all(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }
    static <T> List<T> page(List<T> l, Server.Req r) {
        int from = (Math.max(1, num(r.s("p"), 1)) - 1) * PAGE;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + PAGE));
    }

    // ---- look-ups ----
    Shop shop(String id) { return find(shops, s -> s.id.equals(id)); }
    Card card(String id) { return find(cards, c -> c.id.equals(id)); }
    Group group(String id) { return find(groups, g -> g.id.equals(id)); }
    User user(String phone) { return find(users, u -> u.phone.equals(phone)); }
    User userById(String id) { return find(users, u -> u.id.equals(id)); }
    /** The user whose current token and username the request carries, or null (the caller answers sta "2"). */
    User auth(Server.Req r) {
        User u = user(r.s("username"));
        return u != null && !u.token.isEmpty() && u.token.equals(r.s("token")) ? u : null;
    }
    List<Card> cardsOf(Shop s) { return all(cards, c -> c.shop.equals(s.id)); }
    List<Comment> commentsOf(Shop s) { return all(comments, c -> c.shop.equals(s.id)); }
    String avg(Shop s) {
        List<Comment> l = commentsOf(s);
        return l.isEmpty() ? "0.0" : BigDecimal.valueOf(l.stream().mapToInt(c -> c.score).average().orElse(0)).setScale(1, RoundingMode.HALF_UP).toString();
    }
    /** Shops of the request's city, narrowed by district, circle and class when those are sent non-empty. */
    List<Shop> shopsIn(Server.Req r) {
        String city = r.s("shopcity"), area = r.s("shopdistrict"), circle = r.s("shopcircle"), cls = r.s("classid");
        return all(shops, s -> (city.isEmpty() || s.city.equals(city)) && (area.isEmpty() || s.area.equals(area))
                && (circle.isEmpty() || s.circle.equals(circle)) && (cls.isEmpty() || s.cls.equals(cls)) && !cardsOf(s).isEmpty());
    }
    int paid(Group g) { return g.mem.stream().filter(x -> x.paid).mapToInt(x -> x.n).sum(); }
    int remaining(Group g) { return Math.max(0, num(card(g.card).member, 1) - paid(g)); }
    boolean complete(Group g) { return remaining(g) == 0; }
    boolean expired(Group g) { return !complete(g) && now() > g.end; }
    boolean open(Group g) { return !complete(g) && !expired(g); }
    void message(User u, String type, String content) {
        Msg x = new Msg();
        x.user = u.id; x.type = type; x.content = content; x.time = time();
        msgs.add(x);
    }
    Coupon grant(User u, String shop, String reduce, String beyond, String src) {
        Coupon c = new Coupon();
        c.id = newId(); c.user = u.id; c.shop = shop; c.reduce = reduce; c.beyond = beyond; c.from = day(0); c.to = day(30); c.src = src;
        coupons.add(c);
        message(u, "1", "您获得了一张" + reduce + "元优惠券，满" + beyond + "元可用");
        return c;
    }

    // ---- JSON builders (the keys every caller reads; no nulls) ----
    Map<String, Object> cardJson(Card c, Server.Req r) {
        Shop s = shop(c.shop);
        double disc = dbl(s.discount);
        return m("cardid", c.id, "cardname", c.name, "cardtype", c.type, "notvipprice", c.notvip, "vipprice", c.vip,
                "groupprice", disc > 0 && disc < 1 ? money(dbl(c.vip) * disc) : "无", "cardprice", c.price, "consumcount", c.consume,
                "consumcout", c.consume, "maxmember", c.member, "cardcount", c.count, "salenum", c.sold, "minbuy", c.minbuy,
                "limitcount", c.limit, "beyondprice", c.beyond, "changecard", c.change, "product", c.product, "otherinfo", c.other,
                "usetime", c.usetime, "expirydate", c.expiry, "endtime", c.endtime, "cardlable", c.labels, "otherdiscount", c.discounts,
                "appointment", c.rules, "shopid", s.id, "sellername", s.name, "sellerphoto", r.img("shop" + s.id), "avgscore", avg(s), "iftaste", "0");
    }
    Map<String, Object> shopJson(Shop s, Server.Req r) {
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= s.pics; i++) pics.add(r.img("shop" + s.id + "-" + i));
        return m("shopid", s.id, "shopname", s.name, "shopphoto", r.img("shop" + s.id), "avgscore", avg(s), "vipnum", String.valueOf(s.vipnum),
                "shopcity", s.city, "shopdistrict", s.area, "shopcircle", s.circle, "detailaddress", s.addr, "shopdescription", s.desc,
                "shopphone", s.phone, "longitude", s.lng, "latitude", s.lat, "comment", String.valueOf(commentsOf(s).size()),
                "cardinfo", cardsOf(s).stream().map(c -> cardJson(c, r)).collect(Collectors.toList()), "shopiamgeurl", pics);
    }
    List<Map<String, Object>> shopList(List<Shop> l, Server.Req r) { return l.stream().map(s -> shopJson(s, r)).collect(Collectors.toList()); }
    String photo(User u, Server.Req r) { return r.img("user" + u.id + (u.photo > 0 ? "-" + u.photo : "")); }
    Map<String, Object> groupJson(Group g, Server.Req r) {
        User lead = userById(g.leader);
        List<String> photos = g.mem.stream().filter(x -> x.paid).map(x -> photo(userById(x.user), r)).distinct().collect(Collectors.toList());
        return m("babycardid", g.id, "cardid", g.card, "endtime", open(g) ? String.valueOf(g.end) : "", "remaining", String.valueOf(remaining(g)),
                "remaininghave", String.valueOf(paid(g)), "pinuserNum", String.valueOf(g.mem.stream().filter(x -> x.paid).map(x -> x.user).distinct().count()),
                "beyondprice", card(g.card).beyond, "userInfo", m("nick", lead.nick, "photo", photo(lead, r)), "pinuserphoto", photos);
    }
    Map<String, Object> couponJson(Coupon c) {
        Shop s = c.shop.isEmpty() ? null : shop(c.shop);
        return m("couponid", c.id, "reduceprice", c.reduce, "beyondprice", c.beyond, "sellername", s == null ? "会拼通用" : s.name,
                "createtime", c.from, "coupontime", c.to);
    }
}
