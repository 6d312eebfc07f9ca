/*
 * Robolectric tests of the emoji editor against the stub server started before each test. The
 * first test goes from the hot grid through the emoji dialog into the editor. It then checks the
 * loaded text, the offered texts, the colour, the three style boxes, the fonts, retyping and the
 * generated picture. snapshot and hasGreen compare drawn pixels to detect each change. The second
 * test builds the editor without showing it and checks that its controls do nothing before the
 * emoji loads. The third checks the failure toast for an unknown id.
 */
package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.emojifactory.activity.EditEmojiActivity;
import com.minenia.emojifactory.custom.dialog.GenDialog;
import com.minenia.emojifactory.custom.dialog.TextEditDialog;
import com.minenia.emojifactory.custom.utils.DownloadUtil;
import com.minenia.emojifactory.custom.watermark.OperateView;
import com.minenia.emojifactory.custom.watermark.OperateViewTest;
import com.minenia.emojifactory.custom.watermark.TextObject;
import com.minenia.emojifactory.fragment.hot.HotProductFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The emoji editor, opened from the emoji dialog's edit button. */
@RunWith(RobolectricTestRunner.class)
public class EditEmojiTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Draws the view at its current size, so the view must already be laid out: a zero width or
     * height makes createBitmap throw.
     */
    static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Looks for any clearly green pixel, with green above 150 and red and blue below 100. A pixel
     * of (0,255,0) passes and a white (255,255,255) does not, which is how the tests see the green
     * colour chip take effect.
     */
    static boolean hasGreen(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Color.green(c) > 150 && Color.red(c) < 100 && Color.blue(c) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view and checks that the canvas looks different afterwards. */
    private static void changes(View tap, View canvas) throws Exception {
        // Compares the pixels before and after the tap; sameAs is false as soon as any pixel
        // differs.
        Bitmap before = snapshot(canvas);
        click(tap);
        assertFalse(before.sameAs(snapshot(canvas)));
    }

    @Test
    public void itLoadsTheEmojiAndStylesRetypesAndGeneratesItsText() throws Exception {
        MainActivity main = TestSupport.launch();
        RecyclerView grid = fragment(main, HotProductFragment.class).getView().findViewById(R.id.recyclerView);
        // Also waits for the serif-bold font file on disk, so the editor opens with that font
        // already downloaded.
        await(() -> grid.getChildCount() > 0 && DownloadUtil.fileIsExists(DownloadUtil.destFileDir + "serif-bold.ttf"));
        click(grid.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.edit_tv));
        EditEmojiActivity edit = TestSupport.follow(main);

        LinearLayout content = edit.findViewById(R.id.mainLayout);
        // The canvas is added only once the emoji's data arrives, so the test waits for one
        // OperateView holding one text object.
        await(() -> content.getChildCount() == 1 && ((OperateView) content.getChildAt(0)).getTOs().size() == 1);
        OperateView canvas = (OperateView) content.getChildAt(0);
        TextObject text = canvas.getTOs().get(0);
        assertEquals("开心", text.getText());

        TagFlowLayout texts = edit.findViewById(R.id.flowlayout_text);
        // Tapping the second offered text changes the existing TextObject in place, so the
        // reference taken above sees the new text.
        assertEquals(3, texts.getChildCount());
        click(texts.getChildAt(1));
        assertEquals("开心到飞起", text.getText());

        assertFalse(hasGreen(snapshot(canvas)));
        click(((TagFlowLayout) edit.findViewById(R.id.flowlayout_color)).getChildAt(4));
        assertTrue(hasGreen(snapshot(canvas)));
        // Each of the three style check boxes must change the drawing.
        changes(edit.findViewById(R.id.xieti_cb), canvas);
        changes(edit.findViewById(R.id.jiacu_cb), canvas);
        changes(edit.findViewById(R.id.xiahuaxian_cb), canvas);

        RecyclerView fonts = edit.findViewById(R.id.ttf_rv);
        await(() -> fonts.getChildCount() == 6);
        changes(fonts.getChildAt(2), canvas);
        // With the third font chosen, xiahuaxian_cb stops being clickable and that row shows its
        // check mark. Choosing the fourth font makes the box clickable again.
        assertFalse(edit.findViewById(R.id.xiahuaxian_cb).isClickable());
        assertEquals(View.VISIBLE, fonts.getChildAt(2).findViewById(R.id.check_tv).getVisibility());
        changes(fonts.getChildAt(3), canvas);
        assertTrue(edit.findViewById(R.id.xiahuaxian_cb).isClickable());

        // Tapping the text object opens the retype dialog, which starts from the current text.
        OperateViewTest.tap(canvas, text);
        TestSupport.idle(200);
        TextEditDialog retype = (TextEditDialog) ShadowDialog.getLatestDialog();
        assertEquals("开心到飞起", ((TextView) retype.findViewById(R.id.editText)).getText().toString());
        ((EditText) retype.findViewById(R.id.editText)).setText("改好了");
        // The keyboard opens; hidden by the back key before closing, it stays hidden.
        InputMethodManager keyboard = edit.getSystemService(InputMethodManager.class);
        await(() -> shadowOf(keyboard).isSoftInputVisible());
        keyboard.hideSoftInputFromWindow(null, 0);
        click(retype.findViewById(R.id.sure_tv));
        assertEquals("改好了", text.getText());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Generating shows a GenDialog whose bitmap has the canvas's width and still carries the
        // green text.
        click(edit.findViewById(R.id.gen_new_tv));
        GenDialog generated = (GenDialog) ShadowDialog.getLatestDialog();
        assertTrue(generated.isShowing());
        assertEquals(canvas.getWidth(), generated.getBitmap().getWidth());
        assertTrue(hasGreen(generated.getBitmap()));
        click(generated.findViewById(R.id.edit_tv));
        // The generated dialog's edit button starts another editor for the same emoji id.
        assertEquals(1, shadowOf(edit).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void beforeTheEmojiHasLoadedItsControlsChangeNothing() throws Exception {
        TestSupport.launch();
        await(() -> DownloadUtil.fileIsExists(DownloadUtil.destFileDir + "serif-bold.ttf"));
        // Not shown yet, so the emoji's picture is not drawn in while the lists arrive.
        EditEmojiActivity edit = Robolectric.buildActivity(EditEmojiActivity.class, new Intent().putExtra("id", 1)).create().start().resume().get();

        // These taps happen before any data has arrived.
        click(edit.findViewById(R.id.gen_new_tv));
        click(edit.findViewById(R.id.xieti_cb));
        RecyclerView fonts = edit.findViewById(R.id.ttf_rv);
        TagFlowLayout texts = edit.findViewById(R.id.flowlayout_text);
        await(() -> fonts.getAdapter() != null && texts.getChildCount() == 3);
        // The activity was never shown, so the font list gets an explicit 1000 by 300 measure and
        // layout to create rows that can be tapped.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 1000, 300);
        click(fonts.getChildAt(2));
        click(texts.getChildAt(1));
        click(((TagFlowLayout) edit.findViewById(R.id.flowlayout_color)).getChildAt(4));
        // The canvas area is still empty and no GenDialog opened, so none of the taps had an
        // effect.
        assertEquals(0, ((LinearLayout) edit.findViewById(R.id.mainLayout)).getChildCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof GenDialog);
    }

    @Test
    public void anUnknownEmojiIsReported() throws Exception {
        TestSupport.launch();
        // Id 99 is absent from the stub data, so loading fails and the editor reports it with a
        // toast.
        Robolectric.buildActivity(EditEmojiActivity.class, new Intent().putExtra("id", 99)).setup();

        await(() -> "加载失败，退出重试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
