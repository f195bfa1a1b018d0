// Replacement API server written for this project: the Activity/* actions (vouchers, share coupons, forum, error
// reports) and the Appoint/* actions (appointment posts).
package huipin.server;

import huipin.server.Server.Req;
import huipin.server.Store.*;

import java.util.*;
import java.util.stream.Collectors;

import static huipin.server.Store.*;

/**
 * Each public method handles one action: it reads parameters through r.s, works on the shared
 * store r.st and returns a reply map built with m, ok, fail or notLogged. Calls depend on each
 * other through that store, so getUserShare must run for a user and card before getCoupon can
 * grant anything.
 */
public final class ActApi {
    private ActApi() { }

    /**
     * Searches the vouchers of every activity in store order and returns the first with that id,
     * or null when none matches.
     */
    private static Cash cash(Store s, String id) {
        for (Act a : s.acts) for (Cash c : a.cash) if (c.id.equals(id)) return c;
        return null;
    }

    /**
     * A claim is recorded only as a coupon whose source tag is "cash" plus the voucher id, so any
     * such coupon of the user blocks a second claim.
     */
    private static boolean claimed(Store s, User u, String src) { return find(s.coupons, c -> c.user.equals(u.id) && c.src.equals(src)) != null; }

    public static Object getActivityInfo(Req r) {
        Store s = r.st;
        // The activity is looked up by its id, passed in the "activitytype" parameter.
        Act a = find(s.acts, x -> x.id.equals(r.s("activitytype")));
        if (a == null) return fail("活动不存在");
        return m("sta", "1", "msg", "成功", "cashInfo", a.cash.stream().map(c -> {
                    // A voucher whose shop is unknown still appears, with a fixed seller name.
                    Shop sh = s.shop(c.shop);
                    return m("newid", c.id, "type", c.type, "sellerid", c.shop, "sellername", sh == null ? "会拼" : sh.name,
                            "reduceprice", c.reduce, "beyondprice", c.beyond, "imageurl", r.img("cash" + c.id));
                }).collect(Collectors.toList()),
                "bannerImage", r.img("actbanner" + a.id), "tips", a.tips, "color", a.color);
    }

    /** May the user claim voucher newid (logged in, not claimed yet)? */
    public static Object verifyGetCash(Req r) {
        // Identifies the user through auth, while getUserShare and getCoupon look the user up by
        // the username parameter alone.
        User u = r.st.auth(r);
        if (u == null) return notLogged();
        if (cash(r.st, r.s("newid")) == null) return fail("代金券不存在");
        // Only checks; the voucher is granted later by getUserShare.
        return claimed(r.st, u, "cash" + r.s("newid")) ? fail("您已领取过该代金券") : m("sta", "1", "msg", "分享到朋友圈即可领取");
    }

    /** After a share: a voucher share (newid) grants the voucher; a card share offers coupon amounts for Activity/getCoupon. */
    public static Object getUserShare(Req r) {
        Store s = r.st;
        User u = s.user(r.s("username"));
        if (u == null) return notLogged();
        // A non-empty newid selects the voucher branch; otherwise the request is treated as a card
        // share.
        if (!r.s("newid").isEmpty()) {
            Cash c = cash(s, r.s("newid"));
            if (c == null) return fail("代金券不存在");
            if (claimed(s, u, "cash" + c.id)) return fail("您已领取过该代金券");
            // The grant writes the "cash" source tag that claimed and verifyGetCash check
            // afterwards.
            s.grant(u, c.shop, c.reduce, c.beyond, "cash" + c.id);
            return m("sta", "1", "msg", "恭喜您，代金券获取成功");
        }
        Card c = s.card(r.s("cardid"));
        // The card's beyond price is parsed and truncated; a missing card gives 0 and fails the
        // next check, so c is non-null past it.
        int b = c == null ? 0 : (int) dbl(c.beyond);
        if (b < 5) return fail("该卡暂无分享优惠券");
        // Offers 1/20, 1/10 and 1/5 of the price, each at least 1 except the last, with duplicates
        // dropped in order: b=100 gives [5, 10, 20], b=12 gives [1, 2] and b=5 gives [1].
        List<String> amounts = new ArrayList<>(new LinkedHashSet<>(List.of(String.valueOf(Math.max(1, b / 20)), String.valueOf(Math.max(1, b / 10)), String.valueOf(b / 5))));
        // Keyed by user id and card id; sharing again replaces the previous offer.
        s.shares.put(u.id + "|" + c.id, amounts);
        return ok(amounts);
    }

