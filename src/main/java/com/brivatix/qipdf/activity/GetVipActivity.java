/*
 * Membership purchase screen: the user picks one of two SKU items and a payment way, and buy asks
 * GetVipPresenter to create an order through pay_for_zhifubao or pay_for_wecat. The presenter
 * answers through the GetVipView callbacks. getOrderInfo runs the Alipay PayTask on its own thread
 * and starts polling at once, while beginWecatPayFor only records the order number and polls after
 * 3 s. Polling goes through mHandler: ORDER_STUTAS_FLAG asks the presenter for the status of
 * order_no, and getOrderStutas either schedules the next check or calls getVipInfo. getVipInfo
 * saves the refreshed membership, posts a UserBean event and finishes the screen.
 */
package com.brivatix.qipdf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.brivatix.qipdf.Bean.AlipayBean;
import com.brivatix.qipdf.Bean.OrderStatusBean;
import com.brivatix.qipdf.Bean.PayResult;
import com.brivatix.qipdf.Bean.SkuBean;
import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.Bean.VipInfoBean;
import com.brivatix.qipdf.Bean.WecatPayBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.iview.GetVipView;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ReqBody;
import com.brivatix.qipdf.network.ResponseDataVip;
import com.brivatix.qipdf.network.RetrofitUtils;
import com.brivatix.qipdf.presenter.GetVipPresenter;
import com.brivatix.qipdf.utils.StatisticsUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.BuyVipItemView;
import com.brivatix.qipdf.view.TitleView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetVipActivity extends BaseMVPActivity<GetVipPresenter, GetVipView> implements GetVipView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.app_rl_get_vip_zhifubao)
    RelativeLayout mRlAliPay;
    @BindView(R.id.app_rl_get_vip_wecat)
    RelativeLayout mRlWecatPay;


    @BindView(R.id.app_rg_get_vip)
    RadioGroup mRGPayWay;

    @BindView(R.id.app_cb_get_vip_wecat)
    RadioButton mCBWecat;
    @BindView(R.id.app_cb_get_vip_zhifubao)
    RadioButton mCBzhifubao;

    @BindView(R.id.app_rl_get_vip_first)
    BuyVipItemView mBVVFirst;
    @BindView(R.id.app_rl_get_vip_two)
    BuyVipItemView mBVVTwo;

    @BindView(R.id.app_tv_get_vip_privaty_policy)
    TextView mTvPrivatePolicy;

    @BindView(R.id.app_tv_get_vip_user_policy)
    TextView mTvUserPolicy;


    /**
     * The index of the chosen SKU item, 0 or 1, sent to the presenter with the order. initView
     * starts it at 1.
     */
    private int choose_item = 0;


    /**
     * A context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GetVipActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "onCreate ---------  ");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("test", "onNewIntent ---------  ");
        // When this running instance gets a new intent, the membership is fetched again. That
        // finishes the screen if the server reports status 0.
        getVipInfo();
    }


    @Override
    protected void initListener() {
        TitleView  titleView = findViewById(R.id.view_title);
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Selects the second item by default. It goes through chose, so it is also counted in the
        // statistics.
        chose(1);
    }

    @Override
    protected void intData() {
        mPresenter.getVipData(mContext);
    }

    @Override
    protected GetVipPresenter createPresenter() {
        return new GetVipPresenter();
    }


    @Override
    public void checkNetCode(int status, String msg) {

    }

    @Override
    public void getOrderInfo(AlipayBean data) {
        // pay_info is the order string passed unchanged to PayTask.payV2.
        final String orderInfo = data.getPay_info();
        // order_no must be set before ORDER_STUTAS_FLAG is sent, because the status
        // query reads it. That query runs at once, while the payment sheet is still open.
        order_no = data.getOrder_no();
        mHandler.sendEmptyMessage(ORDER_STUTAS_FLAG);

        // The payment runs on a separate thread. Its result map is posted back to mHandler as
        // SDK_PAY_FLAG, so it is handled on the thread that owns mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GetVipActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_vip;
    }

    @Override
    public void getSkuInfo(List<SkuBean> data) {
        // Expects at least two SKUs: the first is shown in mBVVFirst and the second in mBVVTwo.
        mBVVFirst.setSkuInfo(data.get(0));
        mBVVTwo.setSkuInfo(data.get(1));
    }

    @Override
    public void getOrderStutas(OrderStatusBean data) {
        // A null status is shown as an order error. Nothing is scheduled again, so polling stops
        // here.
        if (data == null) {
            ToastUtil.showErrorToast(mContext, mContext.getString(R.string.order_mistake));
            return;
        }
        // Status 1 means the order is settled, so the membership is fetched. Any status other than
        // 0 or 1 stops the polling without further action.
        if (data.getOrder_status() == 1) {
            getVipInfo();
        }
        if (data.getOrder_status() == 0) {
            // keep polling the order status while it is still unpaid
            if (times < 30 * 1000) {
                times += 1;
                mHandler.sendEmptyMessageDelayed(ORDER_STUTAS_FLAG, 3000);
            }
        }
    }

    @Override
    public void beginWecatPayFor(WecatPayBean data) {
        // No SDK call is made on this path. The order number is recorded, and the first status
        // check is scheduled 3 s later.
        order_no = data.getOrder_no();
        mHandler.sendEmptyMessageDelayed(ORDER_STUTAS_FLAG, 3000);
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int ORDER_STUTAS_FLAG = 2;
    /**
     * Shared by both payment paths and by the status check, which sends whatever value is here
     * when it fires. It stays empty until the first order arrives.
     */
    private String order_no = "";


    /**
     * Built on the main thread as a field initializer, so the pay result and the status checks are
     * handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(mContext, getString(R.string.pay_for_suceess));
                        // On a reported success, the status is checked right away instead of
                        // waiting for the next scheduled check.
                        mHandler.sendEmptyMessage(ORDER_STUTAS_FLAG);
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.pay_for_failed));
                    }
                    break;
                }
                case ORDER_STUTAS_FLAG: {
                    mPresenter.getOrderInfo(mContext, order_no);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.app_tv_get_vip_buy, R.id.app_tv_get_vip_privaty_policy, R.id.app_tv_get_vip_user_policy,
            R.id.app_rl_get_vip_first, R.id.app_rl_get_vip_two,
            R.id.app_rl_get_vip_zhifubao, R.id.app_rl_get_vip_wecat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_cb_get_vip_wecat:
                break;
            case R.id.app_cb_get_vip_zhifubao:
                break;
            case R.id.app_tv_get_vip_buy:
                // A user who is not logged in is sent to the login screen, and no order is
                // created.
                if (UserManager.getInstance().NoUserLogin()) {
                    LoginActivity.startActivity(mContext);
                    return;
                }
                // Only the zhifubao radio button selects that path. Any other checked id, or none,
                // goes to pay_for_wecat.
                if (mRGPayWay.getCheckedRadioButtonId() == R.id.app_cb_get_vip_zhifubao) {
                    mPresenter.pay_for_zhifubao(mContext, choose_item);
                    StatisticsUtils.vipStatics(5);
                } else {
                    mPresenter.pay_for_wecat(mContext, choose_item);
                    StatisticsUtils.vipStatics(6);
                }
                break;
            case R.id.app_rl_get_vip_zhifubao:
                // Tapping the whole row checks that row's radio button, which the buy branch then
                // reads from mRGPayWay.
                mCBzhifubao.setChecked(true);
                break;
            case R.id.app_rl_get_vip_wecat:
                mCBWecat.setChecked(true);
                break;
            case R.id.app_rl_get_vip_first:
                chose(0);
                break;
            case R.id.app_rl_get_vip_two:
                chose(1);
                break;
            case R.id.app_tv_get_vip_privaty_policy:
                WebActivity.startWeb(mContext, "https://vendor.example/wap/privacy", mContext.getString(R.string.privacy_protocol));
                break;
            case R.id.app_tv_get_vip_user_policy:
                WebActivity.startWeb(mContext, "https://vendor.example/wap/agreement", mContext.getString(R.string.user_protocol));
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Marks one item as chosen and the other as not, stores the index for the order, and reports
     * it to the statistics. For example, chose(0) sets the first item true, the second false, and
     * choose_item to 0.
     */
    private void chose(int index) {
        StatisticsUtils.vipStatics(index);
        mBVVFirst.setChose(index == 0);
        mBVVTwo.setChose(index == 1);
        choose_item = index;
    }

    int times = 0;

    private void getVipInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Without a current user, an empty token is sent.
        map.put("access_token", UserManager.getCurrentUser() == null ? "" : UserManager.getCurrentUser().getAccess_token());
        map.put("request_code", UserManager.getInstance().getRequest_code());
        RetrofitUtils.getInstance(mContext).sendRequset(new Function<String, ObservableSource<ResponseDataVip<VipInfoBean>>>() {
            @Override
            public ObservableSource<ResponseDataVip<VipInfoBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(mContext).getApiService().getVipInfo(ReqBody.getNoUserReqMap(map));
            }
        }, new BaseObserver<ResponseDataVip<VipInfoBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<VipInfoBean> data) {
                // Status 0 stores the new VipInfoBean on the current user and saves it. It then
                // posts a UserBean event for other screens, renews authorization, clears the
                // ticket, stops polling and closes this screen.
                if (data.getStatus() == 0) {
                    UserManager.getCurrentUser().setVipInfoBean(data.getData());
                    UserManager.getInstance().saveUserData();
                    EventBus.getDefault().post(new UserBean());
                    UserManager.getInstance().requestAuthorization();
                    ToastUtil.showSuccessToast(mContext, getString(R.string.pay_for_suceess));
                    // Removing queued status messages stops any polling still pending, so the next
                    // check does not run after the screen finishes.
                    mHandler.removeMessages(ORDER_STUTAS_FLAG);
                    Log.e("test", "finish ---------  ");
                    UserManager.getInstance().setTicketBean(null);
                    finish();
                } else {
                    ToastUtil.showToast(data.getMsg());
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                // Only network errors are shown to the user. Other failures are just printed.
                if (isNetWorkError) {
                    ToastUtil.showToast(getString(R.string.string_login_failed));
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending status checks are dropped first, so none fires for the destroyed activity.
        mHandler.removeMessages(ORDER_STUTAS_FLAG);
        Log.e("test", "onDestroy ----   ");
        super.onDestroy();
    }
}
