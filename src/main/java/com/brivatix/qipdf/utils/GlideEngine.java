/*
 * Draws the image picker's thumbnails through Glide. Each one is decoded at resize by resize
 * pixels and center-cropped to fill the view, with the given placeholder shown until it loads.
 */
package com.brivatix.qipdf.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择页用 Glide 画缩略图
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(resize, resize).placeholder(placeholder).centerCrop().into(imageView);
    }
}
