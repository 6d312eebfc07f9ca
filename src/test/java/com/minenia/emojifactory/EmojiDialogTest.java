/*
 * Robolectric tests of the dialog that opens on a tap on an emoji in the hot grid, run against the
 * stub server. setUp launches the app and waits for the grid. open taps a row and checks that an
 * EditDialog is showing. saved waits for the single file written under Pictures/EmojiFactory and
 * checks the toast that names it. The tests cover sharing, the edit button, closing, saving a GIF
 * unchanged and saving another picture as PNG.
 */
package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.emojifactory.activity.EditEmojiActivity;
import com.minenia.emojifactory.custom.dialog.EditDialog;
import com.minenia.emojifactory.fragment.hot.HotProductFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The emoji dialog that a tap on a grid's emoji opens. */
@RunWith(RobolectricTestRunner.class)
public class EmojiDialogTest {

    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        main = TestSupport.launch();
        grid = fragment(main, HotProductFragment.class).getView().findViewById(R.id.recyclerView);
        // More than two rows are needed because the save tests open rows 0 and 1.
        await(() -> grid.getChildCount() > 2);
    }

    private Dialog open(int position) throws Exception {
        click(grid.getChildAt(position));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an EditDialog and must still be showing.
        assertTrue(dialog instanceof EditDialog && dialog.isShowing());
        return dialog;
    }

    /** Waits for the one picture saved in the app's folder under Pictures. */
    static File saved(String suffix) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "EmojiFactory");
        // The wait ends only when the folder holds exactly one file with the expected ending, so a
        // second file or a wrong format times out.
        await(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].getName().endsWith(suffix));
        File file = dir.listFiles()[0];
        assertEquals("已保存到相册：" + file.getName(), ShadowToast.getTextOfLatestToast());
        return file;
    }

    @Test
    public void itSharesOpensTheEditorAndCloses() throws Exception {
        Dialog dialog = open(0);
        click(dialog.findViewById(R.id.share_qq_iv));
        assertFalse(dialog.isShowing());
        // Sharing closes the dialog and can be seen only in the ShareAction log, whose first entry
        // names QQ and an http picture address.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to QQ: UMImage(http"));

        // Each button needs a newly opened dialog, because the previous one has closed.
        click(open(0).findViewById(R.id.share_wechat_iv));
        assertEquals("请安装微信后再试！", ShadowToast.getTextOfLatestToast());

        click(open(0).findViewById(R.id.edit_tv));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditEmojiActivity.class.getName(), edit.getComponent().getClassName());
        // Row 0 is emoji id 1, which the editor receives as its id extra.
        assertEquals(1, edit.getIntExtra("id", 0));

        dialog = open(0);
        click(dialog.findViewById(R.id.dialog_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itSavesAGifAsItIs() throws Exception {
        click(open(1).findViewById(R.id.save_iv));

        byte[] gif = Files.readAllBytes(saved(".gif").toPath());
        // The saved file of row 1 begins with the GIF8 signature, so its bytes were written as a
        // GIF.
        assertEquals("GIF8", new String(gif, 0, 4, "US-ASCII"));
    }

    @Test
    public void itSavesOtherPicturesAsPng() throws Exception {
        click(open(0).findViewById(R.id.save_iv));

        byte[] png = Files.readAllBytes(saved(".png").toPath());
        // The picture of row 0 is decoded back from the PNG file and must be 240 pixels wide.
        assertEquals(240, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}
