package com.minenia.emojifactory;

import static com.minenia.emojifactory.TestSupport.await;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone does, through the manifest's launcher activity, against the running
 * stub server (system property emojifactory.server); prints the first screen's texts once it has
 * loaded and saves a screenshot of it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = TestSupport.launch();

        // Loaded: the hot grid has its rows, and each picture on the screen has arrived.
        RecyclerView grid = main.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        await(() -> grid.getChildCount() > 0 && TestSupport.find(grid, ImageView.class, v -> v.getDrawable() == null) == null);
        List<String> texts = new ArrayList<>();
        TestSupport.texts(main.getWindow().getDecorView(), texts);
        System.out.println("Screen texts: " + texts);

        View decor = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File file = new File("target/screenshots/start.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
