/*
 * Composite home-screen entry that inflates view_home_item into this LinearLayout and shows a logo
 * and a name. The XML constructors run init, which caches the image and text views, and then
 * initAttr, which fills them from the itemLogo and itemName attributes. The one-argument
 * constructor skips initAttr, so items built in code show the layout's defaults.
 */
package com.brivatix.qipdf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivatix.qipdf.R;

/**
 *    自定义组合控件-Home界面Item
 */
public class HomeItemView extends LinearLayout {

    TextView mTvAppName;
    NiceImageView mIvAppLogo;
    View mView;

    Context mContext;

    public HomeItemView(Context context) {
        super(context);
        init(context);
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttr(context, attrs, defStyleAttr);
    }


    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_home_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, layoutParams);

        mIvAppLogo = findViewById(R.id.app_iv_app_view_icon);
        mTvAppName = findViewById(R.id.app_tv_app_view_icon);
    }


    private void initAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on here, so no default style is applied to these attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HomeItemView);

        // Integer.MIN_VALUE marks an unset attribute, so an omitted itemLogo leaves the layout's
        // own image untouched.
        int logoId = array.getResourceId(R.styleable.HomeItemView_itemLogo, Integer.MIN_VALUE);
        if (logoId != Integer.MIN_VALUE) {
            mIvAppLogo.setImageResource(logoId);
        }

        int nameId = array.getResourceId(R.styleable.HomeItemView_itemName, Integer.MIN_VALUE);
        if (nameId != Integer.MIN_VALUE) {
            // setText(int) resolves the string resource id rather than printing the number.
            mTvAppName.setText(nameId);
        }
        // Releases the TypedArray for reuse; its values must not be read after this.
        array.recycle();


    }

}
