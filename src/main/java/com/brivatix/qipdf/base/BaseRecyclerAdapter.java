/*
 * Only hosts the item-click callback interface shared by the list adapters.
 */
package com.brivatix.qipdf.base;

import android.view.View;

public class BaseRecyclerAdapter {

    /**
     * 条目内控件的点击，按view的id区分
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
