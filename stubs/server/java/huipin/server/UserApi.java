// Replacement API server written for this project: the User/* actions (account, my things, messages, comments).
package huipin.server;

import huipin.server.Server.Req;
import huipin.server.Store.*;

import java.util.*;
import java.util.stream.Collectors;

import static huipin.server.Store.*;

public final class UserApi {
    private UserApi() { }

    private static Object logIn(User u, Req r) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.regid = r.s("registerid");
        return m("sta", "1", "msg", "登录成功", "result", m("token", u.token, "userid", u.id, "username", u.phone));
    }

    private static String checkNew(Req r, User u) {
        String code = r.st.codes.get(r.s("username"));
        if (code == null || !code.equals(r.s("code"))) return "验证码无效或者错误";
        if (r.s("password").length() < 6) return "请输入6-12位密码";
        return u == null ? "该手机号未注册" : null;
    }

    public static Object Login(Req r) {
        User u = r.st.user(r.s("username"));
        return u == null || !u.pwd.equals(r.s("password")) ? fail("账号或密码错误") : logIn(u, r);
    }

    /** Issues an SMS code (type "1" sign-up: the phone must be new; "0" reset: it must exist) and returns it. */
    public static Object getCode(Req r) {
        String phone = r.s("username");
        if (!phone.matches("1[3-9]\\d{9}")) return m("sta", "3", "msg", "请正确输入您的手机号", "code", 0);
        boolean known = r.st.user(phone) != null;
        if (r.s("type").equals("1") && known) return m("sta", "3", "msg", "该手机号已注册", "code", 0);
        if (!r.s("type").equals("1") && !known) return m("sta", "3", "msg", "该手机号未注册", "code", 0);
        String code = digits(6);
        r.st.codes.put(phone, code);
        return m("sta", "1", "msg", "验证码已发送", "code", Integer.valueOf(code));
    }

    public static Object phoneRegister(Req r) {
        Store s = r.st;
        if (s.user(r.s("username")) != null) return fail("该手机号已注册");
        if (r.s("nick").isEmpty()) return fail("请认真填写您的昵称");
        User u = new User();
        String err = checkNew(r, u);
        if (err != null) return fail(err);
        u.id = s.newId(); u.phone = r.s("username"); u.pwd = r.s("password"); u.nick = r.s("nick");
        s.users.add(u);
        s.codes.remove(u.phone);
        s.message(u, "1", "欢迎加入会拼，快去看看附近的亲子好卡吧");
        return logIn(u, r);
    }

    public static Object updatePwd(Req r) {
        User u = r.st.user(r.s("username"));
        String err = checkNew(r, u);
        if (err != null) return fail(err);
        u.pwd = r.s("password");
        r.st.codes.remove(u.phone);
        return logIn(u, r);
    }

    public static Object version(Req r) {
        return r.st.version.equals(r.s("version")) ? m("sta", "1", "msg", "已是最新版本") : fail("发现新版本，请更新");
    }

    public static Object myInfo(Req r) {
        User u = r.st.auth(r);
        return u == null ? notLogged() : ok(m("nick", u.nick, "photo", r.st.photo(u, r)));
    }

    /** Multipart: username and a file part "photo". */
    public static Object updateUserInfo(Req r) {
        User u = r.st.user(r.s("username"));
        if (u == null) return m("sta", "2", "msg", "用户不存在");
        if (r.files.isEmpty()) return fail("请选择头像");
        u.photo++;
        u.photoSize = r.files.values().iterator().next();
        return m("sta", "1", "msg", "头像更改成功", "result", m("photo", r.st.photo(u, r)));
    }

    public static Object myMessage(Req r) {
        User u = r.st.auth(r);
        if (u == null) return notLogged();
        Map<String, Object> res = new LinkedHashMap<>();
        String[] keys = {"activity", "ordermsg", "consum"};
        for (int i = 0; i < 3; i++) {
            String type = String.valueOf(i + 1);
            List<Msg> l = all(r.st.msgs, x -> x.user.equals(u.id) && x.type.equals(type));
            res.put(keys[i], m("newcontent", l.isEmpty() ? "" : l.get(l.size() - 1).content, "noreadcount", String.valueOf(l.stream().filter(x -> !x.read).count())));
        }
        return ok(res);
    }

    /** Lists one category (type "1" system, "2" orders, "3" consumption; all when absent), newest first, and marks it read. */
    public static Object readMessage(Req r) {
        User u = r.st.auth(r);
        if (u == null) return notLogged();
        List<Object> l = new ArrayList<>();
        for (Msg x : all(r.st.msgs, x -> x.user.equals(u.id) && (!r.has("type") || x.type.equals(r.s("type"))))) {
            x.read = true;
            l.add(0, m("createtime", x.time, "content", x.content));
        }
        return ok(l);
    }

    /** type "1" adds shopid, "2" lists, "3" deletes collectid. */
    public static Object myCollect(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        switch (r.s("type")) {
            case "1":
                if (s.shop(r.s("shopid")) == null) return fail("门店不存在");
                if (find(s.collects, c -> c.user.equals(u.id) && c.shop.equals(r.s("shopid"))) != null) return fail("您已收藏过该门店");
                Collect c = new Collect();
                c.id = s.newId(); c.user = u.id; c.shop = r.s("shopid");
                s.collects.add(c);
                return m("sta", "1", "msg", "收藏成功");
            case "2":
                return ok(all(s.collects, x -> x.user.equals(u.id)).stream().map(x -> {
                    Shop sh = s.shop(x.shop);
                    List<String> names = s.cardsOf(sh).stream().map(k -> k.name).collect(Collectors.toList());
                    return m("collectid", x.id, "shopinfo", m("shopid", sh.id, "shopphoto", r.img("shop" + sh.id), "sellername", sh.name),
                            "havecard", names.isEmpty() ? List.of("无") : names);
                }).collect(Collectors.toList()));
            case "3":
                return s.collects.removeIf(x -> x.user.equals(u.id) && x.id.equals(r.s("collectid"))) ? m("sta", "1", "msg", "删除成功") : fail("收藏不存在");
            default:
                return fail("未知操作");
        }
    }

    public static Object seeMyCoupon(Req r) {
        User u = r.st.auth(r);
        if (u == null) return notLogged();
        List<Object> l = new ArrayList<>();
        for (Coupon c : all(r.st.coupons, x -> x.user.equals(u.id))) l.add(0, r.st.couponJson(c));
        return ok(l);
    }

    /** Orders by tab: "1" unpaid in an open group, "2" paid in a completed group, "3" paid in a failed group. */
    public static Object myOrder(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        List<Object> l = new ArrayList<>();
        for (Order o : all(s.orders, x -> x.user.equals(u.id))) {
            Group g = s.group(o.group);
            String tab = !o.paid ? (s.open(g) ? "1" : "") : s.complete(g) ? "2" : s.expired(g) ? "3" : "";
            if (!tab.equals(r.s("type"))) continue;
            Card c = s.card(o.card);
            l.add(0, m("orderinfo", m("ordernum", o.num, "createtime", o.time, "vipprice", c.vip, "totalnum", String.valueOf(o.n), "totalprice", o.total,
                    "pintype", tab.equals("3") ? o.refund : o.type, "babycardid", o.group), "cardinfo", s.cardJson(c, r)));
        }
        return ok(l);
    }

    private static final String[] CARD_STATE = {"", "待评价", "已评价"};

    public static Object myHuiPinCardsV2(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        return ok(all(s.owned, o -> o.user.equals(u.id)).stream().map(o -> {
            Card c = s.card(o.card);
            Shop sh = s.shop(c.shop);
            return m("cardid", c.id, "shopid", sh.id, "sellername", sh.name, "numid", o.num, "cardname", c.name, "iftaste", "0",
                    "cardtype", c.type, "changecard", c.change, "endtime", o.end, "sta", o.sta,
                    "consumnum", o.sta == 0 ? o.code : o.sta < 3 ? CARD_STATE[o.sta] : "已过期");
        }).collect(Collectors.toList()));
    }

    /** May the user open a group of this card? */
    public static Object verifyCardId(Req r) {
        User u = r.st.auth(r);
        if (u == null) return notLogged();
        Card c = r.st.card(r.s("cardid"));
        if (c == null) return fail("该卡不存在");
        if (num(c.sold, 0) >= num(c.count, 0)) return fail("该卡已售罄");
        return m("sta", "1", "msg", "可以开团", "result", m("buysta", "1"));
    }

    /** A group's members and time left; sta "3" once it is complete and the user is in it. */
    public static Object getBabyCardInfo(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        Group g = s.group(r.s("babycardid"));
        if (g == null) return fail("拼团不存在");
        boolean mine = g.mem.stream().anyMatch(x -> x.paid && x.user.equals(u.id));
        return m("sta", s.complete(g) && mine ? "3" : "1", "msg", s.complete(g) ? "拼团已成功" : s.open(g) ? "拼团中" : "拼团已结束", "result", s.groupJson(g, r));
    }

    /** Multipart: rtype, token, username, shopid, commentmsg, numid, shopscore and up to three images. */
    public static Object submitComment(Req r) {
        Store s = r.st;
        User u = s.auth(r);
        if (u == null) return notLogged();
        Owned o = find(s.owned, x -> x.user.equals(u.id) && x.num.equals(r.s("numid")));
        if (o == null) return fail("没有可评价的卡");
        if (o.sta == 2) return fail("该卡已评价");
        if (r.s("commentmsg").isEmpty()) return fail("给商家评价一下吧");
        Comment c = new Comment();
        c.shop = s.shop(r.s("shopid")) != null ? r.s("shopid") : s.card(o.card).shop;
        c.user = u.id; c.time = time(); c.msg = r.s("commentmsg");
        c.score = Math.max(1, Math.min(5, num(r.s("shopscore"), 5)));
        c.imgs = Math.min(3, r.files.size());
        c.sizes = new ArrayList<>(r.files.values());
        s.comments.add(c);
        o.sta = 2;
        return m("sta", "1", "msg", "评论成功");
    }

    public static Object submitSellerApply(Req r) {
        Map<String, String> a = new LinkedHashMap<>();
        for (String k : new String[]{"brand", "shopcity", "belongsubject", "shopaddress", "linkperson", "phone"}) {
            if (r.s(k).isEmpty()) return fail("请填写完整信息");
            a.put(k, r.s(k));
        }
        a.put("time", time());
        r.st.applies.add(a);
        return m("sta", "1", "msg", "提交成功，我们会尽快联系您");
    }

    /** type "1" suggestion, "2" complaint, "3" consultation. */
    public static Object comSugCon(Req r) {
        User u = r.st.auth(r);
        if (u == null) return notLogged();
        if (r.s("content").isEmpty()) return fail("亲，内容不能为空哟");
        r.st.suggestions.add(new LinkedHashMap<>(Map.of("user", u.phone, "type", r.s("type"), "content", r.s("content"), "time", time())));
        return m("sta", "1", "msg", "提交成功");
    }
}
