/*
 * Sized exactly to its background bitmap, this view draws each item in that bitmap's pixel space.
 * imgLists is the state it shares with callers: drawing puts bodies first while keeping list order
 * within each group, and hit testing walks that same order from the top. A touch on the selected
 * item's handle removes that item. Otherwise the topmost item under the finger becomes selected,
 * and a move past the slop drags it. Lifting the finger without a drag on a text reports a click.
 */
package com.minenia.emojifactory.custom.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a background and, over it, the items of getImgLists() in order, bodies first. A touch
 * selects the top item under the finger, a drag moves it, a tap on a text reports it to MyListener,
 * and the selected item's handle deletes it.
 */
public class OperateView extends View {

    final Bitmap bgBmp;
    private final List<ImageObject> imgLists = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both are set in dp, a 10 dp handle radius and a 6 dp slop, e.g. 30 px and 18 px at density
     * 3.
     */
    private final float handleRadius, touchSlop;
    /**
     * This is false by default, so a new view holds one item until setMultiAdd(true) is called.
     */
    private boolean multiAdd;
    private MyListener myListener;
    private DeleteListener deleteListener;

    /**
     * This is the item grabbed by the current gesture: set on down, cleared on up or delete. Moves
     * with no item grabbed do nothing.
     */
    private ImageObject touched;
    private float downX, downY, lastX, lastY;
    /**
     * This stays false until the finger leaves the slop circle and then stays true for the rest of
     * the gesture; on up it tells a tap from a drag.
     */
    private boolean dragged;

    public interface MyListener {
        void onClick(TextObject item);
    }

    public interface DeleteListener {
        void onItemDelete(ImageObject imageObject);

        /**
         * The item under a new touch, or null when the touch is on empty space.
         */
        void onItemSelected(ImageObject imageObject);
    }

    public OperateView(Context context, Bitmap bgBmp) {
        super(context);
        this.bgBmp = bgBmp;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        touchSlop = 6 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.GRAY);
        handlePaint.setColor(Color.RED);
        handlePaint.setStrokeWidth(2 * density);
    }

    /**
     * Without it, each added item replaces the others.
     */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void setOnListener(MyListener myListener) {
        this.myListener = myListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Puts the item on top, inside the view where it fits, and selects it.
     */
    public void addItem(ImageObject item) {
        if (!multiAdd) {
            imgLists.clear();
        }
        RectF r = item.getRect();
        // The item is shifted back inside the background. A 100 px wide item centred at x 30 has
        // left -20, so dx is 20 and the centre moves to 50. An item wider than the background gets
        // both terms and ends with equal overhang on each side.
        float dx = Math.max(0, -r.left) - Math.max(0, r.right - bgBmp.getWidth());
        float dy = Math.max(0, -r.top) - Math.max(0, r.bottom - bgBmp.getHeight());
        item.moveTo(item.centerX + dx, item.centerY + dy);
        for (ImageObject o : imgLists) {
            o.setSelected(false);
        }
        item.setSelected(true);
        // The item is added last, so it draws above the others in its group; bodies are still
        // drawn beneath.
        imgLists.add(item);
        invalidate();
    }

    /**
     * The live list: callers reorder it and select in it directly.
     */
    public List<ImageObject> getImgLists() {
        return imgLists;
    }

    public List<TextObject> getTOs() {
        List<TextObject> texts = new ArrayList<>();
        for (ImageObject o : imgLists) {
            if (o instanceof TextObject) {
                texts.add((TextObject) o);
            }
        }
        return texts;
    }

    /**
     * The selected item when it is a text, else null.
     */
    public TextObject getSelectedTO() {
        ImageObject selected = selected();
        return selected instanceof TextObject ? (TextObject) selected : null;
    }

    /**
     * Clears the selection, so that the picture drawn next shows no frame.
     */
    public void save() {
        for (ImageObject o : imgLists) {
            o.setSelected(false);
        }
        invalidate();
    }

    private ImageObject selected() {
        for (ImageObject o : imgLists) {
            // If callers have marked several items, the first selected one in list order wins.
            if (o.isSelected()) {
                return o;
            }
        }
        return null;
    }

    private List<ImageObject> drawingOrder() {
        List<ImageObject> order = new ArrayList<>();
        for (ImageObject o : imgLists) {
            // Two passes keep list order inside each group: with [face, body, text] the drawing
            // order is body, face, text.
            if (o.isBody()) order.add(o);
        }
        for (ImageObject o : imgLists) {
            if (!o.isBody()) order.add(o);
        }
        return order;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec is ignored, so the view is always its bitmap's size and touch coordinates equal
        // bitmap pixels.
        setMeasuredDimension(bgBmp.getWidth(), bgBmp.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bgBmp, 0, 0, null);
        for (ImageObject o : drawingOrder()) {
            o.draw(canvas);
        }
        ImageObject selected = selected();
        if (selected != null) {
            RectF r = selected.getRect();
            canvas.drawRect(r, framePaint);
            // The handle sits on the frame's top-right corner, the same point onTouchEvent tests
            // for deletion.
            canvas.drawCircle(r.right, r.top, handleRadius, handlePaint);
            float d = handleRadius / 2;
            // The circle and the cross share one paint, so it is switched to white for the cross
            // and set back to red for the next frame.
            handlePaint.setColor(Color.WHITE);
            canvas.drawLine(r.right - d, r.top - d, r.right + d, r.top + d, handlePaint);
            canvas.drawLine(r.right - d, r.top + d, r.right + d, r.top - d, handlePaint);
            handlePaint.setColor(Color.RED);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragged = false;
                ImageObject selected = selected();
                // The hit area is 1.5 times the drawn radius, 15 dp around the corner. It is
                // tested before any item, so a handle that overlaps another item still deletes.
                if (selected != null && Math.hypot(x - selected.getRect().right, y - selected.getRect().top) <= handleRadius * 1.5) {
                    // After removal nothing is selected, and the listener gets the removed item
                    // with no onItemSelected call for this touch.
                    imgLists.remove(selected);
                    touched = null;
                    invalidate();
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(selected);
                    }
                    return true;
                }
                touched = null;
                List<ImageObject> order = drawingOrder();
                // Walking the drawing order backwards finds the item drawn on top at the touch
                // point first, and the loop stops at the first hit.
                for (int i = order.size() - 1; i >= 0 && touched == null; i--) {
                    if (order.get(i).getRect().contains(x, y)) {
                        touched = order.get(i);
                    }
                }
                for (ImageObject o : imgLists) {
                    // Touching empty space leaves touched null, which clears every selection.
                    o.setSelected(o == touched);
                }
                invalidate();
                if (deleteListener != null) {
                    deleteListener.onItemSelected(touched);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move applies only the distance since lastX and lastY, which update on every
                // move, so the item does not jump by the slop distance already covered when the
                // drag starts.
                if (touched != null && (dragged || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    dragged = true;
                    touched.moveTo(touched.centerX + x - lastX, touched.centerY + y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap counts as a click; dragging a text does not report it.
                if (touched instanceof TextObject && !dragged && myListener != null) {
                    myListener.onClick((TextObject) touched);
                }
                touched = null;
                return true;
        }
        // Other actions, such as cancel, are consumed without changing any state.
        return true;
    }
}
