/*
 * Handles taps on the home screen's fifteen tool views and its VIP button through a single
 * onClick. Each tap is first counted, then rejected with a toast when offline, and then needs both
 * storage permissions through RxPermissions. When no authorization is stored, one is fetched first
 * and the same tap is replayed. The switch maps the view to a ConverterType value for a file
 * picker, with two exceptions: the VIP button opens GetVipActivity, and image to PDF opens a
 * Matisse gallery whose result goes from onActivityResult straight to PerfromTransfermActivity.
 */
package com.brivatix.qipdf.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.Bean.AuthorizationBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.activity.ChooseManyFIlesActivity;
import com.brivatix.qipdf.activity.ChooseSingleFileActivity;
import com.brivatix.qipdf.activity.GetVipActivity;
import com.brivatix.qipdf.activity.PerfromTransfermActivity;
import com.brivatix.qipdf.base.BaseMVPFragment;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ResponseDataVip;
import com.brivatix.qipdf.utils.DialogUtils;
import com.brivatix.qipdf.utils.GlideEngine;
import com.brivatix.qipdf.utils.StatisticsUtils;
import com.brivatix.qipdf.utils.SysUtils;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.HomeItemView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Home grid of conversion tools. Each tap must pass a network check, the storage permissions and
 * an authorization check before a file picker opens with a ConverterType type.
 */
public class HomeFragment extends BaseMVPFragment {
    @BindView(R.id.app_v_pdf_to_word)
    HomeItemView pdf_to_word;
    @BindView(R.id.app_v_pdf_to_excel)
    HomeItemView pdf_to_excel;
    @BindView(R.id.app_v_pdf_to_ppt)
    HomeItemView pdf_to_ppt;
    @BindView(R.id.app_v_excel_to_pdf)
    HomeItemView excel_to_pdf;
    @BindView(R.id.app_v_word_to_pdf)
    HomeItemView word_to_pdf;
    @BindView(R.id.app_v_ppt_to_pdf)
    HomeItemView ppt_to_pdf;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected View loadViewLayout(Bundle savedInstanceState) {
        return getLayoutFromId(R.layout.fragment_home);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null; nothing in this class uses mPresenter.
        return null;
    }

