// Stand-in for com.zhihu.matisse.engine.ImageEngine (Matisse image picker): only what the picker screen calls.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片选择页用它把缩略图画进 ImageView。
 */
public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
