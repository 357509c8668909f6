/*
 * Runs the app's main screen: a four-page pager kept in step with a bottom navigation bar, plus
 * startup work and ticket prompts. On start it clears a leftover directory, loads user data,
 * refreshes the token, initialises SanPDF and registers with WeChat. Then it chains two ticket
 * requests: a user who is not logged in is first offered the V2 ticket, which leads to login, and
 * every other outcome falls back to the older ticket request, which leads to the VIP screen. It
 * also opens a system file picker on request and turns picked images into an image-to-PDF task.
 */
package com.brivatix.qipdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.brivatix.qipdf.Bean.TicketBean;
import com.brivatix.qipdf.activity.GetVipActivity;
import com.brivatix.qipdf.activity.LoginActivity;
import com.brivatix.qipdf.activity.PerfromTransfermActivity;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.base.BaseMVPFragment;
import com.brivatix.qipdf.fragment.CompletedFragment;
import com.brivatix.qipdf.fragment.HomeFragment;
import com.brivatix.qipdf.fragment.MineFragment;
import com.brivatix.qipdf.fragment.OfficeFileFragment;
import com.brivatix.qipdf.iview.HomeView;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.network.BaseObserver;
import com.brivatix.qipdf.network.ResponseDataVip;
import com.brivatix.qipdf.presenter.HomePresenter;
import com.brivatix.qipdf.utils.DialogUtils;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.view.CustomViewPager;
import com.sanpdf.pdftool.SanPDF;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMVPActivity<HomePresenter, HomeView> implements HomeView {

    HomeFragment homeFragment;
    OfficeFileFragment officeFileFragment;
    MineFragment mineFragment;

    @BindView(R.id.navigation)
    BottomNavigationViewEx mNavigation;

    @BindView(R.id.main_viewpager)
    CustomViewPager mViewPager;

    /**
     * Page order here is the pager index order: home 0, office files 1, completed 2, mine 3; the
     * navigation menu items must be in the same order, since onPageSelected maps a position
     * straight to a menu index.
     */
    private CompletedFragment completedFragment;
    ArrayList<BaseMVPFragment> fragments = new ArrayList<>();
    ViewPagerAdapter mAdapter;

    /**
     * Maps each menu item id to its fixed page index; returning true marks the tapped item as
     * selected, while an unknown id returns false and leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_index:
                    mViewPager.setCurrentItem(0, true);
                    return true;
                case R.id.navigation_task:
                    mViewPager.setCurrentItem(1, true);
                    return true;
                case R.id.navigation_progress:
                    // Unlike the other tabs, this one jumps to page 2 without a smooth scroll.
                    mViewPager.setCurrentItem(2, false);
                    return true;
                case R.id.navigation_main:
                    mViewPager.setCurrentItem(3, true);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.app_main_color)
                .init();

        // Runs after super.onCreate, by which point the presenter this call relies on is in use.
        mPresenter.cheackVersion(this);
    }

    @Override
    protected void intData() {
        // Removes the "qipdf_converter/sanapk" folder under external storage on every start.
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory() + File.separator + "qipdf_converter/sanapk");
        UserManager.getInstance().initUserInfo();
        UserManager.getInstance().freshToken();
        // 不要图片原来的颜色
        mNavigation.setItemIconTintList(null);
        mViewPager = findViewById(R.id.main_viewpager);
        mViewPager.setScanScroll(false);

        // Gives SanPDF its converter host before any screen can start a conversion.
        SanPDF.Init("https://converter.pdfapp.example");
        UserManager.getInstance().regToWx(MyApplication.getApplication());

        // A user who is not logged in first gets the V2 ticket check; a logged-in user goes
        // straight to the older ticket request.
        if (UserManager.getInstance().NoUserLogin()) {

            UserManager.getInstance().requestV2TicketsInfo(new BaseObserver<ResponseDataVip<Object>>() {
                @Override
                protected void onSuccees(ResponseDataVip<Object> vipResponseData) throws Exception {
                    // Only status 0 with non-null data shows the V2 dialog; any other status, null
                    // data or a failed request falls through to getOldTickets, so exactly one of
                    // the two prompts can appear.
                    if (vipResponseData.getStatus() == 0 && vipResponseData.getData() != null) {
                        DialogUtils.showV2TicketDialog(mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginActivity.startActivity(MainActivity.this);
                            }
                        });

                    } else {
                        getOldTickets();
                    }
                }

                @Override
                protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                    getOldTickets();
                }
            });
        } else {
            getOldTickets();
        }
    }

    /**
     * Asks for the older ticket info and, on status 0 with data, stores the TicketBean in
     * UserManager before showing the dialog that opens GetVipActivity; a failed request shows
     * nothing.
     */
    private void getOldTickets() {
        UserManager.getInstance().requestTicketsInfo(new BaseObserver<ResponseDataVip<TicketBean>>() {
            @Override
            protected void onSuccees(ResponseDataVip<TicketBean> vipResponseData) throws Exception {
                if (vipResponseData.getStatus() == 0 && vipResponseData.getData() != null) {
                    UserManager.getInstance().setTicketBean(vipResponseData.getData());

                    DialogUtils.showTicketDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GetVipActivity.startActivity(MainActivity.this);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

            }
        });
    }

    @Override
    protected void initListener() {
        //viewpager切换的时候改变底部的tab按钮
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the bottom bar in step when the page changes. setSelectedItemId fires the
            // navigation listener, which asks for the page that is already showing, so the two
            // listeners do not loop.
            @Override
            public void onPageSelected(int position) {
                int itemId = mNavigation.getMenu().getItem(position).getItemId();
                mNavigation.setSelectedItemId(itemId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    @Override
    protected void initView() {
        // Each fragment is built once here and held both in its own field and in the pager list.
        homeFragment = HomeFragment.newInstance();
        officeFileFragment = OfficeFileFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        completedFragment = CompletedFragment.newInstance();

        fragments.add(homeFragment);
        fragments.add(officeFileFragment);
        fragments.add(completedFragment);
        fragments.add(mineFragment);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 is at least pages minus one (3), so no page is ever destroyed when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(4);
    }


    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void checkNetCode(int code, String msg) {

    }

    /**
     * Opens a chooser for openable content of the given MIME type; the result comes back to
     * onActivityResult under requestCode, and a device with no picker gets a toast instead of a
     * crash.
     */
    @Override
    public void chooseFile(int requestCode, String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "select file"), requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "can't found files selector.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts this activity from any Context with a plain explicit Intent.
     */
    public static void startActivity(Context mContext) {
        Intent startMain = new Intent(mContext, MainActivity.class);
        mContext.startActivity(startMain);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the image picker is handled. The paths are joined with a trailing
        // "|" after each one, so paths a and b become "a|b|", and an empty selection gives an
        // empty string.
        if (requestCode == HomeFragment.REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> filePaths = Matisse.obtainPathResult(data);
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : filePaths) {
                stringBuffer.append(s);
                stringBuffer.append("|");
            }
            // Launched through mContext rather than with startActivityForResult, so no result from
            // the conversion screen comes back here.
            Intent intent = new Intent(mContext, PerfromTransfermActivity.class);
            intent.putExtra("type", ConverterType.TYPE_IMAGE_TO_PDF);
            intent.putExtra("path", stringBuffer.toString());
            intent.putExtra("title", getString(R.string.image_to_pdf));
            mContext.startActivity(intent);
        }
    }


    /**
     * Serves pages straight from the activity's list, so the page count and order follow that
     * list's contents.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<BaseMVPFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<BaseMVPFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
