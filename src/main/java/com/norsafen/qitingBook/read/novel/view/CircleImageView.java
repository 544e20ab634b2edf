/*
 * Each frame, the ImageView's normal drawing goes into a bitmap the size of the view, and a circle
 * drawn on screen samples that bitmap through its shader, so only the inscribed circle shows.
 * Nothing is drawn until onSizeChanged has seen a non-zero size, or while there is no drawable.
 */
package com.norsafen.qitingBook.read.novel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn as a circle: the image is drawn off screen, then painted through a round shader. */
public class CircleImageView extends ImageView {
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            // The shader reads the very bitmap bufferCanvas draws into, so it is rebuilt only on a
            // size change.
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || buffer == null) {
            return;
        }
        // Clearing first stops the previous frame showing through transparent pixels.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(bufferCanvas);
        int w = getWidth();
        int h = getHeight();
        // A 200x100 view gives a circle of radius 50 centred at (100, 50).
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }
}
