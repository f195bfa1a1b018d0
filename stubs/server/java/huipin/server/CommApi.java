// Replacement API server written for this project: the Comm/* and Public/* actions (browsing cities, shops, cards).
package huipin.server;

import huipin.server.Server.Req;
import huipin.server.Store.*;

import java.util.*;
import java.util.stream.Collectors;

import static huipin.server.Store.*;

/**
 * Each public method answers one browsing action from the store r.st. Most shop lists go through
 * Store.shopsIn for the request's filters and through page for slicing, so the order parameters
 * decide which shops land on each page.
 */
public final class CommApi {
    private CommApi() { }

    /**
     * Only the city names are returned.
     */
    public static Object getCity(Req r) {
        return ok(r.st.cities.stream().map(c -> c.name).collect(Collectors.toList()));
    }

    public static Object getArea(Req r) {
        City c = find(r.st.cities, x -> x.name.equals(r.s("cityname")));
        // An unknown city yields an empty list, not a failure.
        return ok(c == null ? List.of() : c.areas.stream().map(a -> m("areaname", a.name)).collect(Collectors.toList()));
    }

    public static Object getCircle(Req r) {
        // Area names are matched across all cities; the first area with that name wins.
        for (City c : r.st.cities) for (Area a : c.areas)
            if (a.name.equals(r.s("areaname"))) return ok(a.circles.stream().map(x -> m("circlename", x)).collect(Collectors.toList()));
        return ok(List.of());
    }

    /**
     * Builds the home screen in one reply: banners, classes, brands, activities and tastes.
     */
    public static Object homePageV2(Req r) {
        Store s = r.st;
        String city = r.s("shopcity");
        // Shops of the requested city, used only to choose which brands appear.
        List<Shop> here = all(s.shops, x -> x.city.equals(city));
        List<Object> banners = new ArrayList<>(), brands = new ArrayList<>(), acts = new ArrayList<>();
        // A banner with an empty city shows in every city.
        for (Banner b : s.banners) if (b.city.isEmpty() || b.city.equals(city)) {
            Brand br = find(s.brands, x -> x.id.equals(b.brand));
            // An empty page gives an empty jump URL; a missing brand gives empty brand image and
            // text.
            banners.add(m("bannerid", b.id, "bannername", b.name, "jumptype", b.type, "jumpurl", b.page.isEmpty() ? "" : r.page(b.page),
                    "showurl", r.img("banner" + b.id), "showtype", "1", "brandid", b.brand, "brandimage", br == null ? "" : r.img("brand" + br.id),
                    "brandmsg", br == null ? "" : br.info, "shopid", b.shop, "cardid", b.card, "createtime", day(0), "activityid", b.act));
        }
        // Up to 7 brands, in store order, each having at least one shop in the city.
        for (Brand b : s.brands) if (brands.size() < 7 && here.stream().anyMatch(x -> x.brand.equals(b.id)))
            brands.add(m("brandid", b.id, "brandimage", r.img("brand" + b.id)));
        // Up to 10 activities; the activity id also fills activitytype, which getActivityInfo
        // looks up.
        for (Act a : s.acts) if (acts.size() < 10 && (a.city.isEmpty() || a.city.equals(city)))
            acts.add(m("activityid", a.id, "shopcity", a.city, "activitytype", a.id, "imageurl", r.img("act" + a.id)));
        return m("sta", "1", "msg", "成功", "bannerinfo", banners,
                "classinfo", s.classes.stream().map(c -> m("classid", c.id, "classtype", c.name, "imageurl", r.img("class" + c.id))).collect(Collectors.toList()),
                "brandinfo", brands, "activityinfo", acts,
                "tasteinfo", s.tastes.stream().map(t -> m("imageurl", r.img("taste" + t.type), "type", t.type, "title", t.title)).collect(Collectors.toList()));
    }

    /** "Guess you like": the best rated shops of the city. */
    public static Object getYourLikes(Req r) {
        List<Shop> l = r.st.shopsIn(r);
        // Scores are stored as text and parsed with dbl; highest average first.
        l.sort(Comparator.comparingDouble((Shop x) -> dbl(r.st.avg(x))).reversed());
        // The first six after sorting, or fewer when the city has fewer shops.
        return m("sta", "1", "msg", "成功", "shopinfo", r.st.shopList(l.subList(0, Math.min(6, l.size())), r));
    }

