/*
 * Turns a TextView into a countdown button. start disables the view, applies the counting color,
 * notifies the listener and then runs a CountDownTimer, whose ticks write the remaining whole
 * seconds followed by mUnits. A natural finish and stop both go through reset, which re-enables
 * the view, shows mFinishTip and applies the finish color; only a natural finish calls
 * onFinishTimer. isStart keeps start from launching a second run while one is counting.
 */
package com.brivatix.qipdf.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 获取验证码倒计时：计时中显示剩余秒数并禁用按钮，结束后恢复
 */
public class CountTimer {

    private Context mContext;
    private TextView mTextView;
    private CountDownTimer mTimer;
    private boolean isStart;
    private int mCountingColor;
    private int mFinishColor;
    private String mUnits = "";
    private String mFinishTip = "";
    private OnTimerListener mListener;

    public CountTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        mContext = context;
        mTextView = textView;
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms left shows 60 and 59000 ms shows 59, so the
                // display never reads 0 while any time remains.
                mTextView.setText((millisUntilFinished + 999) / 1000 + mUnits);
                if (mListener != null) {
                    mListener.onTickTimer(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                reset();
                if (mListener != null) {
                    mListener.onFinishTimer();
                }
            }
        };
    }

    /**
     * @param countingColor 计时中的文字颜色资源
     * @param finishColor   结束后的文字颜色资源
     */
    public void setColor(int countingColor, int finishColor) {
        mCountingColor = countingColor;
        mFinishColor = finishColor;
    }

    public void setUnits(String units) {
        mUnits = units;
    }

    public void setFinishTip(String finishTip) {
        mFinishTip = finishTip;
    }

    public void setTimerListener(OnTimerListener listener) {
        mListener = listener;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * 开始倒计时，并通知监听（由监听去请求验证码）
     */
    public void start() {
        if (isStart) {
            return;
        }
        isStart = true;
        mTextView.setEnabled(false);
        // A value of zero means setColor was never called, so the text keeps its current color;
        // reset makes the same check for the finish color.
        if (mCountingColor != 0) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, mCountingColor));
        }
        if (mListener != null) {
            mListener.onStartTimer();
        }
        mTimer.start();
    }

    public void stop() {
        // cancel keeps onFinish from running, so a manual stop resets the view without calling
        // onFinishTimer.
        mTimer.cancel();
        reset();
    }

    private void reset() {
        isStart = false;
        mTextView.setEnabled(true);
        mTextView.setText(mFinishTip);
        if (mFinishColor != 0) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, mFinishColor));
        }
    }

    public interface OnTimerListener {
        void onStartTimer();

        void onFinishTimer();

        void onTickTimer(long millisUntilFinished);
    }
}
