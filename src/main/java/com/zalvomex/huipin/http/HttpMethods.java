/*
 * Turns each server call into an RxJava Observable through a Retrofit interface, runs it on the io
 * scheduler and delivers the raw reply string to the caller's Subscriber on the main thread. One
 * shared instance is built eagerly, and every public method only forwards its arguments to ApiHttp
 * in that interface's order and hands the result to go. The returned Subscription lets a caller
 * unsubscribe to stop receiving the reply.
 */
package com.zalvomex.huipin.http;

import com.zalvomex.huipin.Url.MyUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class HttpMethods {
    /**
     * Created when the class loads, so the Retrofit setup in the constructor runs once, before the
     * first getInstance returns.
     */
    private static final HttpMethods INSTANCE = new HttpMethods();
    /**
     * Wraps HttpClient.MAIN, so observeOn posts each callback to the main looper's message queue.
     */
    private static final Scheduler MAIN = Schedulers.from(HttpClient.MAIN);
    private final ApiHttp api;

    private HttpMethods() {
        // Shares HttpClient.OK, so the huipin.server override applies here too; the scalars
        // converter gives bodies as plain Strings and leaves JSON parsing to subscribers.
        api = new Retrofit.Builder().baseUrl(MyUrl.ALL_URL).client(HttpClient.OK)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiHttp.class);
    }

    /**
     * Returns the single shared instance; the private constructor allows no other.
     */
    public static HttpMethods getInstance() {
        return INSTANCE;
    }

    //io线程请求, 主线程回调
    private Subscription go(Observable<String> o, Subscriber<String> s) {
        // subscribeOn moves the network call off the caller's thread; without observeOn,
        // subscribers would run on an io thread, where Android views must not be touched.
        return o.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(s);
    }

    /**
     * Subscriber first, then username, password, rtype and registerid, passed unchanged to
     * api.login.
     */
    public Subscription login(Subscriber<String> s, String username, String password, String rtype, String registerid) {
        return go(api.login(username, password, rtype, registerid), s);
    }

    /**
     * Unlike most methods here, the Subscriber comes last, and the call goes to
     * api.getConsumnumInfo with username before token.
     */
    public Subscription getCardInfo(String rtype, String username, String token, String numid, Subscriber<String> s) {
        return go(api.getConsumnumInfo(rtype, username, token, numid), s);
    }

    public Subscription getCardDetail(Subscriber<String> s, String rtype, String cardid) {
        return go(api.getCardDetail(rtype, cardid), s);
    }

    public Subscription getActivityInfo(Subscriber<String> s, String rtype, String activitytype) {
        return go(api.getActivityInfo(rtype, activitytype), s);
    }

    public Subscription getCity(Subscriber<String> s, String rtype) {
        return go(api.getCity(rtype), s);
    }

    public Subscription getArea(Subscriber<String> s, String rtype, String cityname) {
        return go(api.getArea(rtype, cityname), s);
    }

    public Subscription getCircle(Subscriber<String> s, String rtype, String areaname) {
        return go(api.getCircle(rtype, areaname), s);
    }

    /**
     * Forwards to the V1 variant of the brand query on ApiHttp.
     */
    public Subscription getBrandInfo(Subscriber<String> s, String rtype, String brandid) {
        return go(api.getBrandInfoV1(rtype, brandid), s);
    }

    public Subscription getForumInfo(Subscriber<String> s, String rtype) {
        return go(api.getForumInfo(rtype), s);
    }

    public Subscription getSellerShops(Subscriber<String> s, String rtype, String cardid) {
        return go(api.getSellerShops(rtype, cardid), s);
    }

    public Subscription getSMSCode(Subscriber<String> s, String rtype, String username) {
        return go(api.getSMSCode(rtype, username), s);
    }

    public Subscription getCoupon(Subscriber<String> s, String rtype, String cardid, String reduceprice, String username) {
        return go(api.getCoupon(rtype, cardid, reduceprice, username), s);
    }

    /**
     * Takes no rtype; CrashHandler uses it to send a stack trace as errormsg.
     */
    public Subscription getErrorInfo(Subscriber<String> s, String errormsg) {
        return go(api.getErrorInfo(errormsg), s);
    }

    /**
     * Subscriber last; the arguments reach api.getCardTransferInfo unchanged and in this order.
     */
    public Subscription getCardTransfer(String rtype, String username, String token, String tranusername, String consumnum, String cardid, String code, Subscriber<String> s) {
        return go(api.getCardTransferInfo(rtype, username, token, tranusername, consumnum, cardid, code), s);
    }

    /**
     * Here token comes before username, the reverse of getCardInfo, so match the order to ApiHttp
     * when adding calls.
     */
    public Subscription getBabyCardInfo(Subscriber<String> s, String rtype, String token, String username, String babycardid) {
        return go(api.getBabyCardInfo(rtype, token, username, babycardid), s);
    }

    /**
     * Supplies rtype "2" itself instead of taking it from the caller, and takes the Subscriber
     * last.
     */
    public Subscription commitCardInfo(String username, String token, String sellername, String price, String appointmenttime, String otherinfo, String connectwx, String city, Subscriber<String> s) {
        return go(api.commitCardInfo("2", username, token, sellername, price, appointmenttime, otherinfo, connectwx, city), s);
    }

    /**
     * Uses the same fixed rtype "2" as commitCardInfo; appointid, city and type pass through
     * unchanged.
     */
    public Subscription getOrderCards(String appointid, String city, String type, Subscriber<String> s) {
        return go(api.getOrderCards("2", appointid, city, type), s);
    }

    /**
     * All six strings go straight through; none is checked or defaulted here.
     */
    public Subscription getUserShare(Subscriber<String> s, String rtype, String username, String sharestyle, String sharetype, String cardid, String newid) {
        return go(api.getUserShare(rtype, username, sharestyle, sharetype, cardid, newid), s);
    }

    public Subscription verifyJoinPin(Subscriber<String> s, String rtype, String token, String username, String cardid, String babycardid) {
        return go(api.verifyJoinPin(rtype, token, username, cardid, babycardid), s);
    }

    public Subscription checkCoupon(Subscriber<String> s, String rtype, String token, String username, String cardid) {
        return go(api.checkCoupon(rtype, token, username, cardid), s);
    }

    /**
     * The widest call: eight strings passed in the order ApiHttp.getPayPinInfo declares.
     */
    public Subscription getPayPinInfo(Subscriber<String> s, String rtype, String token, String username, String cardid, String cardtype, String buyservings, String paytype, String babycardid) {
        return go(api.getPayPinInfo(rtype, token, username, cardid, cardtype, buyservings, paytype, babycardid), s);
    }

    public Subscription myHuiPinCards(Subscriber<String> s, String rtype, String token, String username) {
        return go(api.myHuiPinCards(rtype, token, username), s);
    }

    public Subscription seeComment(Subscriber<String> s, String rtype, String shopid) {
        return go(api.seeComment(rtype, shopid), s);
    }

    public Subscription verifyGetCash(Subscriber<String> s, String rtype, String username, String token, String newid) {
        return go(api.verifyGetCash(rtype, username, token, newid), s);
    }

    public Subscription getShopDetail(Subscriber<String> s, String rtype, String shopid) {
        return go(api.getShopDetail(rtype, shopid), s);
    }

    public Subscription verifyCardId(Subscriber<String> s, String rtype, String token, String username, String cardid) {
        return go(api.verifyCardId(rtype, token, username, cardid), s);
    }

    /**
     * The only call with no arguments besides the Subscriber.
     */
    public Subscription getProblem(Subscriber<String> s) {
        return go(api.getProblem(), s);
    }

    public Subscription myInfo(Subscriber<String> s, String rtype, String token, String username) {
        return go(api.myInfo(rtype, token, username), s);
    }

    public Subscription myMessage(Subscriber<String> s, String rtype, String token, String username) {
        return go(api.myMessage(rtype, token, username), s);
    }

    public Subscription getSellerInfo(Subscriber<String> s, String rtype, String sellerid) {
        return go(api.getSellerInfo(rtype, sellerid), s);
    }

    public Subscription comSugCon(Subscriber<String> s, String rtype, String token, String username, String type, String content) {
        return go(api.comSugCon(rtype, token, username, type, content), s);
    }

    /**
     * shopcity is the only filter here; getTasteInfo adds shopdistrict, shopcircle, classid and
     * searchtype.
     */
    public Subscription getYourLikes(Subscriber<String> s, String rtype, String shopcity) {
        return go(api.getYourLikes(rtype, shopcity), s);
    }

    public Subscription getTasteInfo(Subscriber<String> s, String rtype, String shopcity, String shopdistrict, String shopcircle, String classid, String searchtype) {
        return go(api.getTasteInfo(rtype, shopcity, shopdistrict, shopcircle, classid, searchtype), s);
    }

    /**
     * type, shopid and collectid are forwarded as given; nothing here decides which of them the
     * server uses.
     */
    public Subscription myCollect(Subscriber<String> s, String rtype, String token, String username, String type, String shopid, String collectid) {
        return go(api.myCollect(rtype, token, username, type, shopid, collectid), s);
    }

    public Subscription seeMyCoupon(Subscriber<String> s, String rtype, String token, String username) {
        return go(api.seeMyCoupon(rtype, token, username), s);
    }

    /**
     * Needs no token or username, unlike the account calls around it.
     */
    public Subscription submitSellerApply(Subscriber<String> s, String rtype, String brand, String shopcity, String belongsubject, String shopaddress, String linkperson, String phone) {
        return go(api.submitSellerApply(rtype, brand, shopcity, belongsubject, shopaddress, linkperson, phone), s);
    }

    /**
     * type is forwarded as is and not interpreted here.
     */
    public Subscription myOrder(Subscriber<String> s, String rtype, String token, String username, String type) {
        return go(api.myOrder(rtype, token, username, type), s);
    }

    public Subscription homePageV2(Subscriber<String> s, String rtype, String shopcity) {
        return go(api.homePageV2(rtype, shopcity), s);
    }

    /**
     * Like every other method, this returns at once; the reply arrives later on the main thread.
     */
    public Subscription setVersion(Subscriber<String> s, String rtype, String version) {
        return go(api.setVersion(rtype, version), s);
    }

    public Subscription readMessage(Subscriber<String> s, String rtype, String token, String username, String type) {
        return go(api.readMessage(rtype, token, username, type), s);
    }
}
