/*
 * Builds swipe-to-reveal list rows. Layout places the second child just past the row's right edge,
 * and horizontal scrolling of the row, clamped between zero and that child's measured width,
 * slides it into view. The nested listener, attached to a RecyclerView, takes over horizontal
 * gestures, drags the touched row and snaps it open or closed on release. It remembers the one
 * open row so that a press elsewhere closes it.
 */
package com.brivatix.qipdf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单条目：第一个子View是内容，第二个子View（如删除按钮）摆在内容右侧，左滑露出
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Puts the menu off-screen to the right and keeps the vertical position from the
            // FrameLayout pass; scrolling by the menu's width brings it in.
            menu.layout(getWidth(), menu.getTop(), getWidth() + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    int getMenuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    void setOffset(int offset) {
        // Clamps the offset to the range from 0 to the menu width. With a 120 px menu, 150 scrolls
        // to 120 and -30 scrolls to 0. Without a second child the width is 0, so the row never
        // moves.
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    public void open() {
        setOffset(getMenuWidth());
    }

    public void close() {
        setOffset(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 被回收复用时收起
        close();
    }

    /**
     * 加到RecyclerView上：横向拖动条目时滑出/收起菜单，按下别的条目时收起已打开的条目
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mTouchItem;
        private SwipeItemLayout mOpenItem;
        private float mDownX;
        private float mDownY;
        private int mStartOffset;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = e.getX();
                    mDownY = e.getY();
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A press on another row or on empty space closes the open row. A press on the
                    // open row leaves it open so it can be dragged back.
                    if (mOpenItem != null && mOpenItem != mTouchItem) {
                        mOpenItem.close();
                        mOpenItem = null;
                    }
                    mStartOffset = mTouchItem == null ? 0 : mTouchItem.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Takes over only a mostly horizontal move past the touch slop on a swipe row;
                    // vertical moves stay with the list for scrolling.
                    if (mTouchItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mTouchItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left makes dx negative, which raises the offset: from a start of 0, a
                    // 50 px move to the left gives an offset of 50.
                    mTouchItem.setOffset(mStartOffset - (int) (e.getX() - mDownX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps at the halfway point: with a 120 px menu, a scroll of 61 opens the row
                    // and 60 or less closes it.
                    if (mTouchItem.getScrollX() > mTouchItem.getMenuWidth() / 2) {
                        mTouchItem.open();
                        mOpenItem = mTouchItem;
                    } else {
                        mTouchItem.close();
                        mOpenItem = null;
                    }
                    mTouchItem = null;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
