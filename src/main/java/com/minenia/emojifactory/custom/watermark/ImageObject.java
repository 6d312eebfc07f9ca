package com.minenia.emojifactory.custom.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A picture on the OperateView, kept by its centre. The url tells the callers' items apart.
 */
public class ImageObject {

    protected Bitmap srcBm;
    protected float centerX, centerY;
    private String url;
    private boolean selected;
    private boolean body;

    public ImageObject(Bitmap srcBm) {
        this.srcBm = srcBm;
    }

    RectF getRect() {
        float halfW = srcBm.getWidth() / 2f, halfH = srcBm.getHeight() / 2f;
        return new RectF(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
    }

    void moveTo(float x, float y) {
        centerX = x;
        centerY = y;
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(srcBm, centerX - srcBm.getWidth() / 2f, centerY - srcBm.getHeight() / 2f, null);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A body stays beneath the faces and texts, whatever its place in the list.
     */
    public boolean isBody() {
        return body;
    }

    public void setBody(boolean body) {
        this.body = body;
    }
}
