/*
 * Fetches the purchasable SKUs, starts a payment for one of them through either of two order
 * endpoints, and looks up an order's status, passing each result to the GetVipView. getVipData
 * stores the SKU list in mList, and both pay methods look up the chosen SKU by its index in that
 * list, so getVipData must have succeeded first or every index is rejected. Each request goes
 * through RetrofitUtils.sendRequset with a Function that builds the API call and a BaseObserver
 * whose onSuccees treats status 0 as success and otherwise shows the server's message.
 */
package com.brivatix.qipdf.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.brivatix.qipdf.Bean.AlipayBean;
import com.brivatix.qipdf.Bean.OrderStatusBean;
import com.brivatix.qipdf.Bean.PayInfoBean;
import com.brivatix.qipdf.Bean.SkuBean;
import com.brivatix.qipdf.Bean.WecatPayBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.iview.GetVipView;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ReqBody;
import com.brivatix.qipdf.network.ResponseDataVip;
import com.brivatix.qipdf.network.RetrofitUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取支付数据
 */
public class GetVipPresenter extends BasePresenter<GetVipView> {

    /**
     * Holds the latest SKU list from getVipData, which replaces it wholesale rather than merging.
     */
    private List<SkuBean> mList = new ArrayList<>();

    public List<SkuBean> getmList() {
        return mList;
    }

    public void setmList(List<SkuBean> mList) {
        this.mList = mList;
    }

