/*
 * Robolectric tests of the feedback screen against the stub server. The main test first saves a 40
 * by 40 picture to the gallery so that the image selector has exactly one entry. It then checks
 * that submit refuses missing text and a missing picture, and that the counter shows the
 * characters left out of 100 and turns red at zero. It ends by picking the picture and seeing the
 * feedback reach the server. The second test checks that the screen's first ImageView closes it.
 */
package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;
import static com.minenia.emojifactory.TestSupport.click;
import static com.minenia.emojifactory.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.emojifactory.activity.FeedbackActivity;
import com.minenia.emojifactory.custom.utils.ImageSaveUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import emojiserver.EmojiServer;

/** The feedback screen, with a picture from the image selector. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void itCountsRefusesWhatIsMissingAndSubmitsWithAPicture() throws Exception {
        EmojiServer server = TestSupport.server();
        MainActivity main = TestSupport.launch();
        // Gives the selector's grid exactly one child to pick.
        ImageSaveUtil.saveImageToGallery(main, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        main.startActivity(new Intent(main, FeedbackActivity.class));
        FeedbackActivity feedback = TestSupport.follow(main);
        View screen = feedback.getWindow().getDecorView();
        // The submit button is found by its label, not by an id.
        Button submit = find(screen, Button.class, b -> b.getText().toString().equals("提交"));
        EditText text = feedback.findViewById(R.id.edit_text);
        TextView counter = feedback.findViewById(R.id.et_num_tv);

        click(submit);
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        // A text of 100 characters leaves 0 of 100 and turns the counter red; the 5-character text
        // below leaves 95.
        text.setText("x".repeat(100));
        assertEquals("0/100", counter.getText().toString());
        assertEquals(feedback.getColor(R.color.edittext_color_red), counter.getCurrentTextColor());
        text.setText("表情很好用");
        assertEquals("95/100", counter.getText().toString());
        click(submit);
        assertEquals("请输入反馈图片！", ShadowToast.getTextOfLatestToast());

        RecyclerView pictures = feedback.findViewById(R.id.img_rv);
        // The first cell of the picture list opens the image selector activity.
        click(pictures.getChildAt(0).findViewById(R.id.upload_info_iv));
        Activity picker = TestSupport.follow(feedback);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, g -> true);
        await(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // After one pick, the confirm button's label carries the count 1/3.
        click(find(picker.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals("确定(1/3)")));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed to the feedback screen by hand, with the picker's own
        // intent as the request.
        shadowOf(feedback).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestSupport.idle(200);
        // The list grows from one item to two after one picture is picked.
        assertEquals(2, pictures.getAdapter().getItemCount());
        await(() -> ((ImageView) pictures.getChildAt(0).findViewById(R.id.upload_info_iv)).getDrawable() != null);

        click(submit);
        await(feedback::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
        // The stub server records the feedback text prefixed with the app version 1.0.1.
        assertTrue(server.feedback.contains("1.0.1: 表情很好用"));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        TestSupport.server();
        MainActivity main = TestSupport.launch();
        main.startActivity(new Intent(main, FeedbackActivity.class));
        FeedbackActivity feedback = TestSupport.follow(main);

        // The first ImageView in the screen's view tree is the one that closes it.
        click(find(feedback.getWindow().getDecorView(), ImageView.class, v -> true));
        assertTrue(feedback.isFinishing());
    }
}
