// Stand-in for com.zhihu.matisse.Matisse (Matisse image picker): only the calls the app makes.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

/**
 * 选择条件链式设置；forResult 把它放进 sSpec 供选择页读取，再打开选择页。
 */
public final class Matisse {
    public static final String EXTRA_RESULT_PATHS = "extra_result_paths";
    public static Matisse sSpec;

    private final Activity mActivity;
    public Set<MimeType> mimeTypes;
    public boolean countable;
    public int maxSelectable = 1;
    public int orientation;
    public float thumbnailScale = 1f;
    public ImageEngine imageEngine;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_PATHS);
    }

    /**
     * mediaTypeExclusive is ignored here.
     */
    public Matisse choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /**
     * Values below 1 are accepted, unlike Matisse, which throws.
     */
    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Any scale is accepted, unlike Matisse, which throws outside (0, 1].
     */
    public Matisse thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public Matisse imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        sSpec = this;
        mActivity.startActivityForResult(new Intent(mActivity, MatisseActivity.class), requestCode);
    }
}
