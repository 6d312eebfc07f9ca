package com.minenia.emojifactory.custom.watermark;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Makes the items of an OperateView and places them. quadrant 5 centres the item in the view;
 * quadrant 3 centres it on x, y pixels above the bottom of the view.
 */
public class OperateUtils {

    public OperateUtils(Activity activity) {
    }

    public TextObject getTextObject(String text, OperateView operateView, int quadrant, int x, int y) {
        TextObject textObject = new TextObject(text);
        place(textObject, operateView, quadrant, x, y);
        return textObject;
    }

    public ImageObject getImageObject(Bitmap bitmap, OperateView operateView, int quadrant, int x, int y, String url) {
        ImageObject imageObject = new ImageObject(bitmap);
        imageObject.setUrl(url);
        place(imageObject, operateView, quadrant, x, y);
        return imageObject;
    }

    private void place(ImageObject item, OperateView operateView, int quadrant, int x, int y) {
        int width = operateView.bgBmp.getWidth(), height = operateView.bgBmp.getHeight();
        if (quadrant == 5) {
            item.moveTo(width / 2f, height / 2f);
        } else {
            item.moveTo(x, height - y);
        }
    }
}
