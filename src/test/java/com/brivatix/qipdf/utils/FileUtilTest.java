/*
 * Robolectric tests for FileUtil output naming, the completed-files listing from
 * GetCompletedFileTask, folder deletion, opening a folder through ShareUtiis, and
 * ViewUtils.WatchEnable. The file tests create real files and folders in FileUtil's output
 * directories. A leftover file from an earlier run would make createNewFile return false and fail
 * the assertions.
 */
package com.brivatix.qipdf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.searcher.GetCompletedFileTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void outFilePathIsNamedAfterInputAndNeverAnExistingFile() throws Exception {
        // The input path need not exist; only its name is used. For example, "report.pdf" loses
        // its ".pdf" and gains the suffix, giving report_encrypt.pdf inside getExtendDir().
        String first = FileUtil.getOutFilePath("/sdcard/docs/report.pdf", "_encrypt.pdf");
        assertEquals(new File(FileUtil.getExtendDir(), "report_encrypt.pdf").getAbsolutePath(), first);
        // Creating the first result on disk forces the second call to choose a name that does not
        // collide with it.
        assertTrue(new File(first).createNewFile());
        String second = FileUtil.getOutFilePath("/sdcard/docs/report.pdf", "_encrypt.pdf");
        assertNotEquals(first, second);
        assertFalse(new File(second).exists());
        // Only the "report" prefix is fixed; the test leaves the format of the renamed file open.
        assertTrue(new File(second).getName().startsWith("report"));
    }

    @Test
    public void completedTaskListsFoldersAndFilesNewestFirst() throws Exception {
        File dir = new File(FileUtil.getOutFileDir());
        File old = new File(dir, "a.pdf");
        File folder = new File(dir, "b");
        File mid = new File(dir, "c.txt");
        assertTrue(old.createNewFile() && mid.createNewFile() && folder.mkdir());
        assertTrue(new File(folder, "b-1.png").createNewFile());
        assertTrue(new File(dir, "sanapk").mkdir()); // the update download is no finished file
        // The times are in milliseconds: the folder at 3,000,000 is newest, then c.txt at
        // 2,000,000, then a.pdf at 1,000,000. That gives the expected order b, c.txt, a.pdf.
        old.setLastModified(1_000_000L);
        mid.setLastModified(2_000_000L);
        folder.setLastModified(3_000_000L);

        List<ArrayList<FileBean>> got = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // got::add collects each list the task hands to its callback; the test reads only the
        // first.
        GetCompletedFileTask task = new GetCompletedFileTask(got::add, new DirectoryUtils(context));
        task.execute();
        // get() waits for the background work to finish. Idling the main looper then runs whatever
        // the task posted to the main thread, so the callback has run before got is read.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<FileBean> list = got.get(0);
        // Three rows are expected: a.pdf, folder b and c.txt. The sanapk folder is left out, and
        // b-1.png sits inside b rather than at the top level.
        assertEquals(3, list.size());
        assertEquals("b", list.get(0).getFileName());
        assertEquals(Constants.FILE_TYPE_DIR, list.get(0).getType());
        assertEquals(mid.getAbsolutePath(), list.get(1).getPath());
        assertEquals(old.getAbsolutePath(), list.get(2).getPath());

        // deleting a folder row removes the folder with its contents
        assertTrue(FileUtil.DeleteFolder(folder.getAbsolutePath()));
        assertFalse(folder.exists());
    }

    @Test
    public void assignedFolderOpensFromTheApplicationInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        ShareUtiis.openAssignFolder(app, FileUtil.getOutFileDir());
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The flags must match exactly, so any extra flag on the started Intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void watchEnableNeedsEveryMinimumLength() {
        Context context = RuntimeEnvironment.getApplication();
        View button = new View(context);
        EditText phone = new EditText(context);
        EditText code = new EditText(context);
        List<Boolean> told = new ArrayList<>();
        // The setup order is listener, then fields, then minimum lengths, then start(). The
        // lengths pair with the fields by position: the phone field needs 11 characters and the
        // code field needs 4.
        ViewUtils.WatchEnable watch = new ViewUtils.WatchEnable(button);
        watch.setEnableListener(told::add);
        watch.setEditTexts(phone, code);
        watch.setLengths(11, 4);
        watch.start();
        phone.setText("13812345678");
        // The phone field meets its 11-character minimum, but the code field is still empty, so
        // the button stays disabled.
        assertFalse(button.isEnabled());
        code.setText("1234");
        assertTrue(button.isEnabled());
        // The listener's latest call must report true, matching the enabled button.
        assertTrue(told.get(told.size() - 1));
        // Ten digits fall one short of 11, so the button turns disabled again.
        phone.setText("1381234567");
        assertFalse(button.isEnabled());
    }
}
