package com.brivatix.qipdf;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.brivatix.qipdf.manager.UserManager;

import java.lang.reflect.Field;
import java.util.Map;

/** Clears what static fields carry from one Robolectric test to the next. */
public final class FreshState {

    public static void reset() throws Exception {
        UserManager.getInstance().logoff();
        // ButterKnife ignores clicks until its re-enable runnable runs on the main looper; one
        // left queued when an earlier test ended is dropped with that test's looper.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps the roots it read, and each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