    /** Grants the coupon drawn after a card share (one per share, of an amount offered). */
    public static Object getCoupon(Req r) {
        Store s = r.st;
        User u = s.user(r.s("username"));
        if (u == null) return notLogged();
        Card c = s.card(r.s("cardid"));
        List<String> amounts = c == null ? null : s.shares.get(u.id + "|" + c.id);
        if (amounts == null) return fail("分享后才能领取优惠券");
        // The amount must equal an offered string exactly, so "5.0" does not match "5".
        if (!amounts.contains(r.s("reduceprice"))) return fail("优惠券金额无效");
        // The offer is removed before the grant, which limits each share to one coupon; a new
        // share makes a new offer.
        s.shares.remove(u.id + "|" + c.id);
        s.grant(u, c.shop, r.s("reduceprice"), c.beyond, "share" + c.id);
        return m("sta", "1", "msg", "恭喜您获得" + r.s("reduceprice") + "元优惠券");
    }

    public static Object getForumInfo(Req r) {
        // Lists every forum with no filtering.
        return ok(r.st.forums.stream().map(f -> m("forumid", f.id, "forummsg", f.msg, "forumimage", r.img("forum" + f.id),
                "jumpurl", r.page(f.page), "sta", "1")).collect(Collectors.toList()));
    }

    public static Object getErrorInfo(Req r) {
        // Error reports are only appended to the store with a server-side time.
        r.st.errors.add(new LinkedHashMap<>(Map.of("errormsg", r.s("errormsg"), "time", time())));
        return m("sta", "1", "msg", "已收到");
    }

    public static Object publishAppointmentOrder(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        // Only these four fields are required; otherinfo and city may be empty.
        for (String k : new String[]{"sellername", "price", "appointmenttime", "connectwx"}) if (r.s(k).isEmpty()) return fail("请填写完整信息");
        Appoint a = new Appoint();
        a.id = s.newId(); a.user = u.id; a.seller = r.s("sellername"); a.price = r.s("price"); a.date = r.s("appointmenttime");
        a.other = r.s("otherinfo"); a.wx = r.s("connectwx"); a.city = r.s("city"); a.time = time();
        s.appoints.add(a);
        return m("sta", "1", "msg", "发布成功");
    }

    /** Posts of the city, newest first; type "2" continues after the post appointid. */
    public static Object getAppointmentInfo(Req r) {
        Store s = r.st;
        // Type "2" pages backwards: the app passes the last id it received and only smaller ids
        // are returned; any other type starts from the top.
        int after = r.s("type").equals("2") ? num(r.s("appointid"), Integer.MAX_VALUE) : Integer.MAX_VALUE;
        // An empty city parameter matches posts of every city.
        List<Appoint> l = all(s.appoints, a -> (r.s("city").isEmpty() || a.city.equals(r.s("city"))) && num(a.id, 0) < after);
        // Sorted by numeric id, largest first.
        l.sort(Comparator.comparingInt((Appoint a) -> num(a.id, 0)).reversed());
        // At most PAGE posts per reply.
        return ok(l.stream().limit(PAGE).map(a -> {
            User u = s.userById(a.user);
            return m("appointid", a.id, "nick", u.nick, "photo", s.photo(u, r), "sellername", a.seller, "createtime", a.time,
                    "price", a.price, "otherinfo", a.other, "appointmenttime", a.date, "connectwx", a.wx);
        }).collect(Collectors.toList()));
    }
}
