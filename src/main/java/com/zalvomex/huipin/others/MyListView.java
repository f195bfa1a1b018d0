/*
 * Changes only measurement; adapter, drawing and touch handling stay the stock ListView's.
 */
package com.zalvomex.huipin.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView: 按全部行的高度显示, 自身不滚动
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest storable size makes ListView measure every row and report their
        // total, ignoring the parent's height limit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
    }
}
