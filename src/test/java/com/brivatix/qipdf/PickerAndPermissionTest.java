/*
 * Robolectric tests of how the home screen picks files and asks for storage access, plus the
 * splash screen's permission flow. tapImageTile resets shared state, opens MainActivity, sets no
 * user and an empty authorization, and taps the image-to-PDF tile. The tests then drive the image
 * picker to its three-image limit, check the dialog shown when write access is denied, check the
 * document picker's intent, and follow the splash screen through a denied request to MainActivity.
 */
package com.brivatix.qipdf;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brivatix.qipdf.Bean.AuthorizationBean;
import com.brivatix.qipdf.activity.PerfromTransfermActivity;
import com.brivatix.qipdf.activity.SplashActivity;
import com.brivatix.qipdf.manager.UserManager;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PickerAndPermissionTest {

    /** The system's permission screen that Robolectric records as started. */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * The shared application is used to grant or deny permissions before each screen is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home with authorization and no VIP, then a tap on the image-to-PDF tile. */
    private MainActivity tapImageTile() throws Exception {
        FreshState.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserManager.getInstance().setCurrentUser(null);
        UserManager.getInstance().setAuthorizationBean(new AuthorizationBean());
        main.findViewById(R.id.app_v_image_to_pdf).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void imagesToPdfPicksAtMostThreeWithoutVip() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // Writes four image files and one text file; the picker must list only the four images.
        for (String name : new String[]{"a.jpg", "b.png", "c.bmp", "d.jpeg", "e.txt"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        MainActivity main = tapImageTile();

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The grid is the first child of the picker's root content view. Its sibling at index 1 is
        // the view clicked below to return the selection.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(4, grid.getCount());
        // Clicking all four selects three; the fourth click is refused with the limit toast.
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) grid.getParent()).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent transfer = shadowOf(main).getNextStartedActivity();
        // Skips any other activity started with the result until the conversion screen's intent
        // turns up.
        while (!PerfromTransfermActivity.class.getName().equals(transfer.getComponent().getClassName())) {
            transfer = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ConverterType.TYPE_IMAGE_TO_PDF, transfer.getIntExtra("type", 0));
        // The picked paths travel as one string joined by '|', in grid order.
        String[] paths = transfer.getStringExtra("path").split("\\|");
        assertEquals(3, paths.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(grid.getItemAtPosition(i), paths[i]);
        }
    }

    @Test
    public void imageTileWithOnlyReadGrantedShowsPermissionDialogWhenWriteDenied() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = tapImageTile();

        // Only the write permission is requested, since read is already granted. A denial must
        // lead to one system request and to the permission dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestedPermissions.length);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // The ASK intent is the request that Robolectric recorded; the null check after it shows
        // that nothing else was started for a result.
        assertEquals(ASK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNotNull(AppStartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.dialog_permission_title)));
    }

    @Test
    public void documentPickerAsksForOpenableFilesOfTheType() throws Exception {
        FreshState.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // chooseFile wraps its GET_CONTENT intent in another intent, so the test reads it back
        // from EXTRA_INTENT.
        main.chooseFile(6, "application/msword");
        Intent picker = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/msword", picker.getType());
    }

    @Test
    public void splashWaitsForSystemAnswerAndGoesHomeWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        // Idling for two seconds runs the tasks queued after agreeing. The only activity started
        // must be the system permission request, with nothing after it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ASK, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Both storage permissions are requested together, and denying both must still lead to
        // MainActivity once the looper runs.
        assertEquals(2, asked.requestedPermissions.length);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
