/*
 * Declares the Retrofit endpoints the app calls over HTTP, each a form-encoded POST whose fields
 * come only from the caller's map. Login, verification code, token refresh, the second login
 * method and the update check come back wrapped in ResponseData, whose status read logs the user
 * off on code 1007. Product, order, payment, authorization, member and coupon calls come back in
 * ResponseDataVip, whose status read asks for a token refresh on code 1001. Each method returns an
 * RxJava Observable that the caller subscribes to for the reply.
 */
package com.brivatix.qipdf.network;

import com.brivatix.qipdf.Bean.AlipayBean;
import com.brivatix.qipdf.Bean.AuthorizationBean;
import com.brivatix.qipdf.Bean.OrderStatusBean;
import com.brivatix.qipdf.Bean.RegisterBean;
import com.brivatix.qipdf.Bean.SkuBean;
import com.brivatix.qipdf.Bean.TicketBean;
import com.brivatix.qipdf.Bean.UpgradeBean;
import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.Bean.VipInfoBean;
import com.brivatix.qipdf.Bean.WecatPayBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestApiService {


    /**
     * Login by SMS code. The reply's data is a UserBean, the same type freshToken and the second
     * login method return, so callers can handle all three results the same way.
     */
    @FormUrlEncoded
    @POST("https://account-host.example/api/own/sms/authorizations")
    Observable<ResponseData<UserBean>> login(@FieldMap Map<String, String> options);

    // 获取验证码
    @FormUrlEncoded
    @POST("https://account-host.example/api/phoneverificationcodestwo")
    Observable<ResponseData<RegisterBean>> getVerifyCode(@FieldMap Map<String, String> options);

    // 刷新token
    @FormUrlEncoded
    @POST("https://account-host.example/api/authorizations/refresh")
    Observable<ResponseData<UserBean>> freshToken(@FieldMap Map<String, String> options);

    // 微信登录
    @FormUrlEncoded
    @POST("https://account-host.example/api/authorizations/app_weixin_login")
    Observable<ResponseData<UserBean>> wecatLogin(@FieldMap Map<String, String> options);

    // 升级
    @FormUrlEncoded
    @POST("https://update-host.example/api/android/app/checkupdate")
    Observable<ResponseData<UpgradeBean>> getUpgradeInfo(@FieldMap Map<String, String> options);


    //vip
    @FormUrlEncoded
    @POST("https://member-host.example/api/products/sku_no_login")
    Observable<ResponseDataVip<List<SkuBean>>> getVipData(@FieldMap Map<String, String> options);

    // 支付
    @FormUrlEncoded
    @POST("https://member-host.example/api/orders/alipay_app/json")
    Observable<ResponseDataVip<AlipayBean>> getAliPayInfo(@FieldMap Map<String, String> options);

    // 未登陆授权码
    @FormUrlEncoded
    @POST("https://member-host.example/api/authorizations/apply_auth_guest")
    Observable<ResponseDataVip<AuthorizationBean>> getGuestAuthorization(@FieldMap Map<String, String> options);

    // 会员登入授权码
    @FormUrlEncoded
    @POST("https://member-host.example/api/authorizations/apply_auth_member")
    Observable<ResponseDataVip<AuthorizationBean>> getAuthorization(@FieldMap Map<String, String> options);

    // vip 获取个人信息
    @FormUrlEncoded
    @POST("https://member-host.example/api/member/me")
    Observable<ResponseDataVip<VipInfoBean>> getVipInfo(@FieldMap Map<String, String> options);

    // 抵扣券
    @FormUrlEncoded
    @POST("https://member-host.example/api/couponcode/info")
    Observable<ResponseDataVip<TicketBean>> getTicketsInfo(@FieldMap Map<String, String> options);

    // 抵扣券
    @FormUrlEncoded
    @POST("https://member-host.example/activeconfig/info")
    Observable<ResponseDataVip<Object>> getV2TicketsInfo(@FieldMap Map<String, String> options);

    // 微信支付
    @FormUrlEncoded
    @POST("https://member-host.example/api/orders/wechat_app/json")
    Observable<ResponseDataVip<WecatPayBean>> getWecatPayInfo(@FieldMap Map<String, String> options);

    // 订单状态
    @FormUrlEncoded
    @POST("https://member-host.example/api/orders/status")
    Observable<ResponseDataVip<OrderStatusBean>> getOrderInfo(@FieldMap Map<String, String> options);
}
