/*
 * Robolectric tests of PDF-to-Word conversion against a local StubServer. setUp sets the qipdf.api
 * property to the server's URL, clears shared static state, grants storage permissions and writes
 * a one-page PDF into Download. One test converts that file from the home screen, checks that the
 * output joins the finished list once the conversion screen is destroyed, then deletes it. The
 * other checks authorization handling across restarts.
 */
package com.brivatix.qipdf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivatix.qipdf.activity.ChooseSingleFileActivity;
import com.brivatix.qipdf.activity.PerfromTransfermActivity;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.stub.StubServer;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.SharedPreferencesUtil;
import com.sanpdf.pdftool.SanPDF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConvertAndFinishedTest {
    private StubServer server;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("qipdf.api", server.url());
        FreshState.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pdf = new File(Environment.getExternalStorageDirectory(), "Download/季度报告.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument d = new PDDocument()) {
            d.addPage(new PDPage());
            d.save(pdf);
        }
    }

    @After
    public void tearDown() {
        // The property and the server belong to one test; clearing the property keeps the next
        // test from using a stopped server's address.
        System.clearProperty("qipdf.api");
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, idling the main looper and sleeping 20 ms each round, so
        // background work gets about five seconds. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View firstRow(RecyclerView list) {
        // Measuring and laying out at a fixed 480 by 1600 size gives the RecyclerView bound rows
        // to return. getChildAt then yields the first row, or null when the list is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0);
    }

    @Test
    public void pdfToWordOutputIsListedAmongFinishedFiles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView finished = main.findViewById(R.id.app_rv_completed_file);
        main.findViewById(R.id.app_v_pdf_to_word).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        ChooseSingleFileActivity chooser = Robolectric.buildActivity(ChooseSingleFileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = chooser.findViewById(R.id.app_rv_transfor_files);
        // The chooser list fills asynchronously, and the single PDF written in setUp must be its
        // only entry.
        await(() -> list.getAdapter().getItemCount() == 1);
        firstRow(list).findViewById(R.id.app_cl_item_office_icon).performClick();

        ActivityController<PerfromTransfermActivity> run = Robolectric.buildActivity(PerfromTransfermActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup();
        TextView status = run.get().findViewById(R.id.app_tv_trans_stutas);
        await(() -> main.getString(R.string.complete).contentEquals(status.getText()));
        // A finished conversion is not yet in the list; the test expects it to appear only after
        // the conversion screen is destroyed.
        assertEquals(0, finished.getAdapter().getItemCount());

        run.pause().stop().destroy();
        await(() -> finished.getAdapter().getItemCount() == 1);
        assertEquals("季度报告.doc", ((TextView) firstRow(finished).findViewById(R.id.app_tv_item_office_name)).getText().toString());

        firstRow(finished).findViewById(R.id.app_tv_del).performClick();
        // Deleting the only row leaves the list with no first row, and the .doc file must also be
        // gone from the output directory.
        await(() -> firstRow(finished) == null);
        assertFalse(new File(FileUtil.getOutFileDir(), "季度报告.doc").exists());
    }

    /** A restart restores the saved authorization for the first job; a code gone stale closes the job and a new one is fetched. */
    @Test
    public void savedAuthorizationServesTheFirstJobAfterARestartAndAStaleOneIsFetchedAgain() throws Exception {
        // The saved JSON holds only auth_code. Clearing the SanPDF code makes the first job depend
        // on what MainActivity restores from preferences.
        SharedPreferencesUtil.getInstance().putString(Constants.SP_KEY_USER_INFO_AUTHORIZATION, "{\"auth_code\":\"AC-saved\"}");
        SanPDF.SetAuthorizationCode(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfromTransfermActivity.class)
                .putExtra("type", ConverterType.TYPE_PDF_TO_WORD).putExtra("path", pdf.getAbsolutePath()).putExtra("title", "PDF转Word");
        PerfromTransfermActivity first = Robolectric.buildActivity(PerfromTransfermActivity.class, intent).setup().get();
        TextView status = first.findViewById(R.id.app_tv_trans_stutas);
        await(() -> first.getString(R.string.complete).contentEquals(status.getText()));

        // With the SanPDF code cleared again, the second job must finish itself with the tip_2
        // toast. UserManager must then hold an authorization whose code differs from the saved
        // one.
        SanPDF.SetAuthorizationCode(null);
        PerfromTransfermActivity run = Robolectric.buildActivity(PerfromTransfermActivity.class, intent).setup().get();
        await(run::isFinishing);
        assertEquals(run.getString(R.string.tip_2), ShadowToast.getTextOfLatestToast());
        await(() -> !"AC-saved".equals(UserManager.getInstance().getAuthorizationBean().getAuth_code()));
    }
}
