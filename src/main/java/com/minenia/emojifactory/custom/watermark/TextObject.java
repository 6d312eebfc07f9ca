package com.minenia.emojifactory.custom.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.minenia.emojifactory.custom.utils.DownloadUtil;

/**
 * A text on the OperateView. Its setters take effect on commit(), which renders the text into
 * the item's bitmap around the same centre.
 */
public class TextObject extends ImageObject {

    private static final int PADDING = 6;

    private String text;
    private int color = Color.BLACK;
    private String typeface;
    private int textSize = 40;
    private boolean bold, italic, underscore;

    public TextObject(String text) {
        super(null);
        this.text = text;
        commit();
    }

    public void commit() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // A font applies once DownloadUtil has put its file in place; until then, the default.
        String fontFile = DownloadUtil.destFileDir + typeface + ".ttf";
        if (typeface != null && DownloadUtil.fileIsExists(fontFile)) {
            paint.setTypeface(Typeface.createFromFile(fontFile));
        }
        paint.setFakeBoldText(bold);
        paint.setTextSkewX(italic ? -0.25f : 0);
        paint.setUnderlineText(underscore);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // An empty text keeps a small blank area, so it can still be seen, tapped and retyped.
        int width = (int) Math.max(paint.measureText(text), textSize / 2f) + 2 * PADDING + (italic ? textSize / 4 : 0);
        int height = (int) Math.ceil(fm.descent - fm.ascent) + 2 * PADDING;
        srcBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(srcBm).drawText(text, PADDING, PADDING - fm.ascent, paint);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The name of a font in DownloadUtil.destFileDir, without ".ttf"; null for the default face.
     */
    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderscore(boolean underscore) {
        this.underscore = underscore;
    }
}