    public static Object getBrandInfoV1(Req r) {
        Brand b = find(r.st.brands, x -> x.id.equals(r.s("brandid")));
        if (b == null) return fail("品牌不存在");
        return ok(m("brandinfo", m("brandinfo", b.info, "brandimage", r.img("brand" + b.id)),
                "shopInfo", r.st.shopList(all(r.st.shops, x -> x.brand.equals(b.id)), r)));
    }

    /** A seller is a shop: its description and photo, and the shops of its brand. */
    public static Object getSellerInfo(Req r) {
        // The seller id is resolved as a shop id.
        Shop s = r.st.shop(r.s("sellerid"));
        if (s == null) return fail("商家不存在");
        // The shop itself is always listed; shops sharing its brand are added only when the brand
        // is non-empty, so brandless shops are not grouped.
        return ok(m("sellerInfo", m("sellerdescription", s.desc, "sellerphoto", r.img("shop" + s.id)),
                "shopInfo", r.st.shopList(all(r.st.shops, x -> x == s || !s.brand.isEmpty() && x.brand.equals(s.brand)), r)));
    }

    /** Shops of the city by keyword and filters; order "1" by comments, "2" by members. */
    public static Object searchShopV2(Req r) {
        Store s = r.st;
        String key = r.s("key");
        // An empty key matches every shop; otherwise a substring of name, description, circle,
        // area or any of the shop's card names matches.
        List<Shop> l = all(s.shopsIn(r), x -> key.isEmpty() || x.name.contains(key) || x.desc.contains(key) || x.circle.contains(key)
                || x.area.contains(key) || s.cardsOf(x).stream().anyMatch(c -> c.name.contains(key)));
        // Any other order value keeps the order shopsIn gave; List.sort is stable, so ties keep
        // that order too.
        if (r.s("order").equals("1")) l.sort(Comparator.comparingInt((Shop x) -> s.commentsOf(x).size()).reversed());
        if (r.s("order").equals("2")) l.sort(Comparator.comparingInt((Shop x) -> x.vipnum).reversed());
        return ok(s.shopList(page(l, r), r));
    }

    /** Shops of a class; order "1" by members, "2" by score. */
    public static Object getSortInfo(Req r) {
        List<Shop> l = r.st.shopsIn(r);
        // Order codes differ from searchShopV2: here "1" sorts by member count and "2" by average
        // score.
        if (r.s("order").equals("1")) l.sort(Comparator.comparingInt((Shop x) -> x.vipnum).reversed());
        if (r.s("order").equals("2")) l.sort(Comparator.comparingDouble((Shop x) -> dbl(r.st.avg(x))).reversed());
        return m("sta", "1", "msg", "成功", "shopinfo", r.st.shopList(page(l, r), r));
    }

    public static Object getTasteInfo(Req r) {
        // A substring match on the taste text; an empty searchtype matches every shop.
        return ok(r.st.shopList(all(r.st.shopsIn(r), x -> x.taste.contains(r.s("searchtype"))), r));
    }

    /** Group-buy cards of the city; order "1" price high to low, "2" low to high. */
    public static Object piningv2(Req r) {
        Store s = r.st;
        List<Shop> here = s.shopsIn(r);
        // Keeps cards whose shop is among the request's shops.
        List<Card> l = all(s.cards, c -> here.contains(s.shop(c.shop)));
        if (r.s("order").equals("1")) l.sort(Comparator.comparingDouble((Card c) -> dbl(c.vip)).reversed());
        if (r.s("order").equals("2")) l.sort(Comparator.comparingDouble((Card c) -> dbl(c.vip)));
        List<Object> res = new ArrayList<>();
        for (Card c : page(l, r)) {
            Shop sh = s.shop(c.shop);
            // Links the first open group with paid members, so the app can offer to join it; none
            // gives an empty id.
            Group g = find(s.groups, x -> x.card.equals(c.id) && s.open(x) && s.paid(x) > 0);
            // Remaining is count minus sold, never below 0: count "10" and sold "12" give "0".
            res.add(m("sellerinfo", m("sellerphoto", r.img("shop" + sh.id), "sellername", sh.name), "cardinfo", s.cardJson(c, r),
                    "pininfo", m("havenum", c.sold, "remaining", String.valueOf(Math.max(0, num(c.count, 0) - num(c.sold, 0))),
                            "shopname", sh.name, "babycardid", g == null ? "" : g.id)));
        }
        return ok(res);
    }

