/*
 * Robolectric test of first launch. It starts the activity named by the package's launcher intent,
 * works the prompt dialog that activity shows, and follows the started intents to MainActivity.
 * findText is a depth-first search by text prefix, and PickerAndPermissionTest also uses it to
 * press dialog buttons.
 */
package com.brivatix.qipdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivatix.qipdf.activity.WebActivity;
import com.brivatix.qipdf.constant.Constants;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherAgreedPromptOpensMainWithFourPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front so that the launch path does not stop at a
        // system permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved from the package rather than named, so the test follows
        // whichever activity is the entry point.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // 《用户协议》 in the prompt opens the login screen's agreement page
        TextView message = prompt.findViewById(R.id.dialog_tv_message);
        Spanned text = (Spanned) message.getText();
        // Adding one puts the offset inside the bracketed link text. getSpans at that single
        // position then finds the link's ClickableSpan and not a span that ends right before it.
        int at = text.toString().indexOf("《用户协议》") + 1;
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(message);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://docs-app.example/wap/agreement", web.getStringExtra(Constants.KEY_WEB_URL));
        // Presses the button whose text begins with 同意. Idling the main looper for one second then
        // runs any delayed start of the next screen.
        findText(prompt.getWindow().getDecorView(), "同意").performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Both the pager and the bottom navigation must have four entries, one for each page.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_viewpager)).getAdapter().getCount());
        assertEquals(4, ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().size());
    }

    /** The first shown view whose text starts with the given text. */
    static View findText(View view, String text) {
        // Checks the view itself before its children, so a matching parent wins over matching
        // descendants. A null result means nothing in the tree matched.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
