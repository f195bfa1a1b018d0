// Replacement API server written for this project: the Pay/* and Card/* actions (joining and paying for groups,
// coupons for a card, card codes and transfers). Payments are never confirmed here: orders stay unpaid.
package huipin.server;

import huipin.server.Server.Req;
import huipin.server.Store.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static huipin.server.Store.*;

public final class PayApi {
    private PayApi() { }

    private static String alipayKey(Store s) { return Base64.getEncoder().encodeToString(s.payKey.getPrivate().getEncoded()); }

    private static String orderNum(Store s) { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId(); }

    /** Most a user may still buy: a new group takes up to the card's size (and limit), a join the group's remaining cards. */
    private static int maxBuy(Store s, Card c, Group g) {
        int limit = num(c.limit, -1), max = g == null ? num(c.member, 1) : s.remaining(g);
        return limit > 0 ? Math.min(limit, max) : max;
    }

    public static Object verifyJoinPin(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        Group g = s.group(r.s("babycardid"));
        if (g == null || !g.card.equals(r.s("cardid")) || !s.open(g)) return fail("此卡现在不能参团");
        if (g.mem.stream().anyMatch(x -> x.paid && x.user.equals(u.id))) return fail("您已参加该团");
        return m("sta", "1", "msg", "可以参团", "result", m("buysta", "1"), "limitcount", String.valueOf(maxBuy(s, s.card(g.card), g)));
    }

    /** The user's unexpired coupons usable for the card (general ones and those of the card's shop). */
    public static Object checkCoupon(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        Card c = s.card(r.s("cardid"));
        if (c == null) return fail("该卡不存在");
        String today = day(0);
        List<Object> l = all(s.coupons, x -> x.user.equals(u.id) && (x.shop.isEmpty() || x.shop.equals(c.shop)) && x.to.compareTo(today) >= 0)
                .stream().map(s::couponJson).collect(Collectors.toList());
        return l.isEmpty() ? fail("暂无可用优惠券") : ok(l);
    }

    /** Creates an unpaid order (paytype "0" opens a new group, "1" joins babycardid) and returns what the app signs. */
    public static Object getPayPinInfo(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        Card c = s.card(r.s("cardid"));
        if (c == null) return fail("该卡不存在");
        boolean join = r.s("paytype").equals("1");
        Group g = join ? s.group(r.s("babycardid")) : null;
        if (join && (g == null || !g.card.equals(c.id) || !s.open(g))) return fail("该团已结束");
        int n = num(r.s("buyservings"), 0), max = maxBuy(s, c, g);
        if (n > max) return m("sta", "4", "msg", "已超出本单最多可购数量", "result", String.valueOf(max));
        if (n < Math.max(1, num(c.minbuy, 1))) return fail("已超出本单最少可购数量");
        if (g == null) {
            g = new Group();
            g.id = s.newId(); g.card = c.id; g.leader = u.id; g.end = now() + 24 * 3600;
            s.groups.add(g);
        }
        Member mem = new Member();
        mem.user = u.id; mem.n = n;
        g.mem.add(mem);
        double disc = dbl(s.shop(c.shop).discount);
        Order o = new Order();
        o.num = orderNum(s); o.user = u.id; o.group = g.id; o.card = c.id; o.n = n; o.time = time(); o.type = join ? "1" : "0";
        o.total = money(dbl(c.vip) * n * (!join && disc > 0 && disc < 1 ? disc : 1));
        s.orders.add(o);
        s.message(u, "2", "您的订单" + o.num + "（" + c.name + " ×" + n + "）已提交，请尽快支付");
        return ok(m("babycardid", g.id, "alipaymsg", alipayKey(s), "ordernum", o.num));
    }

    public static Object consumnumInfo(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        Owned o = find(s.owned, x -> x.user.equals(u.id) && x.num.equals(r.s("numid")));
        if (o == null) return fail("会拼卡不存在");
        Card c = s.card(o.card);
        return ok(m("cardid", c.id, "sellername", s.shop(c.shop).name, "cardname", c.name, "vipprice", c.vip, "consumed", String.valueOf(o.consumed),
                "consumnum", o.code, "product", c.product, "cardtype", c.type, "iftaste", "0", "shopid", c.shop, "refund", "0", "sta", String.valueOf(o.sta)));
    }

    public static Object getTransferCode(Req r) {
        if (r.st.user(r.s("username")) == null) return m("sta", "3", "msg", "用户不存在", "code", "");
        String code = digits(6);
        r.st.transferCodes.put(r.s("username"), code);
        return m("sta", "1", "msg", "验证码已发送", "code", code);
    }

    /** Records a transfer of a usable card to another user (with the code from getTransferCode), pending its fee; returns what the app signs. */
    public static Object getTransferInfo(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        if (!r.s("code").equals(s.transferCodes.get(u.phone))) return fail("验证码无效或者错误");
        Owned o = find(s.owned, x -> x.user.equals(u.id) && x.code.equals(r.s("consumnum")) && x.card.equals(r.s("cardid")) && x.sta == 0);
        if (o == null) return fail("该卡不能转让");
        User to = s.user(r.s("tranusername"));
        if (to == null || to == u) return fail("请输入正确的对方会拼账号");
        String num = orderNum(s);
        s.transfers.add(new LinkedHashMap<>(Map.of("ordernum", num, "from", u.phone, "to", to.phone, "numid", o.num, "price", s.fee, "time", time(), "paid", "0")));
        return ok(m("alipaymsg", alipayKey(s), "price", s.fee, "ordernum", num));
    }
}
