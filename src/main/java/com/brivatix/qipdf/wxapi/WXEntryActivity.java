/*
 * onCreate passes the launching intent to the WeChat API held by UserManager, which dispatches it
 * to onReq or onResp. A successful auth answer's code is posted to the server through
 * RetrofitUtils. The returned user is then sent to LoginActivity in an intent, and the screen
 * finishes once the request succeeds or fails.
 */
package com.brivatix.qipdf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.activity.LoginActivity;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ReqBody;
import com.brivatix.qipdf.network.ResponseData;
import com.brivatix.qipdf.network.RetrofitUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat returns here with the answer to LoginActivity.loginToWecat. The code is exchanged for a
 * user, who is handed to LoginActivity as the "userinfo" extra; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent holds nothing it can dispatch, and the screen
        // then closes at once instead of waiting for a callback.
        if (!UserManager.getInstance().getWecatApi(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that WeChat sends to the app are not handled here; they only close the screen.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Refused or cancelled authorization, or an answer that is not a login: nothing to do.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", ((SendAuth.Resp) baseResp).code);
        // The first function builds the login call from the string that sendRequset supplies,
        // which it ignores. The captured params map carries the code into the body built by
        // ReqBody.getReqMap.
        RetrofitUtils.getInstance(this).sendRequset(new Function<String, ObservableSource<ResponseData<UserBean>>>() {
            @Override
            public ObservableSource<ResponseData<UserBean>> apply(String s) throws Exception {
                return RetrofitUtils.getInstance(WXEntryActivity.this).getApiService()
                        .wecatLogin(ReqBody.getReqMap(params));
            }
        }, new BaseObserver<ResponseData<UserBean>>() {
            @Override
            protected void onSuccees(ResponseData<UserBean> responseData) {
                // A status of 0 marks success; any other status shows the server's message
                // instead.
                if (responseData.getStatus() == 0) {
                    // LoginActivity is single-task: its onNewIntent reads the user and loads VIP info.
                    Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                    intent.putExtra("userinfo", responseData.getData());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(responseData.getMsg());
                }
                // Finishing here and in onFailure means this screen does not stay open after the
                // request ends.
                finish();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) {
                e.printStackTrace();
                finish();
            }
        });
    }
}
