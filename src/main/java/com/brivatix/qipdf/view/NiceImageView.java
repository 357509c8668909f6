/*
 * An AppCompatImageView with only the XML-inflation constructor, so it is created from layouts.
 */
package com.brivatix.qipdf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 列表和首页使用的图标控件
 */
public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
