/*
 * Stand-in for the flow layout library (com.zhy.view.flowlayout), which no registry serves:
 * written from its callers. Material's FlowLayout does the wrapping.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.google.android.material.internal.FlowLayout {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        setItemSpacing(spacing);
        setLineSpacing(spacing);
    }
}