    //支付宝支付
    public void pay_for_zhifubao(Context context, int pos) {
        // Rejects an index past the end: with 3 SKUs, pos 3 gives 3 <= 3 and stops here with no
        // request sent.
        if (getmList().size() <= pos){
            ToastUtil.showToast("error");
            return;
        }

        // All values are strings: the SKU id is turned into one by concatenation, the quantity is
        // always 1, and coupon_code is added only when UserManager holds a ticket.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sku_id", "" + getmList().get(pos).getSku_id());
        map.put("amount", "1");
        if (UserManager.getInstance().getTicketBean() != null) {
            map.put("coupon_code", UserManager.getInstance().getTicketBean().getCode());
        }

        // The String argument s is not used; the request body comes only from the map captured
        // above.
        RetrofitUtils.getInstance(context).sendRequset(new Function<String, ObservableSource<ResponseDataVip<AlipayBean>>>() {
            @Override
            public ObservableSource<ResponseDataVip<AlipayBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(context).getApiService().getAliPayInfo(ReqBody.getReqMap(map));
            }
        }, new BaseObserver<ResponseDataVip<AlipayBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<AlipayBean> alipayBeanResponseDataVip) {
                // On status 0 the AlipayBean goes to the view through getOrderInfo; any other
                // status only shows the server message.
                if (alipayBeanResponseDataVip.getStatus() == 0) {
                    getMvpView().getOrderInfo(alipayBeanResponseDataVip.getData());
                } else {
                    ToastUtil.showToast(alipayBeanResponseDataVip.getMsg());

                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNet) {
                e.printStackTrace();
                // Only network failures reach the user; other errors are just printed.
                if (isNet) {
                    ToastUtil.showToast(context.getString(R.string.string_request_fails));
                }
            }
        });
    }

    //微信
    public void pay_for_wecat(Context context, int pos) {
        // The index check and request fields here are the same as in the other pay method.
        if (getmList().size() <= pos){
            ToastUtil.showToast("error");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sku_id", "" + getmList().get(pos).getSku_id());
        map.put("amount", "1");
        if (UserManager.getInstance().getTicketBean() != null) {
            map.put("coupon_code", UserManager.getInstance().getTicketBean().getCode());
        }

        RetrofitUtils.getInstance(context).sendRequset(new Function<String, ObservableSource<ResponseDataVip<WecatPayBean>>>() {
            @Override
            public ObservableSource<ResponseDataVip<WecatPayBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(context).getApiService().getWecatPayInfo(ReqBody.getReqMap(map));
            }
        }, new BaseObserver<ResponseDataVip<WecatPayBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<WecatPayBean> wecatPayBeanResponseDataVip) {

                // Status 0 leads to the app-side payment; otherwise only the server message is
                // shown.
                if (wecatPayBeanResponseDataVip.getStatus() == 0 && wecatPayBeanResponseDataVip != null) {
                    // pay_info is itself a JSON string, so it is parsed a second time into
                    // PayInfoBean to get the fields the WeChat PayReq needs.
                    PayInfoBean bean = new Gson().fromJson(wecatPayBeanResponseDataVip.getData().getPay_info(), PayInfoBean.class);

                    PayReq req = new PayReq();
                    req.appId = bean.getAppid();
                    req.partnerId = bean.getPartnerid();
                    req.prepayId = bean.getPrepayid();
                    req.packageValue = bean.getPackageX();
                    req.nonceStr = bean.getNoncestr();
                    // PayReq takes the timestamp as text, so it is turned into a string by
                    // concatenation.
                    req.timeStamp = "" + bean.getTimestamp();
                    req.sign = bean.getSign();

                    // The request is handed to the WeChat API object from UserManager before the
                    // view is told, so the view hears of the payment only after sendReq has been
                    // called.
                    UserManager.getInstance().getWecatApi(context).sendReq(req);
                    getMvpView().beginWecatPayFor(wecatPayBeanResponseDataVip.getData());
                } else {
                    ToastUtil.showToast(wecatPayBeanResponseDataVip.getMsg());
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNet) {
                e.printStackTrace();
                ToastUtil.showToast("cuowu");
                if (isNet) {
                    ToastUtil.showToast(context.getString(R.string.string_request_fails));
                }
            }
        });
    }

    //获取支付数据
    public void getVipData(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // product_id is fixed at 1 for the SKU list and for order lookups.
        map.put("product_id", "1");

        RetrofitUtils.getInstance(context).sendRequset(new Function<String, ObservableSource<ResponseDataVip<List<SkuBean>>>>() {
            @Override
            public ObservableSource<ResponseDataVip<List<SkuBean>>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(context).getApiService().getVipData(ReqBody.getReqMap(map));
            }
        }, new BaseObserver<ResponseDataVip<List<SkuBean>>>() {
            @Override
            protected void onSuccees(ResponseDataVip<List<SkuBean>> listResponseDataVip) {
                if (listResponseDataVip.getStatus() == 0) {
                    // The list is stored before the view is told, so a pay call made from
                    // getSkuInfo already sees the new list.
                    setmList(listResponseDataVip.getData());
                    getMvpView().getSkuInfo(listResponseDataVip.getData());
                } else {
                    ToastUtil.showToast(listResponseDataVip.getMsg());
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNet) {
                e.printStackTrace();
                ToastUtil.showToast("cuowu");
                if (isNet) {
                    ToastUtil.showToast(context.getString(R.string.string_request_fails));
                }
            }
        });
    }

    //获取支付订单的状态
    public void getOrderInfo(Context context,String orderNo){
        // Looks up one order by its number. The view gets exactly one getOrderStutas call: the
        // data on status 0, or null on any other status or on failure, so it must handle null.
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", "1");
        map.put("order_no",orderNo);

        RetrofitUtils.getInstance(context).sendRequset(new Function<String, ObservableSource<ResponseDataVip<OrderStatusBean>>>() {
            @Override
            public ObservableSource<ResponseDataVip<OrderStatusBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(context).getApiService().getOrderInfo(ReqBody.getReqMap(map));
            }
        }, new BaseObserver<ResponseDataVip<OrderStatusBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<OrderStatusBean> orderStatusBeanResponseDataVip) {
                if (orderStatusBeanResponseDataVip.getStatus() == 0) {
                    getMvpView().getOrderStutas(orderStatusBeanResponseDataVip.getData());
                } else {
                    getMvpView().getOrderStutas(null);
                    ToastUtil.showToast(orderStatusBeanResponseDataVip.getMsg());
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNet) {
                // null is passed so the view can stop waiting even when the failure is not a
                // network one.
                getMvpView().getOrderStutas(null);
                e.printStackTrace();
                if (isNet) {
                    ToastUtil.showToast(context.getString(R.string.string_request_fails));
                }
            }
        });
    }
}
