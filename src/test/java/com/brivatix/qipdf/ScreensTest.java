/*
 * Drives the app's screens under Robolectric with real files on the shadowed external storage: the
 * office file list, the folder view, the mine page, the multi-file merge picker and the two WeChat
 * SDK entry activities. Each test builds its activity with Robolectric, finds views by id or by
 * shown text through row(), and calls waitFor() to run the main looper until background loading
 * settles. setUp grants the storage permissions and calls FreshState.reset() before each test, and
 * tearDown logs off any user so one test's login is not seen by the next. file() and pdf() create
 * the input files that the screens scan for.
 */
package com.brivatix.qipdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.activity.ChooseManyFIlesActivity;
import com.brivatix.qipdf.activity.GetVipActivity;
import com.brivatix.qipdf.activity.LoginActivity;
import com.brivatix.qipdf.activity.PerfromTransfermActivity;
import com.brivatix.qipdf.activity.ShowFolderAcitivity;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.stub.StubServer;
import com.brivatix.qipdf.utils.GsonUtil;
import com.brivatix.qipdf.wxapi.WXEntryActivity;
import com.brivatix.qipdf.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // The permissions are granted before any activity is built, so screens that read external
        // storage start with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FreshState.reset();
    }

    @After
    public void tearDown() {
        // UserManager is one shared instance, so a login made during a test stays visible to later
        // code unless it is cleared here.
        UserManager.getInstance().logoff();
        // Runs any main-looper work that the logoff queued.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void officePageListsWordAndPdfFilesAndOpensOne() throws Exception {
        // Three files are made: a .docx in a subfolder, a .pdf and a .txt. Only the first two are
        // expected in the list, which shows that the scan goes into subfolders and filters by file
        // type.
        File docx = file("docs/报告.docx");
        file("说明.pdf");
        file("笔记.txt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.officeFileFragment.getView().findViewById(R.id.app_rv_office_file);
        // Files load asynchronously, so the test waits until at least the two expected rows are in
        // the adapter before it looks them up.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);

        assertNotNull(row(list, "说明.pdf"));
        // The .txt must not appear, so no view in the list may show its name.
        assertNull(AppStartTest.findText(list, "笔记.txt"));
        // Clicking the row's item layout must start an ACTION_VIEW intent whose data ends in the
        // file's name.
        row(list, "报告.docx").findViewById(R.id.app_cl_item_office_all).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(docx.getName(), open.getData().getLastPathSegment());
    }

    @Test
    public void folderScreenDeletesASubfolderWithItsFilesAndShowsAMissingFolderEmpty() throws Exception {
        // file() creates qipdf_converter/报告/图片/报告_1.jpg, so sub is the 图片 folder, and its parent,
        // the 报告 folder, is what the screen is opened on.
        File sub = file("qipdf_converter/报告/图片/报告_1.jpg").getParentFile();
        Intent open = new Intent().putExtra("path", sub.getParent()).putExtra("folder_name", "报告");
        RecyclerView list = Robolectric.buildActivity(ShowFolderAcitivity.class, open).setup().get().findViewById(R.id.app_rv_show_folder_files);
        // Deleting the subfolder row must remove the folder together with the jpg inside it. The
        // list ends empty because that folder was its only entry.
        row(list, "图片").findViewById(R.id.app_tv_del).performClick();
        assertFalse(sub.exists());
        assertEquals(0, list.getAdapter().getItemCount());

        // Reopening the screen with "path" set to the deleted folder checks that a missing folder
        // sets up with an empty list.
        open.putExtra("path", sub.getPath());
        list = Robolectric.buildActivity(ShowFolderAcitivity.class, open).setup().get().findViewById(R.id.app_rv_show_folder_files);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void minePageFollowsLoginAndLogoff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = main.mineFragment.getView();
        TextView phone = mine.findViewById(R.id.app_tv_mine_phone);
        // Before any login, the phone field shows the logged-out label and the logoff control is
        // hidden.
        assertEquals("未登录", phone.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.app_tv_mine_logoff).getVisibility());

        UserManager.getInstance().saveUserData(GsonUtil.GsonToBean("{\"phone\":\"13800000000\"}", UserBean.class));
        // The page refreshes on a UserBean event from the default EventBus. The posted bean is
        // empty, yet the phone field then shows 13800000000, so the page reads the user saved in
        // UserManager, not the event's bean.
        EventBus.getDefault().post(new UserBean());
        assertEquals("13800000000", phone.getText().toString());
        // A saved user with no VIP info is shown as an ordinary user, and the login control is
        // hidden.
        assertEquals("普通用户", ((TextView) mine.findViewById(R.id.app_tv_mine_vip)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.app_tv_mine_login).getVisibility());

        // Clicking logoff must both restore the logged-out label and leave UserManager with no
        // user.
        mine.findViewById(R.id.app_tv_mine_logoff).performClick();
        assertEquals("未登录", phone.getText().toString());
        assertTrue(UserManager.getInstance().NoUserLogin());
    }

    @Test
    public void mergeNeedsTwoPicksAndPassesThemInPickOrder() throws Exception {
        // 甲 is created before 乙, but 乙 is picked first. The expected path string then shows that
        // the order passed on is the pick order.
        File first = pdf("甲.pdf");
        File second = pdf("乙.pdf");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseManyFIlesActivity.class).putExtra("type", ConverterType.TYPE_PDF_MERGE);
        ChooseManyFIlesActivity screen = Robolectric.buildActivity(ChooseManyFIlesActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.app_rv_transfor_files);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View merge = screen.findViewById(R.id.app_tv_choose_many_merge);

        // With only one file picked, merging must show the at-least-two warning and start no
        // activity.
        row(list, "乙.pdf").findViewById(R.id.app_cb_item_choose_file).performClick();
        merge.performClick();
        // Idling the main looper lets the toast from the click be shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请至少选择两个PDF文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a refresh lists new FileBeans for the same files: the pick stays
        SwipeRefreshLayout refresh = screen.findViewById(R.id.app_srl_transfer);
        // The refreshing flag is set first so that waitFor can take the indicator turning off as
        // the sign that getOfficeFile has finished reloading.
        refresh.setRefreshing(true);
        screen.getOfficeFile();
        waitFor(() -> !refresh.isRefreshing());
        // row() lays the list out again, so this checkbox belongs to the reloaded row, not to the
        // one that was clicked.
        assertTrue(((CompoundButton) row(list, "乙.pdf").findViewById(R.id.app_cb_item_choose_file)).isChecked());

        row(list, "甲.pdf").findViewById(R.id.app_cb_item_choose_file).performClick();
        merge.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PerfromTransfermActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConverterType.TYPE_PDF_MERGE, next.getIntExtra("type", 0));
        // The paths are joined with "|" in pick order, for example ".../乙.pdf|.../甲.pdf".
        assertEquals(second.getAbsolutePath() + "|" + first.getAbsolutePath(), next.getStringExtra("path"));
        assertEquals("PDF合并", next.getStringExtra("title"));
    }

    @Test
    public void wechatLoginAnswerLogsTheUserInThroughLoginActivity() throws Exception {
        // Port 0 lets StubServer take a free port, and the qipdf.api property points the app's
        // requests at its url(). The finally block clears the property and stops the server even
        // when an assertion fails.
        StubServer server = StubServer.start(0);
        System.setProperty("qipdf.api", server.url());
        try {
            SendAuth.Resp answer = new SendAuth.Resp();
            answer.code = "wx-code";
            // The entry activity gets an intent shaped like the SDK's reply carrying the auth
            // code. The test waits for it to finish, and by then it must have started
            // LoginActivity.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(WXEntryActivity.class, answer)).setup().get();
            waitFor(entry::isFinishing);
            Intent next = shadowOf(entry).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

            // The intent that was started is delivered to a fresh LoginActivity through newIntent,
            // and waitFor then polls until UserManager holds a user.
            Robolectric.buildActivity(LoginActivity.class).setup().newIntent(next);
            waitFor(() -> !UserManager.getInstance().NoUserLogin());
            // The logged-in phone must match the UserBean carried in the intent's "userinfo"
            // extra.
            assertEquals(((UserBean) next.getSerializableExtra("userinfo")).getPhone(), UserManager.getCurrentUser().getPhone());
        } finally {
            System.clearProperty("qipdf.api");
            server.stop();
        }
    }

    @Test
    public void wechatPayAnswerReturnsToVipScreen() {
        // An empty PayResp is enough for the pay entry to start GetVipActivity and finish itself
        // at once.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(WXPayEntryActivity.class, new PayResp())).setup().get();
        assertEquals(GetVipActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    /** The intent WeChat sends back to the app's entry activity with its answer. */
    private static Intent fromWechat(Class<?> entry, BaseResp answer) {
        // toBundle writes the response fields into the extras. The other extras carry the message
        // fields the SDK reads from an incoming intent, and the checksum extra is computed by the
        // SDK call from the same content, SDK version and package values placed beside it.
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        String content = "answer";
        return new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    private static File file(String name) throws Exception {
        // Names are relative to the shadowed external storage directory. Parent folders are made
        // first, and an existing file is left as it is because createNewFile then just returns
        // false.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static File pdf(String name) throws Exception {
        // Saves a valid one-page blank PDF over the empty file, so screens that open or count PDFs
        // can read it.
        File file = file(name);
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        return file;
    }

    /** The list row that shows the given text, after laying the list out. */
    private static View row(RecyclerView list, String text) {
        // Rows exist as child views only after measure and layout. A fixed 480 by 1600 pixel size
        // lays them out so that findText can reach their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // findContainingItemView goes up from the text view to the row view that the adapter
        // created.
        return list.findContainingItemView(AppStartTest.findText(list, text));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, sleeping 20 ms and then running queued main-looper tasks, which
        // gives background work about 5 s to post its results. The final assert fails the test if
        // the condition is still false.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
