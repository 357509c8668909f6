/*
 * Handles WeChat's answer to a payment. handleIntent dispatches the launching intent to onResp,
 * which reopens GetVipActivity on success and shows a failure toast for any other error code.
 * Answers that are not payments are ignored, and the screen then closes.
 */
package com.brivatix.qipdf.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brivatix.qipdf.R;
import com.brivatix.qipdf.activity.GetVipActivity;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns here after a payment. A paid answer goes back to GetVipActivity (single-task),
 * whose onNewIntent reloads the VIP state; then this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without dispatchable WeChat data there is nothing to answer, so the screen closes at
        // once.
        if (!UserManager.getInstance().getWecatApi(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only payment answers are acted on; any other type just closes the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                GetVipActivity.startActivity(this);
            } else {
                ToastUtil.showToast(this, getString(R.string.pay_for_failed));
            }
        }
        finish();
    }
}
