/*
 * Runs the app's network jobs against a StubServer started on a free port for each test: SMS
 * login, the VIP order, the coupon offer, the update check and download, and token refresh. setUp
 * points the qipdf.api property at the server, resets app state with FreshState.reset() and clears
 * any stored ticket, and tearDown clears the property and stops the server. await() runs the main
 * looper until a condition holds. signIn() logs in by calling the API service directly with the
 * code the server reports.
 */
package com.brivatix.qipdf.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatix.qipdf.Bean.DownBean;
import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.MainActivity;
import com.brivatix.qipdf.FreshState;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.activity.GetVipActivity;
import com.brivatix.qipdf.activity.LoginActivity;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.manager.VerisonManager;
import com.brivatix.qipdf.service.UpdateService;
import com.brivatix.qipdf.stub.StubServer;
import com.brivatix.qipdf.utils.FileUtil;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that go through the API, against the stand-in server on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static final String PHONE = "13812345678";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("qipdf.api", server.url());
        FreshState.reset();
        UserManager.getInstance().setTicketBean(null);
    }

    @After
    public void tearDown() {
        System.clearProperty("qipdf.api");
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling and sleeping 20 ms, about 4 s, before the final assert.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A signed-in user, through the app's own calls. */
    private UserBean signIn() {
        RequestApiService api = RetrofitUtils.getInstance(MyApplication.getApplication()).getApiService();
        Map<String, String> m = new HashMap<>();
        m.put("phone", PHONE);
        // Login needs the key from the send-code answer plus the code, which the test reads from
        // server.smsCode.
        m.put("verification_key", api.getVerifyCode(ReqBody.getNoUserReqMap(m)).blockingFirst().getData().getKey());
        m.put("verification_code", server.smsCode(PHONE));
        return api.login(ReqBody.getNoUserReqMap(m)).blockingFirst().getData();
    }

    private static int getInt(Field f, Object o) {
        try {
            return f.getInt(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so a test can assert that no dialog
        // is up.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_tv_title)).getText().toString() : "";
    }

    @Test
    public void loginBySmsCode() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(PHONE);
        a.findViewById(R.id.tv_send_vft).performClick();
        // The send-code toast must appear before the code is read from the server.
        await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode(PHONE));
        a.findViewById(R.id.ll_register).performClick();
        await(a::isFinishing);
        assertEquals(PHONE, UserManager.getCurrentUser().getPhone());
        // A fresh account is not a VIP, because its role_id is not 2.
        assertNotEquals(2, UserManager.getCurrentUser().getVipInfoBean().getRole_id());
        // The authorization data arrives after login, so it is awaited separately.
        await(() -> UserManager.getInstance().getAuthorizationBean() != null);
    }

    @Test
    public void vipPlansAndOrderStaysUnpaid() throws Exception {
        UserManager.getInstance().saveUserData(signIn());
        GetVipActivity a = Robolectric.buildActivity(GetVipActivity.class).setup().get();
        TextView second = a.findViewById(R.id.app_rl_get_vip_two).findViewById(R.id.app_tv_get_vip_money);
        // The second plan showing its yearly price is the sign that the plan list has loaded.
        await(() -> "98/年".contentEquals(second.getText()));
        a.findViewById(R.id.app_rl_get_vip_zhifubao).performClick();
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(R.id.app_tv_get_vip_buy).performClick();
        // times counts the status answers "unpaid, ask again in 3 s"
        Field polls = GetVipActivity.class.getDeclaredField("times");
        polls.setAccessible(true);
        // times reaches 1 after the first unpaid answer. Idling 3 s of main-looper time lets the
        // next poll run and bring it to 2, while the screen stays open and the user stays non-VIP.
        await(() -> getInt(polls, a) == 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> getInt(polls, a) == 2);
        assertFalse(a.isFinishing());
        assertFalse(UserManager.getInstance().isVip());
    }

    @Test
    public void couponDialogWithNoUser() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String offer = MyApplication.getApplication().getString(R.string.dialog_v2_ticket_title);
        // With no user logged in, MainActivity must show the coupon offer dialog, and no ticket is
        // stored.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && offer.contentEquals(((TextView) d.findViewById(R.id.dialog_tv_title)).getText())));
        assertNull(UserManager.getInstance().getTicketBean());
    }

    @Test
    public void noUpdateDialogWhenAlreadyLatest() throws Exception {
        MyApplication app = MyApplication.getApplication();
        // With the installed version set to 1.7.0, the release the server offers, no update dialog
        // may show. A fixed 50 rounds is used because an absent dialog gives no condition to wait
        // on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.7.0";
        Robolectric.buildActivity(LoginActivity.class).setup();
        VerisonManager.getInstance().cheakUpload();
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("", dialogTitle());
    }

    @Test
    public void updateDialogForNewerRelease() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        VerisonManager.getInstance().cheakUpload();
        // With the default installed version, the dialog title names 1.7.0. Clicking OK must start
        // UpdateService with a DownBean whose URL is built from the server's url().
        await(() -> dialogTitle().contains("1.7.0"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ok).performClick();
        Intent service = shadowOf(MyApplication.getApplication()).getNextStartedService();
        DownBean bean = (DownBean) service.getSerializableExtra("appURL");
        assertEquals(server.url() + "/download/qipdf-1.7.0.apk", bean.getDownPath());
        assertEquals("qipdf-1.7.0.apk", bean.getFileName());
        // Running the service must write the apk under sanapk in FileUtil.getExtendDir() and then
        // start an activity with the apk MIME type.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        await(() -> shadowOf(MyApplication.getApplication()).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(MyApplication.getApplication()).peekNextStartedActivity().getType());
        assertTrue(new File(FileUtil.getExtendDir(), "sanapk/qipdf-1.7.0.apk").length() > 0);
    }

    @Test
    public void freshTokenThenLogOffOn1007() throws Exception {
        UserBean user = signIn();
        UserManager.getInstance().saveUserData(user);
        UserManager.getInstance().freshToken();
        // freshToken replaces the current user with a new object. The test waits until that object
        // also has VIP info, after which the access token must differ from the old one.
        await(() -> UserManager.getCurrentUser() != user && UserManager.getCurrentUser().getVipInfoBean() != null);
        assertNotEquals(user.getAccess_token(), UserManager.getInstance().getAccessToken());
        assertFalse(UserManager.getInstance().isVip());

        // A user with tokens the server did not issue. Refreshing them must end with no user
        // logged in.
        UserManager.getInstance().saveUserData(new Gson().fromJson(
                "{\"phone\":\"" + PHONE + "\",\"access_token\":\"x\",\"refresh_token\":\"y\"}", UserBean.class));
        UserManager.getInstance().freshToken();
        await(() -> UserManager.getInstance().NoUserLogin());
    }
}