    /**
     * Every listed id routes here, and each one has its own case in the switch below.
     */
    @OnClick({
            R.id.app_v_pdf_to_word,
            R.id.app_v_pdf_to_excel,
            R.id.app_v_pdf_to_ppt,
            R.id.app_v_pdf_to_image,
            R.id.app_v_pdf_to_txt,
            R.id.app_v_pdf_to_html,
            R.id.app_v_excel_to_pdf,
            R.id.app_v_word_to_pdf,
            R.id.app_v_ppt_to_pdf,
            R.id.app_v_image_to_pdf,
            R.id.app_v_pdf_split,
            R.id.app_v_pdf_merge,
            R.id.app_v_pdf_compress,
            R.id.app_v_set_password,
            R.id.app_v_set_clenn_password,
            R.id.app_iv_get_vip
    })
    public void onClick(final View view) {
        // Counted before any check, so taps made offline or later denied still reach the
        // statistics. A replay after authorization counts the same tap a second time.
        StatisticsUtils.homeStatics(view.getId());
        // Only the exact state string "nonet" stops the tap here.
        if (SysUtils.getNetState(mContext).equals("nonet")) {
            ToastUtil.showToast(mContext.getString(R.string.no_net));
            return;
        }

        // requestEachCombined emits one Permission for both storage permissions. It is granted
        // only when both are granted, and it carries shouldShowRequestPermissionRationale when
        // either was denied without the never-ask-again choice.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Without an authorization the tap is parked: the code requests one
                            // and returns, and a picker opens only on the replay triggered from
                            // onSuccees.
                            if (UserManager.getInstance().noAuthorization()) {
                                showProgress(mContext.getString(R.string.get_authorization));
                                // The observer runs once the request finishes, and both outcomes
                                // hide the progress before doing anything else.
                                UserManager.getInstance().requestAuthorization(new BaseObserver<ResponseDataVip<AuthorizationBean>>() {
                                    @Override
                                    protected void onSuccees(ResponseDataVip<AuthorizationBean> authorizationBeanResponseData) throws Exception {
                                        HomeFragment.this.hideProgress();
                                        // Status 0 with non-null data is the only success path.
                                        // Any other status, or missing data, shows the failure
                                        // toast and drops the tap.
                                        if (authorizationBeanResponseData.getStatus() == 0) {
                                            if (authorizationBeanResponseData.getData() != null) {
                                                UserManager.getInstance().setAuthorizationBean(authorizationBeanResponseData.getData());
                                                Log.e("test", "111    authorizationBeanResponseData.getData().getAuth_code() received");
                                                // The bean and its auth code are stored before the
                                                // replay, because the replayed onClick checks
                                                // noAuthorization() again. If that still returns
                                                // true, another request starts.
                                                UserManager.getInstance().initAuthorization(authorizationBeanResponseData.getData().getAuth_code());
                                                //调用自己
                                                view.callOnClick();
                                            } else {
                                                ToastUtil.showToast(HomeFragment.this.mContext.getString(R.string.get_authorization_failed));
                                            }
                                        } else {
                                            ToastUtil.showToast(HomeFragment.this.mContext.getString(R.string.get_authorization_failed));
                                        }
                                    }

                                    @Override
                                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                                        // A failed request only hides the progress; no toast is
                                        // shown and the tap is dropped.
                                        HomeFragment.this.hideProgress();
                                    }
                                });
                                return;
                            }
                            Intent intent = null;
                            // The type travels as the "type" extra and as the statistics event
                            // name. Image to PDF is sent from onActivityResult; 0 means no case
                            // matched.
                            int type = 0;
                            // Cases that break only set type. The image-to-PDF and VIP cases
                            // return from inside the switch and never reach the picker code.
                            switch (view.getId()) {
                                case R.id.app_v_pdf_to_word:
                                    type = ConverterType.TYPE_PDF_TO_WORD;
                                    break;
                                case R.id.app_v_pdf_to_excel:
                                    type = ConverterType.TYPE_PDF_TO_EXCEL;
                                    break;
                                case R.id.app_v_pdf_to_ppt:
                                    type = ConverterType.TYPE_PDF_TO_PPT;
                                    break;
                                case R.id.app_v_pdf_to_html:
                                    type = ConverterType.TYPE_PDF_TO_HTML;
                                    break;
                                case R.id.app_v_pdf_to_txt:
                                    type = ConverterType.TYPE_PDF_TO_TXT;
                                    break;
                                case R.id.app_v_word_to_pdf:
                                    type = ConverterType.TYPE_WORD_TO_PDF;
                                    break;
                                case R.id.app_v_excel_to_pdf:
                                    type = ConverterType.TYPE_EXCEL_TO_PDF;
                                    break;
                                case R.id.app_v_ppt_to_pdf:
                                    type = ConverterType.TYPE_PPT_TO_PDF;
                                    break;
                                case R.id.app_v_pdf_to_image:
                                    type = ConverterType.TYPE_PDF_TO_IMAGE;
                                    break;
                                case R.id.app_v_pdf_split:
                                    type = ConverterType.TYPE_PDF_TO_SPLIT;
                                    break;
                                case R.id.app_v_pdf_merge:
                                    type = ConverterType.TYPE_PDF_MERGE;
                                    break;
                                case R.id.app_v_pdf_compress:
                                    type = ConverterType.TYPE_PDF_COMPRESS;
                                    break;
                                case R.id.app_v_image_to_pdf:
                                    Log.e("test", "UserManager.getInstance().isEffec ----  " + UserManager.getInstance().isEffectiveVip());
                                    // The gallery offers BMP, JPEG and PNG with numbered
                                    // selection. An effective VIP may pick up to 9999 images;
                                    // everyone else may pick up to 3.
                                    Matisse.from(HomeFragment.this.getActivity())
                                            .choose(MimeType.of(MimeType.BMP, MimeType.JPEG, MimeType.PNG), false)
                                            .countable(true)
                                            .maxSelectable(UserManager.getInstance().isEffectiveVip() ? 9999 : 3)
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            .thumbnailScale(0.85f)
                                            .imageEngine(new GlideEngine())
                                            .forResult(REQUEST_CODE_CHOOSE);
                                    // Returns here because the chosen images arrive later under
                                    // REQUEST_CODE_CHOOSE. Falling through would also open the
                                    // single-file picker with type 0.
                                    return;
                                case R.id.app_v_set_password:
                                    type = ConverterType.TYPE_SET_PASSWORD;
                                    break;
                                case R.id.app_v_set_clenn_password:
                                    type = ConverterType.TYPE_CLEAN_PASSWORD;
                                    break;
                                case R.id.app_iv_get_vip:
                                    // Reached only after the network, permission and authorization
                                    // checks, like every other tap.
                                    GetVipActivity.startActivity(mContext);
                                    return;
                            }
                            // Only merge needs several files, so it alone gets the multi-file
                            // picker.
                            if (type == ConverterType.TYPE_PDF_MERGE) {
                                intent = new Intent(mContext, ChooseManyFIlesActivity.class);
                            } else {
                                intent = new Intent(mContext, ChooseSingleFileActivity.class);
                            }
                            intent.putExtra("type", type);
                            // The event name is the type as decimal text; for example, a type of 3
                            // becomes "3".
                            StatisticsUtils.generalEvent(type + "");
                            // Started without a request code, so no result comes back to this
                            // fragment from either picker.
                            mContext.startActivity(intent);

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Both kinds of denial show the same permission dialog and open no
                            // picker.
                            DialogUtils.showPermissionDialog(mContext);
                        } else {
                            DialogUtils.showPermissionDialog(mContext);
                        }
                    }
                });
    }

    /**
     * Request code shared by the Matisse call in onClick and the check in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 24;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, is ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Joins the chosen paths with "|" after each one. For example, picks a.jpg and b.png
            // give "a.jpg|b.png|", ending in a trailing separator.
            StringBuffer stringBuffer = new StringBuffer();
            List<String> strings = Matisse.obtainPathResult(data);
            for (String path : strings) {
                stringBuffer.append(path);
                stringBuffer.append("|");
            }
            Intent intent = new Intent(mContext, PerfromTransfermActivity.class);
            // The switch above has no case for image to PDF; it is sent from here.
            intent.putExtra("type", ConverterType.TYPE_IMAGE_TO_PDF);
            intent.putExtra("path", stringBuffer.toString());
            // The title extra reuses the image_to_pdf string resource.
            intent.putExtra("title", getString(R.string.image_to_pdf));
            mContext.startActivity(intent);

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    public void checkNetCode(int result, String msg) {

    }
}
