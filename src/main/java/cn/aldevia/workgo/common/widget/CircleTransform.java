/*
 * Glide calls transform with the loaded bitmap and keeps the returned one. The centre square is
 * copied out, then drawn through a clamped shader as a filled, anti-aliased circle on a pooled or
 * new ARGB_8888 bitmap of that square's size, leaving the corners transparent.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the image's centre square into a circle.
 */
public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The square's side is the shorter edge, and it is centred on the longer one. For a
        // 300x200 source, size is 200, x is (300-200)/2 = 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // A pooled bitmap of the right size is reused when there is one. The result's size follows
        // the source's shorter side, not outWidth or outHeight.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        // createBitmap can hand back the source itself when the square covers all of it, so only a
        // separate copy is recycled here.
        if (square != source) square.recycle();
        return result;
    }

    @Override
    public String getId() {
        // Every instance gives the same id, since the transformation has no settings.
        return getClass().getName();
    }
}
