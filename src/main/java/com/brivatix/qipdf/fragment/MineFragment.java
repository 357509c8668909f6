/*
 * Shows who is logged in and their VIP state, and routes the page's four actions: log in, get VIP,
 * check for updates and log off. refresh reads everything from UserManager and redraws the four
 * views; it runs when the view is created and again on each UserBean event. Log off only calls
 * UserManager, so this page redraws afterwards only through such an event.
 */
package com.brivatix.qipdf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.activity.GetVipActivity;
import com.brivatix.qipdf.activity.LoginActivity;
import com.brivatix.qipdf.base.BaseMVPFragment;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.manager.VerisonManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's page: login state (phone) and VIP state, redrawn on every UserBean posted on
 * EventBus (login, VIP reload, token refresh, log off).
 */
public class MineFragment extends BaseMVPFragment {
    @BindView(R.id.app_tv_mine_phone)
    TextView mTvPhone;
    @BindView(R.id.app_tv_mine_vip)
    TextView mTvVip;
    @BindView(R.id.app_tv_mine_login)
    TextView mTvLogin;
    @BindView(R.id.app_tv_mine_logoff)
    TextView mTvLogoff;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected View loadViewLayout(Bundle savedInstanceState) {
        return getLayoutFromId(R.layout.fragment_mine);
    }

    /**
     * No presenter, so the base class skips attach and detach.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Makes BaseMVPFragment register this fragment in onCreate and unregister it in onDestroy.
        return true;
    }

    @Override
    protected void initData() {
        refresh();
    }

    private void refresh() {
        // Read once so the phone line and the two buttons agree.
        boolean noUser = UserManager.getInstance().NoUserLogin();
        // getCurrentUser is read only when a user is logged in.
        mTvPhone.setText(noUser ? getString(R.string.mine_not_login) : UserManager.getCurrentUser().getPhone());
        // Effective VIP is checked before plain VIP, so a valid membership shows as effective, a
        // VIP that is not effective shows as expired, and anyone else shows as none.
        if (UserManager.getInstance().isEffectiveVip()) {
            mTvVip.setText(R.string.mine_vip_effective);
        } else if (UserManager.getInstance().isVip()) {
            mTvVip.setText(R.string.mine_vip_expired);
        } else {
            mTvVip.setText(R.string.mine_vip_none);
        }
        // Exactly one of log in and log off is visible: log in when no user, log off otherwise.
        mTvLogin.setVisibility(noUser ? View.VISIBLE : View.GONE);
        mTvLogoff.setVisibility(noUser ? View.GONE : View.VISIBLE);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread even when the post came from a background thread,
     * so the views can be set here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        // The event's content is ignored; the state is reread from UserManager.
        refresh();
    }

    @OnClick({R.id.app_tv_mine_login, R.id.app_tv_mine_get_vip, R.id.app_tv_mine_update, R.id.app_tv_mine_logoff})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_tv_mine_login:
                LoginActivity.startActivity(mContext);
                break;
            case R.id.app_tv_mine_get_vip:
                GetVipActivity.startActivity(mContext);
                break;
            case R.id.app_tv_mine_update:
                VerisonManager.getInstance().cheakUpload();
                break;
            case R.id.app_tv_mine_logoff:
                UserManager.getInstance().logoff();
                break;
        }
    }

    @Override
    public void checkNetCode(int code, String msg) {

    }
}
