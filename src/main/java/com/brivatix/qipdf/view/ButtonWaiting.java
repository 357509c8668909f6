/*
 * Drives a busy indicator for a button. startWaiting shows the icon and spins it with the rotate
 * animation, and stopWaiting hides it and passes a result of type T to the listener. The isWaiting
 * flag lets only one wait begin until stopWaiting clears it.
 */
package com.brivatix.qipdf.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brivatix.qipdf.R;

/**
 * 按钮等待状态：等待时显示并旋转图标，结束时停止并把结果交给监听
 */
public class ButtonWaiting<T> {

    private Context mContext;
    private ImageView mImageView;
    private boolean isWaiting;
    private OnWaitingListener<T> mListener;

    public ButtonWaiting(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
    }

    public void setOnWaitingListener(OnWaitingListener<T> listener) {
        mListener = listener;
    }

    /**
     * @return 已在等待中时返回false
     */
    public boolean startWaiting() {
        // A second start while waiting is refused, so the animation is not restarted and
        // onStartWaiting is not called twice.
        if (isWaiting) {
            return false;
        }
        isWaiting = true;
        mImageView.setVisibility(View.VISIBLE);
        mImageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate));
        if (mListener != null) {
            mListener.onStartWaiting();
        }
        return true;
    }

    public void stopWaiting(T t) {
        isWaiting = false;
        mImageView.clearAnimation();
        mImageView.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onStopWaiting(t);
        }
    }

    public interface OnWaitingListener<T> {
        void onStartWaiting();

        void onStopWaiting(T t);
    }
}
