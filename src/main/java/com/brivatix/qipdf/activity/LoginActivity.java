/*
 * Handles sign-in by phone number and SMS code, with a SendAuth request as a second way in. A
 * send-code tap checks the number and requests a code; a successful reply stores verification_key.
 * The login tap sends that key together with the typed code. On status 0 the returned user is kept
 * and getVipInfo is run. A successful VIP reply is attached to the user, saved through
 * UserManager, announced on EventBus, and then the activity finishes. onNewIntent enters the same
 * VIP step when a user arrives as an extra. ButtonWaiting and CountTimer drive the login button's
 * waiting state and the resend countdown.
 */
package com.brivatix.qipdf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.Bean.RegisterBean;
import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.Bean.VipInfoBean;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ReqBody;
import com.brivatix.qipdf.network.ResponseData;
import com.brivatix.qipdf.network.ResponseDataVip;
import com.brivatix.qipdf.network.RetrofitUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.utils.ViewUtils;
import com.brivatix.qipdf.view.ButtonWaiting;
import com.brivatix.qipdf.view.CountTimer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import subscribe.ControlSubscriber;

public class LoginActivity extends BaseMVPActivity implements ButtonWaiting.OnWaitingListener<String>, TextWatcher,
        CountTimer.OnTimerListener {
    /**
     * Matches exactly 11 digits: a 1, then one of 3 to 8, then nine more digits. For example
     * 13812345678 passes, while 12812345678 fails on its second digit and 1381234567 fails because
     * it is one digit short.
     */
    public static final String REGEX_MOBILE = "^[1][345678][0-9]{9}$";
    @BindView(R.id.iv_login_back)
    ImageView mIvBack;
    @BindView(R.id.et_account)
    EditText mEtPhone;
    @BindView(R.id.tv_register)
    TextView mTvLogin;
    @BindView(R.id.et_code)
    EditText mEtVertifyCode;
    @BindView(R.id.tv_send_vft)
    TextView mTvSendCode;
    @BindView(R.id.ll_register)
    LinearLayout mLlLogin;
    CountTimer mCountTimer;
    ButtonWaiting<String> mButtonWaiting;
    /**
     * Passed to each ControlSubscriber that checkPhone uses.
     */
    private List<Disposable> mSubscription = new ArrayList<>();
    /**
     * Set either by a successful login reply or by the "userinfo" extra in onNewIntent. getVipInfo
     * reads its access token and later stores the VIP data on it.
     */
    private UserBean userBean;
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,LoginActivity.class);

        //在activity以外启动activity需要添加这个flag
        if (!(context instanceof Activity)){
            // An Activity context can start an activity in its own task. Any other context, such
            // as the application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A UserBean delivered with a new intent skips the code step and goes straight to the VIP
        // lookup. An intent without the extra leaves userBean null and does nothing more.
        userBean = (UserBean) intent.getSerializableExtra("userinfo");
        if (userBean != null){
            //获取会员数据
            getVipInfo();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void intData() {


    }

    @Override
    protected void initListener() {
        ViewUtils.OnKeyBoardChangeListener onKeyBoardChangeListener = new ViewUtils.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow() {
            }

            @Override
            public void onKeyBoardHide() {
                // The back arrow is only made visible again here. Nothing in this class hides it
                // when the keyboard shows, and this listener object is never registered in the
                // shown code.
                mIvBack.setVisibility(View.VISIBLE);
            }
        };
        mButtonWaiting.setOnWaitingListener(this);
        // WatchEnable watches both edit texts and reports through onEnable, which dims the login
        // label to half opacity when the inputs are not enabled. The lengths are given in the same
        // order as the edit texts: 11 for the phone and 4 for the code. This activity is also
        // passed as the TextWatcher.
        ViewUtils.WatchEnable watchEnable = new ViewUtils.WatchEnable(mLlLogin);
        watchEnable.setEnableListener(new ViewUtils.EnableListener() {
            @Override
            public void onEnable(boolean isEnable) {
                mTvLogin.setAlpha(isEnable ? 1f : .5f);
            }
        });
        watchEnable.setEditTexts(mEtPhone, mEtVertifyCode);
        watchEnable.setLengths(11, 4);
        watchEnable.setWatcher(this);
        watchEnable.start();

        mCountTimer.setTimerListener(this);
        mTvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPhone always emits an empty string, so the empty-result branch runs. A
                // valid number starts the countdown, and the timer's onStartTimer callback then
                // requests the code. An invalid number shows the error toast without starting the
                // timer.
                checkPhone(mEtPhone.getText().toString(), new ControlSubscriber<String>(mSubscription) {
                    @Override
                    public void onNext(String result) {
                        if (TextUtils.isEmpty(result)) {
                            if (isMobile(mEtPhone.getText().toString())) {
                                mCountTimer.start();
                            } else {
                                ToastUtil.showErrorToast(mContext,mContext.getString(R.string.error_phone));
                            }
                        } else {
                            mCountTimer.stop();
                            ToastUtil.showToast(mContext, result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable s) {
                    }
                });
            }
        });
        mLlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startWaiting gates the login so that a tap arriving while a request is already
                // waiting does not start a second one.
                if (mButtonWaiting.startWaiting()) {
                    //checkPhone
                    checkPhone(mEtPhone.getText().toString(), new ControlSubscriber<String>(mSubscription) {
                        @Override
                        public void onNext(String result) {
                            if (TextUtils.isEmpty(result)) {
                                // verification_key stays null until a code request has succeeded,
                                // and login sends whatever value it holds at that moment.
                                login(verification_key,mEtVertifyCode.getText().toString());
                            } else {
                                mButtonWaiting.stopWaiting("注册");
                                ToastUtil.showToast(mContext, result);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable s) {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Binds the countdown to the send-code label with 1000 * 60 = 60000 and 1000 as its time
        // arguments. The two colours and the finish text are what that label shows.
        mCountTimer = new CountTimer(mContext, mTvSendCode, 1000 * 60, 1000);
        mCountTimer.setColor(R.color.app_main_color_trans, R.color.app_main_color);
        mCountTimer.setFinishTip(getString(R.string.string_fd_send_vft));
        mCountTimer.setUnits("s后再次获取");
        mButtonWaiting = new ButtonWaiting<>(mContext, findViewById(R.id.iv_anim));
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String number) {
        //matches():字符串是否在给定的正则表达式匹配
        return Pattern.matches(REGEX_MOBILE, number);
    }

    /**
     * Filled only by a successful getVerifyCode reply. A later successful reply overwrites it, so
     * login always uses the newest key.
     */
    String verification_key;
    boolean register = false;

    //获取验证码
    private void getVerifyCode(String phoneNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        Function<String, ObservableSource<ResponseData<RegisterBean>>> function = new Function<String, ObservableSource<ResponseData<RegisterBean>>>() {
            @Override
            public ObservableSource<ResponseData<RegisterBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(mContext).getApiService()
                        .getVerifyCode(ReqBody.getReqMap(params));
            }
        };
        RetrofitUtils.getInstance(mContext).sendRequset(function, new BaseObserver<ResponseData<RegisterBean>>() {
            @Override
            protected void onSuccees(ResponseData<RegisterBean> responseData) {
                // Status 0 means success. Only then is the key stored and focus moved to the code
                // field; any other status shows the server's message and keeps the old key.
                if (responseData.getStatus() == 0){
                    mEtVertifyCode.findFocus();
                    mEtVertifyCode.requestFocus();
                    verification_key = responseData.getData().getKey();
                    ToastUtil.showToast("验证码发送成功");
                }else {
                    ToastUtil.showToast(responseData.getMsg());
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkAvailable) {
                e.printStackTrace();
                // A failure is always printed. The toast appears only when the network is reported
                // available, so no request-failed message is shown while offline.
                if (isNetWorkAvailable)
                    ToastUtil.showToast(getString(R.string.string_request_fails));
            }
        });
    }

    @OnClick({R.id.iv_login_back, R.id.tv_send_vft, R.id.ll_register,R.id.tv_login_user_agreement,R.id.tv_login_user_privacy,R.id.app_tv_login_wecat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.tv_send_vft:
                // Tapping send-code validates the number with the same regex before asking for a
                // code. This path does not start mCountTimer.
                if (isMobile(mEtPhone.getText().toString())){
                    getVerifyCode(mEtPhone.getText().toString());
                }else {
                    ToastUtil.showErrorToast(mContext,mContext.getString(R.string.error_phone));
                }
                break;
            case R.id.ll_register:
                // This route calls login directly, without startWaiting or the checkPhone step
                // that the click listener set in initListener uses.
                login(verification_key,mEtVertifyCode.getText().toString());
                break;
            case R.id.tv_login_user_agreement:
                WebActivity.startWeb(mContext,"https://docs-app.example/wap/agreement",getString(R.string.user_protocol));
                break;
            case R.id.tv_login_user_privacy:
                WebActivity.startWeb(mContext,"https://docs-app.example/wap/privacy",getString(R.string.privacy_protocol));
                break;
            case R.id.app_tv_login_wecat:
                loginToWecat();
                break;
            default:
        }
    }

    @Override
    public void onStartWaiting() {

    }

    @Override
    public void onStopWaiting(String s) {

    }

    @Override
    public void checkNetCode(int code, String err) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes to the text do not re-enable the send-code label while the countdown is running,
        // so the timer keeps control of it until it has been stopped.
        if (!mCountTimer.isStart())
            changeSendEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void changeSendEnable() {
        // Only length is checked here, not format. For example 10 characters disable the label and
        // give it the transparent colour, while 11 enable it and give it the main colour.
        boolean enable = mEtPhone.length() >= 11;
        mTvSendCode.setEnabled(enable);
        mTvSendCode.setTextColor(ContextCompat.getColor(mContext, enable ? R.color.app_main_color : R.color.app_main_color_trans));
    }

    @Override
    public void onStartTimer() {
        // Starting the countdown is what triggers the code request, so each mCountTimer.start()
        // sends one request for the number currently in the field.
        getVerifyCode(mEtPhone.getText().toString());
    }

    @Override
    public void onFinishTimer() {

    }

    @Override
    public void onTickTimer(long millisUntilFinished) {

    }

    private void checkPhone(final String phone, ControlSubscriber<String> subscriber) {
        // The source emits one empty string and then completes. subscribeOn runs the emission on
        // the io scheduler, and observeOn delivers onNext on the main thread, so the subscribers
        // can update views and toasts.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("");
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    //登录 or 注册
    private void login(String verificationKey ,String verificationCode) {
        Map<String, Object> params = new HashMap<>();
        // The phone number is not sent here. The server is given only the key from the code
        // request and the code the user typed.
        params.put("verification_key", verificationKey);
        params.put("verification_code", verificationCode);
        Function<String, ObservableSource<ResponseData<UserBean>>> function = new Function<String, ObservableSource<ResponseData<UserBean>>>() {
            @Override
            public ObservableSource<ResponseData<UserBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(mContext).getApiService()
                        .login(ReqBody.getReqMap(params));
            }
        };
        RetrofitUtils.getInstance(mContext).sendRequset(function, new BaseObserver<ResponseData<UserBean>>() {
            @Override
            protected void onSuccees(ResponseData<UserBean> responseData) {
                if (responseData.getStatus() == 0){
                    // A status of 0 moves on to the VIP lookup, and the waiting state stays on
                    // until that lookup finishes. Any other status stops the waiting with the
                    // label 登录 and shows the server's message.
                    userBean = responseData.getData();
                    //获取vip数据
                    getVipInfo();
                }else {
                    mButtonWaiting.stopWaiting("登录");
                    ToastUtil.showToast(responseData.getMsg());
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkAvailable) {
                if (isNetWorkAvailable)
                    ToastUtil.showToast("请求失败");
                mButtonWaiting.stopWaiting("登录");
                e.printStackTrace();
            }
        });
    }

    //获取vip信息
    private void getVipInfo() {
        Map<String, Object> params = new HashMap<>();
        // Requires userBean to be non-null. Both callers assign it before they call this method.
        // The request uses getNoUserReqMap rather than getReqMap.
        params.put("access_token", userBean.getAccess_token());
        params.put("request_code", UserManager.getInstance().getRequest_code());
        Function<String, ObservableSource<ResponseDataVip<VipInfoBean>>> function = new Function<String, ObservableSource<ResponseDataVip<VipInfoBean>>>() {
            @Override
            public ObservableSource<ResponseDataVip<VipInfoBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(mContext).getApiService()
                        .getVipInfo(ReqBody.getNoUserReqMap(params));
            }
        };
        RetrofitUtils.getInstance(mContext).sendRequset(function, new BaseObserver<ResponseDataVip<VipInfoBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<VipInfoBean> vipBean) {
                if (vipBean.getStatus() == 0){

                    // The VIP data is attached to the logged-in user before it is saved, so the
                    // stored user carries it. The EventBus post sends a new, empty UserBean, so
                    // subscribers get only the signal.
                    userBean.setVipInfoBean(vipBean.getData());
                    //存储到本地
                    UserManager.getInstance().saveUserData(userBean);
                    //发送登录成功消息
                    EventBus.getDefault().post(new UserBean());
                    //获取权限
                    UserManager.getInstance().requestAuthorization();

                    // The activity finishes only on this fully successful path. Every failure
                    // stops the waiting with the login label and leaves the screen open.
                    finish();
                }else {
                    mButtonWaiting.stopWaiting(getString(R.string.string_login));
                    ToastUtil.showToast(vipBean.getMsg());
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkAvailable) {
                if (isNetWorkAvailable)
                    ToastUtil.showToast(getString(R.string.string_login_failed));
                mButtonWaiting.stopWaiting(getString(R.string.string_login));
                e.printStackTrace();
            }
        });
    }

    //微信登录授权
    private void loginToWecat() {
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // The scope asks for user info, and the state string goes with the request through the API
        // object from UserManager.getWecatApi. Nothing in this class handles the reply.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        UserManager.getInstance().getWecatApi(mContext).sendReq(req);
    }
}
