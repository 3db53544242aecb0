// Stand-in for RichText (com.zzhoujay.richtext), written for this project: only what the app calls.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/** RichText.from(html).into(textView): the HTML via android.text.Html, links clickable, pictures by Glide 3. */
public class RichText {
    public static boolean debugMode;
    private static File cacheDir;
    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    /** Makes the directory the pictures' cache lives in (Glide keeps the pictures themselves). */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        if (!cacheDir.exists() && !cacheDir.mkdirs() && debugMode) Log.d("RichText", "no cache dir " + cacheDir);
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText into(final TextView textView) {
        Html.ImageGetter images = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                final LevelListDrawable picture = new LevelListDrawable();
                Glide.with(textView.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        int w = bitmap.getWidth(), h = bitmap.getHeight();
                        if (max > 0 && w > max) {
                            h = h * max / w;
                            w = max;
                        }
                        picture.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                        picture.setLevel(1);
                        picture.setBounds(0, 0, w, h);
                        textView.setText(textView.getText());
                    }
                });
                return picture;
            }
        };
        if (debugMode) Log.d("RichText", source);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, images, null)
                : Html.fromHtml(source, images, null));
        return this;
    }
}
