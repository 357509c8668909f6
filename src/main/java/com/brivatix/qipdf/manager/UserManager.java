/*
 * Keeps the signed-in user, the PDF-engine authorization record and the WeChat API handle in one
 * process-wide instance, and stores the user and the authorization as JSON in shared preferences.
 * initUserInfo restores both from preferences and reads the request and device codes from SanPDF;
 * later requests send the request code. freshToken posts the stored access and refresh tokens. On
 * status 0 it saves the returned user, then chains getVipInfo and requestAuthorization, whose
 * results are written back into the current user or the authorization record and saved again.
 * logoff clears memory and both preference keys, then posts an empty UserBean on EventBus.
 */
package com.brivatix.qipdf.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivatix.qipdf.Bean.AuthorizationBean;
import com.brivatix.qipdf.Bean.TicketBean;
import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.Bean.VipInfoBean;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ReqBody;
import com.brivatix.qipdf.network.ResponseData;
import com.brivatix.qipdf.network.ResponseDataVip;
import com.brivatix.qipdf.network.RetrofitUtils;
import com.brivatix.qipdf.utils.GsonUtil;
import com.brivatix.qipdf.utils.SharedPreferencesUtil;
import com.brivatix.qipdf.utils.ToastUtil;
import com.sanpdf.pdftool.SanPDF;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static UserManager manager;
    /**
     * Null means no user is signed in. The field is volatile so that a value written from a
     * network callback is visible to other threads.
     */
    volatile UserBean CurrentUser;


    // Defaults, replaced by the SanPDF codes in initUserInfo()
    private String request_code = "a8021116396b7ef32b0cd0a0b5e5f058c";

    /**
     * Returned by getPcid; no request in this class sends it.
     */
    private String pcid = "a802116396b7ef32b0cd0a0b5e5f058c";
    /**
     * Last authorization record taken from the server or from preferences. It is null until one is
     * loaded and again after logoff, which is what noAuthorization reports.
     */
    AuthorizationBean authorizationBean;


    public AuthorizationBean getAuthorizationBean() {
        return authorizationBean;
    }

    /**
     * Only non-null values are written to preferences. Passing null clears the field in memory but
     * leaves the stored JSON, which is why logoff also removes that preference key itself.
     */
    public void setAuthorizationBean(AuthorizationBean authorizationBean) {
        this.authorizationBean = authorizationBean;
        if (authorizationBean != null) {
            SharedPreferencesUtil.getInstance().putString(Constants.SP_KEY_USER_INFO_AUTHORIZATION, GsonUtil.GsonString(authorizationBean));
        }
    }

    public String getRequest_code() {
        return request_code;
    }

    public String getPcid() {
        return pcid;
    }

    /**
     * The whole check-and-create runs inside the lock, so every call synchronizes, but two threads
     * can never create two instances.
     */
    public static UserManager getInstance() {
        synchronized (UserManager.class) {
            if (manager == null) {
                manager = new UserManager();
            }
        }
        return manager;
    }



    /**
     * Returns an empty string instead of null when nobody is signed in, so every request map built
     * from it holds a string value.
     */
    public String  getAccessToken() {
        if (UserManager.getInstance().CurrentUser == null)
            return "";
        return  UserManager.getInstance().CurrentUser.getAccess_token();
    }

    public static UserBean getCurrentUser() {
        return UserManager.getInstance().CurrentUser;
    }

    public boolean NoUserLogin() {
        return (UserManager.getInstance().CurrentUser == null);
    }

    public void setCurrentUser(UserBean currentUser) {
        CurrentUser = currentUser;
    }


    /**
     * Serializes whatever CurrentUser holds at this moment. With no user, Gson's toJson(null)
     * yields the text null, and that text is what gets stored.
     */
    public void saveUserData() {
        Gson gson = new Gson();
        String userString = gson.toJson(UserManager.getInstance().CurrentUser);
        SharedPreferencesUtil.getInstance().putString(Constants.SP_KEY_USER_INFO, userString);
    }

    /**
     * Sets the user before writing so that the no-argument saveUserData serializes the new value.
     */
    public void saveUserData(UserBean user) {
        setCurrentUser(user);
        saveUserData();

    }

    /**
     * Clears memory first and then both preference keys, so a later initUserInfo finds nothing to
     * restore. Subscribers to UserBean events receive an empty instance when the user signs out.
     */
    public void logoff() {
        setCurrentUser(null);
        setAuthorizationBean(null);
        SharedPreferencesUtil.getInstance().removeSP(Constants.SP_KEY_USER_INFO);
        SharedPreferencesUtil.getInstance().removeSP(Constants.SP_KEY_USER_INFO_AUTHORIZATION);

        EventBus.getDefault().post(new UserBean());
    }


    /**
     * The authorization is restored first and its auth code passed to SanPDF. Next the request and
     * device codes are read and the engine is initialised with its server, and the saved user is
     * restored last. A missing or empty preference leaves the matching field as it was. Requests
     * sent before this call use the default request_code from the field initializer.
     */
    public void initUserInfo() {
        String userInfoAutr = SharedPreferencesUtil.getInstance().getString(Constants.SP_KEY_USER_INFO_AUTHORIZATION);
        if (!TextUtils.isEmpty(userInfoAutr)) {
            AuthorizationBean authorizationBean = GsonUtil.GsonToBean(userInfoAutr, AuthorizationBean.class);
            setAuthorizationBean(authorizationBean);
            // Reapplies the saved auth code to SanPDF so the engine is authorized without waiting
            // for the network.
            initAuthorization(authorizationBean.getAuth_code());
        }

        String userInfo = SharedPreferencesUtil.getInstance().getString(Constants.SP_KEY_USER_INFO);

        request_code = SanPDF.GetAuthorizationRequestCode();

        pcid = SanPDF.GetDCIDCode();
        String server = "https://convert.pdftool.example";
        SanPDF.Init(server);


        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = GsonUtil.GsonToBean(userInfo, UserBean.class);
            UserManager.getInstance().setCurrentUser(userBean);
        }
    }

    /**
     * Does nothing when no user is signed in, because the refresh token comes from the current
     * user.
     */
    public void freshToken() {
        if(getCurrentUser() ==  null){
            return;
        }
        HashMap map = new HashMap();
        map.put("access_token", getAccessToken());
        map.put("refresh_token",getCurrentUser().getRefresh_token());

        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseData<UserBean>>>() {

            @Override
            public ObservableSource<ResponseData<UserBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().freshToken(ReqBody.getReqMap(map));
            }
        }, new BaseObserver<ResponseData<UserBean>>() {
            @Override
            protected void onSuccees(ResponseData<UserBean> objectResponseData) {
                // Status 0 is the success code checked by every response handler in this class.
                // The user is saved before the event is posted, so subscribers that read
                // getCurrentUser see the refreshed tokens. getVipInfo then runs with the new
                // access token.
                if (objectResponseData.getStatus() == 0) {
                    //执行登录成功之后的操作
                    saveUserData(objectResponseData.getData());
                    EventBus.getDefault().post(objectResponseData.getData());
                    getVipInfo();
                    requestAuthorization();
                } else {
                    // A non-zero status shows the server's message and leaves the stored user
                    // unchanged.
                    ToastUtil.showToast(objectResponseData.getMsg());
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {

                e.printStackTrace();
                ToastUtil.showToast("cuowu");
            }
        });
    }



    /**
     * Fetches membership data using the access token and the SanPDF request code. On success it
     * attaches the VIP record to the current user, saves the user and posts it on EventBus.
     */
    public void getVipInfo() {
        HashMap map = new HashMap();
        map.put("access_token", getInstance().getAccessToken());
        map.put("request_code", request_code);

        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseDataVip<VipInfoBean>>>() {

            @Override
            public ObservableSource<ResponseDataVip<VipInfoBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getVipInfo(ReqBody.getReqMap(map));

            }
        }, new BaseObserver<ResponseDataVip<VipInfoBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<VipInfoBean> vipInfoBeanResponseData) {

                if (vipInfoBeanResponseData.getStatus() == 0) {
                    // Relies on a user still being signed in when the response arrives.
                    getCurrentUser().setVipInfoBean(vipInfoBeanResponseData.getData());
                    saveUserData();
                    EventBus.getDefault().post(getCurrentUser());

                } else {
                    ToastUtil.showToast(vipInfoBeanResponseData.getMsg());
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                // Only network errors are shown to the user; all other failures are just printed.
                if (isNetWorkError) {
                    ToastUtil.showToast("请求失败");
                }
                e.printStackTrace();
            }

        });
    }



    /**
     * The stored authorization is replaced and its auth code handed to SanPDF, then the user is
     * saved again.
     */
    public void requestAuthorization() {
        HashMap map = new HashMap();
        map.put("request_code", request_code);
        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseDataVip<AuthorizationBean>>>() {

            @Override
            public ObservableSource<ResponseDataVip<AuthorizationBean>> apply(String s) throws Exception {
                // Login state is checked when this function runs, not when the map is built.
                // Guests get the guest authorization endpoint.
                if (NoUserLogin()) {
                    return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getGuestAuthorization( ReqBody.getReqMap(map));
                } else {
                    return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getAuthorization( ReqBody.getReqMap(map));
                }
            }
        }, new BaseObserver<ResponseDataVip<AuthorizationBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<AuthorizationBean> objectResponseData) {
                if (objectResponseData.getStatus() == 0) {
                    setAuthorizationBean(objectResponseData.getData());
                    initAuthorization(objectResponseData.getData().getAuth_code());
                    saveUserData();
                } else {
                    ToastUtil.showToast(objectResponseData.getMsg());
                }

            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                if (isNetWorkError) {
                    ToastUtil.showToast("请求失败");
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Chooses the endpoint the same way as the no-argument version, but the map also carries the
     * access token. The caller's observer handles the result, so nothing is stored or applied to
     * SanPDF here.
     */
    public void requestAuthorization(BaseObserver<ResponseDataVip<AuthorizationBean>> baseObserver) {
        HashMap map = new HashMap();
        map.put("access_token", getInstance().getAccessToken());
        map.put("request_code", request_code);

        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseDataVip<AuthorizationBean>>>() {

            @Override
            public ObservableSource<ResponseDataVip<AuthorizationBean>> apply(String s) throws Exception {
                if (NoUserLogin()) {
                    return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getGuestAuthorization( ReqBody.getReqMap(map));
                } else {
                    return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getAuthorization( ReqBody.getReqMap(map));
                }
            }
        }, baseObserver);
    }


    /**
     * Both the restore in initUserInfo and a newly received authorization pass their auth code to
     * the PDF engine through here.
     */
    public void initAuthorization(String authCode){
        SanPDF.SetAuthorizationCode(authCode);
    }

    public boolean noAuthorization(){
        return getAuthorizationBean() == null;
    }


    /**
     * Role 2 counts as a member, and an effective membership also requires the record not to be
     * expired. Example: role_id 2 with is_expired true makes isVip true but isEffectiveVip false.
     */
    public boolean isEffectiveVip(){
        return (getCurrentUser() != null  && getCurrentUser().getVipInfoBean() != null
                && getCurrentUser().getVipInfoBean().getRole_id() == 2 && !getCurrentUser().getVipInfoBean().isIs_expired());

    }

    public boolean isVip(){
        return (getCurrentUser() != null  && getCurrentUser().getVipInfoBean() != null
                && getCurrentUser().getVipInfoBean().getRole_id() == 2);

    }




    /**
     * Set by regToWx, or lazily by getWecatApi.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Registers the app id with the WeChat API right away, and again each time the refresh
     * broadcast is received on the given context.
     */
    public void regToWx(Context context) {
// 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);

// 将应用的appId注册到微信
        api.registerApp(APP_ID);

//建议动态监听微信启动广播进行注册到微信
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

// 将该app注册到微信
                api.registerApp(APP_ID);

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }


    /**
     * If regToWx has not run, this creates the handle without registering the app id.
     */
    public IWXAPI getWecatApi(Context context){
        if(api == null){
            api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        }
        return api;
    }


    /**
     * Kept only in memory. requestTicketsInfo does not set it, so callers must store the result
     * themselves.
     */
    private TicketBean ticketBean;

    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }



    /**
     * Ticket query for product 1 using the access token and request code. All handling of the
     * result is left to the caller's observer.
     */
    public void requestTicketsInfo(BaseObserver<ResponseDataVip<TicketBean>> baseObserver) {
        HashMap map = new HashMap();
        map.put("access_token", getInstance().getAccessToken());
        map.put("request_code", request_code);
        map.put("product_id", "1");

        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseDataVip<TicketBean>>>() {

            @Override
            public ObservableSource<ResponseDataVip<TicketBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getTicketsInfo( ReqBody.getReqMap(map));

            }
        }, baseObserver);
    }




    /**
     * Takes the same parameters as requestTicketsInfo but calls the v2 endpoint, and the payload
     * stays untyped as Object.
     */
    public void requestV2TicketsInfo(BaseObserver<ResponseDataVip<Object>> baseObserver) {
        HashMap map = new HashMap();
        map.put("access_token", getInstance().getAccessToken());
        map.put("request_code", request_code);
        map.put("product_id", "1");

        RetrofitUtils.getInstance(MyApplication.getApplication()).sendRequset(new Function<String, ObservableSource<ResponseDataVip<Object>>>() {

            @Override
            public ObservableSource<ResponseDataVip<Object>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService().getV2TicketsInfo( ReqBody.getReqMap(map));

            }
        }, baseObserver);
    }



}
