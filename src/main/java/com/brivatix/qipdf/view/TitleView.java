/*
 * Inflates the title bar layout into itself and wires up the back view. A click goes to
 * mBackClickListener when one is set; otherwise it finishes mActivity, which starts out as the
 * hosting Activity when the context is one.
 */
package com.brivatix.qipdf.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.qipdf.R;

/**
 * 自定义组合控件-标题栏：返回箭头默认关闭所在的Activity，设置了监听则交给监听
 */
public class TitleView extends LinearLayout {

    TextView mTvTitle;
    View mIvBack;
    Activity mActivity;
    OnClickListener mBackClickListener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        mTvTitle = findViewById(R.id.view_title_text);
        mIvBack = findViewById(R.id.view_title_back);
        // When the context is not an Activity, mActivity stays null, and back does nothing until a
        // listener or setClickBackFinish supplies a target.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackClickListener != null) {
                    mBackClickListener.onClick(v);
                } else if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setBackClickListener(OnClickListener listener) {
        mBackClickListener = listener;
    }

    /**
     * 返回箭头关闭该Activity
     */
    public void setClickBackFinish(Activity activity) {
        mActivity = activity;
        // Clears any listener, because a set listener would take precedence over finishing the
        // Activity.
        mBackClickListener = null;
    }
}
