/*
 * Declares the app's server calls as a Retrofit service interface, from which Retrofit generates
 * the implementation at runtime. Each method names a path relative to the Retrofit base URL. POST
 * methods send their arguments as a form-encoded body whose keys come from the @Field annotations,
 * not from the Java parameter names. Every call returns an RxJava Observable<String> holding the
 * raw response body, so parsing into the jsonData classes is left to the caller. All calls except
 * getErrorInfo and getProblem send rtype, and every call that sends token also sends username.
 */
package com.zalvomex.huipin.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiHttp {
    //登录
    @FormUrlEncoded
    @POST("User/Login")
    Observable<String> login(@Field("username") String username, @Field("password") String password, @Field("rtype") String rtype, @Field("registerid") String registerid);
    //消费码信息
    @FormUrlEncoded
    @POST("Card/consumnumInfo")
    Observable<String> getConsumnumInfo(@Field("rtype") String rtype, @Field("username") String username, @Field("token") String token, @Field("numid") String cardid);
    //卡详情获取
    @FormUrlEncoded
    @POST("Comm/getCardInfo")
    Observable<String> getCardDetail(@Field("rtype") String rtype, @Field("cardid") String cardid);
    //活动信息获取
    @FormUrlEncoded
    @POST("Activity/getActivityInfo")
    Observable<String> getActivityInfo(@Field("rtype") String rtype,@Field("activitytype") String type);
    //城市获取
    @FormUrlEncoded
    @POST("Public/getCity")
    Observable<String> getCity(@Field("rtype") String rtype);
    //地区获取
    @FormUrlEncoded
    @POST("Public/getArea")
    Observable<String> getArea(@Field("rtype") String rtype,@Field("cityname") String cityname);
    //商圈获取
    @FormUrlEncoded
    @POST("Public/getCircle")
    Observable<String> getCircle(@Field("rtype") String rtype,@Field("areaname") String areaname);
    //品牌信息获取
    @FormUrlEncoded
    @POST("Comm/getBrandInfoV1")
    Observable<String> getBrandInfoV1(@Field("rtype") String rtype,@Field("brandid") String brandid);
    //首页数据信息
    @FormUrlEncoded
    @POST("Comm/homePageV1")
    Observable<String> getHomePage(@Field("displayid") String displayid, @Field("classtype") String classtype, @Field("rtype") String rtype, @Field("shopcity") String shopcity);
    //获取论坛信息
    @FormUrlEncoded
    @POST(" Activity/getForumInfo")
    Observable<String> getForumInfo(@Field("rtype") String rtype);
    //获取卡对应的门店
    @FormUrlEncoded
    @POST("Comm/getSellerShops")
    Observable<String> getSellerShops(@Field("rtype") String rtype, @Field("cardid") String cardid);
    //获取转让验证码
    @FormUrlEncoded
    @POST("Card/getTransferCode")
    Observable<String> getSMSCode(@Field("rtype") String rtype, @Field("username") String username);
    //获取优惠券
    @FormUrlEncoded
    @POST("Activity/getCoupon")
    Observable<String> getCoupon(@Field("rtype") String rtype, @Field("cardid") String cardid, @Field("reduceprice") String reduceprice, @Field("username") String username);

    //上报错误信息
    @FormUrlEncoded
    @POST("Activity/getErrorInfo")
    Observable<String> getErrorInfo(@Field("errormsg") String errormsg);
    //获取转让信息
    @FormUrlEncoded
    @POST("Card/getTransferInfo")
    Observable<String> getCardTransferInfo(@Field("rtype") String rtype, @Field("username") String username, @Field("token") String token, @Field("tranusername") String tranusername, @Field("consumnum") String consumnum, @Field("cardid") String cardid, @Field("code") String code);
    //获取宝贝卡信息
    @FormUrlEncoded
    @POST("User/getBabyCardInfo")
    Observable<String> getBabyCardInfo(@Field("rtype") String rtype, @Field("token") String token, @Field("username") String username, @Field("babycardid") String babycardid);

    //发布预约订单
    @FormUrlEncoded
    @POST("Appoint/publishAppointmentOrder")
    Observable<String> commitCardInfo(@Field("rtype") String rtype, @Field("username") String username, @Field("token") String token, @Field("sellername") String sellername, @Field("price") String price, @Field("appointmenttime") String appointmenttime, @Field("otherinfo") String otherinfo, @Field("connectwx") String connectwx,@Field("city") String city);
    //获取预约信息
    @FormUrlEncoded
    @POST("Appoint/getAppointmentInfo")
    Observable<String> getOrderCards(@Field("rtype") String rtype, @Field("appointid") String appointid,@Field("city") String city,@Field("type") String type);
    //获取分享信息
    @FormUrlEncoded
    @POST("Activity/getUserShare")
    Observable<String> getUserShare( @Field("rtype") String rtype, @Field("username") String username, @Field("sharestyle") String sharestyle, @Field("sharetype") String sharetype, @Field("cardid") String cardid, @Field("newid") String newid);

    //验证加入拼购
    @FormUrlEncoded
    @POST("Pay/verifyJoinPin")
    Observable<String> verifyJoinPin(@Field("rtype") String rtype, @Field("token") String token,@Field("username") String username, @Field("cardid") String cardid,@Field("babycardid") String babycardid);

    //校验优惠券
    @FormUrlEncoded
    @POST("Pay/checkCoupon")
    Observable<String> checkCoupon(@Field("rtype") String rtype, @Field("token") String token, @Field("username") String username, @Field("cardid") String cardid);
    //获取拼购支付信息
    @FormUrlEncoded
    @POST("Pay/getPayPinInfo")
    Observable<String> getPayPinInfo(@Field("rtype") String rtype, @Field("token") String token, @Field("username") String username, @Field("cardid") String cardid, @Field("cardtype") String cardtype, @Field("buyservings") String buyservings, @Field("paytype") String paytype,@Field("babycardid") String babycardid);
    //我的品汇卡数据
    @FormUrlEncoded
    @POST("User/myHuiPinCardsV2")
    Observable<String> myHuiPinCards(@Field("rtype") String rtype, @Field("token") String token, @Field("username") String username);
    //店铺评论信息获取
    @FormUrlEncoded
    @POST("Comm/seeComment")
    Observable<String> seeComment(@Field("rtype") String rtype,@Field("shopid") String shopid);

    //验证领取现金
    @FormUrlEncoded
    @POST("Activity/verifyGetCash")
    Observable<String> verifyGetCash(@Field("rtype") String rtype,@Field("username") String username,@Field("token") String token,@Field("newid") String newid);
    //获取店铺详情
    @FormUrlEncoded
    @POST("Comm/getShopDetailV2")
    Observable<String> getShopDetail(@Field("rtype") String rtype,@Field("shopid") String shopid);

    //验证卡号
    @FormUrlEncoded
    @POST("User/verifyCardId")
    Observable<String> verifyCardId(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username,@Field("cardid") String cardid);
    //获取常见问题
    @GET("Public/getProblem")
    Observable<String> getProblem();
    //获取用户信息
    @FormUrlEncoded
    @POST("User/myInfo")
    Observable<String> myInfo(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username);
    //获取消息
    @FormUrlEncoded
    @POST("User/myMessage")
    Observable<String> myMessage(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username);
    //获取商家信息
    @FormUrlEncoded
    @POST("Comm/getSellerInfo")
    Observable<String> getSellerInfo(@Field("rtype") String rtype,@Field("sellerid") String sellerid);
    //意见反馈
    @FormUrlEncoded
    @POST("User/comSugCon")
    Observable<String> comSugCon(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username,@Field("type") String type,@Field("content") String content);
    //猜你喜欢
    @FormUrlEncoded
    @POST("Comm/getYourLikes")
    Observable<String> getYourLikes(@Field("rtype") String rtype,@Field("shopcity") String shopcity);
    /**
     * Filters by shopcity, shopdistrict and shopcircle together with classid and searchtype, and
     * sends no username or token, so it needs no signed-in user. In the other location calls,
     * getArea takes a city name and getCircle takes an area name. Passing null for a filter
     * removes that key from the body entirely.
     */
    @FormUrlEncoded
    @POST("Comm/getTasteInfo")
    Observable<String> getTasteInfo(@Field("rtype") String rtype,@Field("shopcity") String shopcity,@Field("shopdistrict") String shopdistrict,@Field("shopcircle") String shopcircle,@Field("classid") String classid,@Field("searchtype") String searchtype);

    //我的收藏
    @FormUrlEncoded
    @POST("User/myCollect")
    Observable<String> myCollect(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username,@Field("type") String type,@Field("shopid") String shopid,@Field("collectid") String collectid);
    /**
     * Fetches coupon data for the user given by username and token. Unlike getCoupon and
     * checkCoupon, it takes no cardid, so the request is not tied to a single card. The result
     * arrives as unparsed text, like every other call here.
     */
    @FormUrlEncoded
    @POST("User/seeMyCoupon")
    Observable<String> seeMyCoupon(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username);
    //提交商家申请
    @FormUrlEncoded
    @POST("User/submitSellerApply")
    Observable<String> submitSellerApply(@Field("rtype") String rtype,@Field("brand") String brand,@Field("shopcity") String shopcity,@Field("belongsubject") String belongsubject,@Field("shopaddress") String shopaddress,@Field("linkperson") String linkperson,@Field("phone") String phone);
    //获取订单信息
    @FormUrlEncoded
    @POST("User/myOrder")
    Observable<String> myOrder(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username,@Field("type") String type);
    //首页数据信息
    @FormUrlEncoded
    @POST("Comm/homePageV2")
    Observable<String> homePageV2(@Field("rtype") String rtype,@Field("shopcity") String shopcity);
    //版本信息
    @FormUrlEncoded
    @POST("User/version")
    Observable<String> setVersion(@Field("rtype") String rtype, @Field("version") String version);
    /**
     * Sends the same rtype, token and username fields as myMessage, plus a type key whose accepted
     * values the server defines. As with the other methods, nothing reaches the server until the
     * returned Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("User/readMessage")
    Observable<String> readMessage(@Field("rtype") String rtype,@Field("token") String token,@Field("username") String username,@Field("type") String type);
}
