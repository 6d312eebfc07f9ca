/*
 * Tests OperateView by itself on a 300 by 300 bitmap, through synthetic touch events and the item
 * list. The static helpers touch, tap and tapHandle send a down, move and up sequence at an item's
 * centre or its frame corner; MakeTest also uses them. setUp wires the listeners into three lists,
 * which the tests then read: selected, deleted and clicked. Together they pin down which item a
 * touch selects, that a drag moves an item without opening it, that the handle deletes, where a
 * long text is placed, and that save clears the selection.
 */
package com.minenia.emojifactory.custom.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The editor canvas's rules: what a touch selects, moves, opens and deletes. */
@RunWith(RobolectricTestRunner.class)
public class OperateViewTest {

    private OperateView view;
    /**
     * selected holds URLs as strings, with "null" when a touch clears the selection; deleted and
     * clicked hold the items themselves.
     */
    private final List<Object> selected = new ArrayList<>(), deleted = new ArrayList<>(), clicked = new ArrayList<>();

    /** A finger down at x, y, moved to x + dx, y + dy, and lifted there. */
    public static void touch(OperateView view, float x, float y, float dx, float dy) {
        // All three events share downTime 0, and the event times 0, 10 and 20 keep them in order
        // as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    public static void tap(OperateView view, ImageObject item) {
        // With dx and dy both 0 the gesture is a tap at the item's centre.
        touch(view, item.getRect().centerX(), item.getRect().centerY(), 0, 0);
    }

    /** Taps the delete handle of the selected item, at its frame's top right corner. */
    public static void tapHandle(OperateView view, ImageObject item) {
        touch(view, item.getRect().right, item.getRect().top, 0, 0);
    }

    @Before
    public void setUp() {
        view = new OperateView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        view.setMultiAdd(true);
        view.setOnListener(clicked::add);
        view.setDeleteListener(new OperateView.DeleteListener() {
            @Override
            public void onItemDelete(ImageObject imageObject) {
                deleted.add(imageObject);
            }

            @Override
            public void onItemSelected(ImageObject imageObject) {
                selected.add(String.valueOf(imageObject == null ? null : imageObject.getUrl()));
            }
        });
    }

    private ImageObject part(String url, boolean body) {
        // Each part is a blank 100 by 100 bitmap; only the url and the body flag tell parts apart
        // in the asserts.
        ImageObject item = new OperateUtils(null).getImageObject(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), view, 5, 0, 0, url);
        item.setBody(body);
        view.addItem(item);
        return item;
    }

    @Test
    public void aTouchSelectsTheTopItemWithBodiesBeneathAndEmptySpaceSelectsNothing() {
        ImageObject face = part("face", false);
        ImageObject body = part("body", true);
        // The item added last starts out selected.
        assertTrue(body.isSelected());

        // (150, 150) is the centre of the view, inside both parts, yet the face wins although the
        // body was added after it.
        touch(view, 150, 150, 0, 0);
        assertTrue(face.isSelected());
        assertFalse(body.isSelected());
        touch(view, 20, 20, 0, 0);
        assertFalse(face.isSelected());
        // Only the two touches fired onItemSelected; adding items fired nothing, so the list holds
        // just two entries.
        assertEquals(List.of("face", "null"), selected);
    }

    @Test
    public void aDragMovesTheItemAndOnlyATapOpensAText() {
        TextObject text = new OperateUtils(null).getTextObject("文字", view, 3, 150, 80);
        view.addItem(text);
        RectF before = text.getRect();

        // The drag moves the frame by exactly (-40, -30), and a gesture that moves does not count
        // as a click.
        touch(view, before.centerX(), before.centerY(), -40, -30);
        assertEquals(before.left - 40, text.getRect().left, 0.01);
        assertEquals(before.top - 30, text.getRect().top, 0.01);
        assertTrue(clicked.isEmpty());
        tap(view, text);
        // A tap with no movement both reports the text to the click listener and makes it the
        // selected text.
        assertEquals(List.of(text), clicked);
        assertSame(text, view.getSelectedTO());
    }

    @Test
    public void theHandleDeletesTheSelectedItem() {
        ImageObject face = part("face", false);
        ImageObject body = part("body", true);

        // The body was added last, so it is the selected item whose handle is tapped.
        tapHandle(view, body);
        assertEquals(List.of(face), view.getImgLists());
        assertEquals(List.of(body), deleted);
    }

    @Test
    public void itemsArePlacedInsideTheViewAndSaveClearsTheSelection() {
        TextObject text = new OperateUtils(null).getTextObject("很长很长的一段文字", view, 3, 300, 80);
        text.setTextSize(40);
        text.commit();
        view.addItem(text);
        // Although asked for x 300, the long text is kept inside the 300-pixel view.
        assertTrue(text.getRect().right <= 300);
        // The text is placed with its centre at y 220, not at the given 80.
        assertEquals(220, text.getRect().centerY(), 0.01);

        view.save();
        assertNull(view.getSelectedTO());
    }

    @Test
    public void anEmptyTextStillRendersAndCanBeTapped() {
        // An empty string, set bold and italic, must still get a frame wider than zero, so that a
        // tap can hit it.
        TextObject text = new OperateUtils(null).getTextObject("", view, 3, 150, 80);
        text.setItalic(true);
        text.setBold(true);
        text.commit();
        view.addItem(text);
        view.save();

        assertTrue(text.getRect().width() > 0);
        tap(view, text);
        assertEquals(List.of(text), clicked);
    }
}