    /** A card with its seller, the open groups that have paid members, and the shops of its brand. */
    public static Object getCardInfo(Req r) {
        Store s = r.st;
        Card c = s.card(r.s("cardid"));
        if (c == null) return fail("该卡不存在");
        Shop sh = s.shop(c.shop);
        List<Object> shops = new ArrayList<>();
        // The card's shop plus the other shops of its brand; the next two lines move the card's
        // own shop to the front.
        List<Shop> brand = all(s.shops, x -> x == sh || !sh.brand.isEmpty() && x.brand.equals(sh.brand));
        brand.remove(sh);
        brand.add(0, sh);
        // At most four entries; with more than four shops the fourth becomes a "more shops" entry
        // with an empty id: six shops give three names plus that entry, exactly four give all four
        // names.
        for (int i = 0; i < brand.size() && i < 4; i++)
            shops.add(i == 3 && brand.size() > 4 ? m("shopname", "更多门店", "shopid", "") : m("shopname", brand.get(i).name, "shopid", brand.get(i).id));
        // Lists only groups that are still open and have at least one paid member.
        return m("sta", "1", "msg", "成功", "cardinfo", s.cardJson(c, r),
                "sellerinfo", m("sellerphoto", r.img("shop" + sh.id), "sellername", sh.name, "discount", sh.discount),
                "pininfo", all(s.groups, g -> g.card.equals(c.id) && s.open(g) && s.paid(g) > 0).stream().map(g -> s.groupJson(g, r)).collect(Collectors.toList()),
                "shopinfo", shops);
    }

    /** All shops where a card can be used (the shops of its brand). */
    public static Object getSellerShops(Req r) {
        Card c = r.st.card(r.s("cardid"));
        if (c == null) return fail("该卡不存在");
        Shop sh = r.st.shop(c.shop);
        // The same shop set as getCardInfo, uncapped and in store order.
        return ok(r.st.shopList(all(r.st.shops, x -> x == sh || !sh.brand.isEmpty() && x.brand.equals(sh.brand)), r));
    }

    public static Object getShopDetailV2(Req r) {
        Shop s = r.st.shop(r.s("shopid"));
        return s == null ? fail("门店不存在") : ok(r.st.shopJson(s, r));
    }

    public static Object seeComment(Req r) {
        Store s = r.st;
        Shop sh = s.shop(r.s("shopid"));
        List<Object> l = new ArrayList<>();
        // An unknown shop yields an empty comment list rather than a failure.
        List<Comment> cs = sh == null ? new ArrayList<>() : s.commentsOf(sh);
        // Times are compared as strings, newest first for a sortable time format.
        cs.sort(Comparator.comparing((Comment c) -> c.time).reversed());
        for (Comment c : cs) {
            User u = s.userById(c.user);
            List<String> imgs = new ArrayList<>();
            // Image names use the comment's position in the store's full comment list, with
            // numbers 1 to c.imgs.
            for (int i = 1; i <= c.imgs; i++) imgs.add(r.img("comment" + s.comments.indexOf(c) + "-" + i));
            l.add(m("userinfo", m("photo", s.photo(u, r), "nick", u.nick), "createtime", c.time, "commetscore", String.valueOf(c.score),
                    "commentmsg", c.msg, "commetimage", imgs));
        }
        return ok(m("commentinfo", l));
    }

    public static Object getProblem(Req r) {
        return ok(r.st.faqs.stream().map(f -> m("content", f.q, "contenturl", r.page(f.page).replaceFirst("^http://", ""))).collect(Collectors.toList()));
    }
}
