/*
 * Tests the make page, where picked parts and typed texts are placed on an OperateView canvas, and
 * the dialog that turns that canvas into an emoji to share or save. setUp opens the make tab and
 * keeps the page view and the canvas in fields, which every test and helper reads. pick, addText
 * and box act on the page the way a user would, and each step waits until the canvas item count or
 * the dialog shows its effect. The checks go through the canvas item list, the checkbox state for
 * each item, toasts and dialogs, and the pixels of the saved PNG.
 */
package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.minenia.emojifactory.custom.dialog.GenDialog;
import com.minenia.emojifactory.custom.dialog.TextEditDialog;
import com.minenia.emojifactory.custom.utils.DownloadUtil;
import com.minenia.emojifactory.custom.watermark.ImageObject;
import com.minenia.emojifactory.custom.watermark.OperateView;
import com.minenia.emojifactory.custom.watermark.OperateViewTest;
import com.minenia.emojifactory.fragment.MakeFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

/** The make page, and the generated emoji's dialog. */
@RunWith(RobolectricTestRunner.class)
public class MakeTest {

    private View page;
    private OperateView canvas;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        MainActivity main = TestSupport.launch();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_make);
        TestSupport.idle(100);
        page = fragment(main, MakeFragment.class).getView();
        // The canvas is the first child of mainLayout.
        canvas = (OperateView) ((LinearLayout) page.findViewById(R.id.mainLayout)).getChildAt(0);
    }

    private void pick(int grid, int position, int items) throws Exception {
        RecyclerView parts = page.findViewById(grid);
        // Waits for all three part thumbnails to be laid out, so that getChildAt(position) is not
        // null.
        await(() -> parts.getChildCount() == 3);
        click(parts.getChildAt(position));
        await(() -> canvas.getImgLists().size() == items);
    }

    private void addText(String text) throws Exception {
        click(page.findViewById(R.id.add_text_tv));
        // The dialog is taken as the newest one shown, so it must be read right after the click
        // that opens it.
        TextEditDialog dialog = (TextEditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        click(dialog.findViewById(R.id.sure_tv));
    }

    private CheckBox box(int id) {
        return page.findViewById(id);
    }

    @Test
    public void partsAndTextsGoOnTheCanvasAreSelectedAndDeleted() throws Exception {
        pick(R.id.body_rv, 0, 1);
        // Picking body 2 after body 1 leaves one item, which must be body 2.
        pick(R.id.body_rv, 1, 1);
        assertTrue(canvas.getImgLists().get(0).getUrl().endsWith("/body-2.png"));
        assertTrue(canvas.getImgLists().get(0).isBody() && box(R.id.body_cb).isChecked());

        ((XTabLayout) page.findViewById(R.id.tablayout)).getTabAt(1).select();
        assertEquals(View.GONE, page.findViewById(R.id.body_rv).getVisibility());
        // The face is added next to the body, so the count reaches 2, and the face checkbox takes
        // over the check from the body checkbox.
        pick(R.id.face_rv, 0, 2);
        assertTrue(box(R.id.face_cb).isChecked() && !box(R.id.body_cb).isChecked());

        ((XTabLayout) page.findViewById(R.id.tablayout)).getTabAt(2).select();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ttf_llt).getVisibility());
        RecyclerView fonts = page.findViewById(R.id.ttf_rv);
        // Six font rows and a downloaded serif.ttf are needed before a font tap can act.
        await(() -> fonts.getChildCount() == 6 && DownloadUtil.fileIsExists(DownloadUtil.destFileDir + "serif.ttf"));
        click(fonts.getChildAt(2));
        // Tapping a font before any text exists only shows this toast.
        assertEquals("请先添加文字！", ShadowToast.getTextOfLatestToast());
        addText("你好");
        // The colour is checked before and after the tap on colour tag 4, so the green must come
        // from that tap.
        assertFalse(EditEmojiTest.hasGreen(EditEmojiTest.snapshot(canvas)));
        click(((TagFlowLayout) page.findViewById(R.id.flowlayout_color)).getChildAt(4));
        assertTrue(EditEmojiTest.hasGreen(EditEmojiTest.snapshot(canvas)));
        Bitmap plain = EditEmojiTest.snapshot(canvas);
        click(fonts.getChildAt(2));
        click(box(R.id.jiacu_cb));
        // Bold must change the rendered canvas compared with the plain snapshot taken before it.
        assertFalse(plain.sameAs(EditEmojiTest.snapshot(canvas)));
        assertFalse(box(R.id.xiahuaxian_cb).isClickable());
        // An empty string still adds a second text, and its checkbox appears and takes the check.
        addText("");
        assertEquals(View.VISIBLE, box(R.id.text2_cb).getVisibility());
        assertTrue(box(R.id.text2_cb).isChecked() && !box(R.id.text1_cb).isChecked());
        click(page.findViewById(R.id.add_text_tv));
        assertEquals("最多添加两条文字！", ShadowToast.getTextOfLatestToast());
        // At two texts the add button shows the toast instead of opening a dialog, so the newest
        // dialog is the earlier, closed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(box(R.id.text1_cb));
        assertEquals("你好", canvas.getSelectedTO().getText());
        click(box(R.id.body_cb));
        List<ImageObject> items = canvas.getImgLists();
        // The selected body is read from the end of the list.
        ImageObject body = items.get(items.size() - 1);
        assertTrue(body.isBody() && body.isSelected());

        OperateViewTest.tapHandle(canvas, body);
        // Body, face and two texts made four items; deleting the body leaves three, and its
        // checkbox is hidden.
        assertEquals(3, items.size());
        assertEquals(View.GONE, box(R.id.body_cb).getVisibility());
        OperateViewTest.tap(canvas, items.get(0));
        // Tapping the first remaining item selects the face part, so the face checkbox is checked.
        assertTrue(box(R.id.face_cb).isChecked());
    }

    @Test
    public void aPartThatFailsToLoadClosesTheWaitingDialog() throws Exception {
        RecyclerView parts = page.findViewById(R.id.body_rv);
        await(() -> parts.getChildCount() == 3);
        // Clearing Glide's memory cache forces the click to fetch the part from the network, which
        // TestSupport.down has just taken away.
        Glide.get(page.getContext()).clearMemory();
        TestSupport.down();
        click(parts.getChildAt(2));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed load adds nothing to the canvas.
        assertEquals(0, canvas.getImgLists().size());
    }

    @Test
    public void theGeneratedEmojiIsSharedAndSavedAsDrawn() throws Exception {
        pick(R.id.body_rv, 0, 1);
        ((XTabLayout) page.findViewById(R.id.tablayout)).getTabAt(1).select();
        pick(R.id.face_rv, 0, 2);

        click(page.findViewById(R.id.gen_new_tv));
        GenDialog dialog = (GenDialog) ShadowDialog.getLatestDialog();
        // assertSame requires the dialog to show the same Bitmap object it returns, not a copy.
        assertSame(dialog.getBitmap(), ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageview)).getDrawable()).getBitmap());
        click(dialog.findViewById(R.id.share_qq_iv));
        // The share is checked through the first log line under the ShareAction tag.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to QQ: UMImage(android.graphics.Bitmap"));

        // A second generate opens a new dialog for the save path.
        click(page.findViewById(R.id.gen_new_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save_tv));
        byte[] png = Files.readAllBytes(EmojiDialogTest.saved(".png").toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved image is 364 pixels wide, so x = 182 is its centre column, where both centred
        // parts are sampled.
        assertEquals(364, saved.getWidth());
        // The face part (#FFD54F) above the body part (#8D6E63), both centred on the canvas.
        assertEquals(Color.parseColor("#FFD54F"), saved.getPixel(182, 127));
        assertEquals(Color.parseColor("#8D6E63"), saved.getPixel(182, 234));
    }
}
