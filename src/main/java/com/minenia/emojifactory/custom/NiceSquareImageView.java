/*
 * Keeps images square by measuring them with the width spec in both directions.
 */
package com.minenia.emojifactory.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view whose height follows its width.
 */
public class NiceSquareImageView extends NiceImageView {

    public NiceSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width, e.g. a 120
        // px wide grid cell is measured 120 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
