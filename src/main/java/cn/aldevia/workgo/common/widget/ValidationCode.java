/*
 * Draws a random code of letters and digits as a custom View, with each character rotated and
 * colored at random, optionally over 150 noise dots and two curves. The constructor reads the
 * styled attributes first, then init() generates the first code and measures its pixel width. That
 * width drives both the measured size and the character spacing in onDraw. Each onDraw re-reads
 * the view size and, when noise is on, rebuilds the dots and curves, so they change on every
 * redraw. A touch-down replaces the code and redraws, and getCodeString returns the code currently
 * shown.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.aldevia.workgo.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Desc: 图片验证码
 */
public class ValidationCode extends View {
    /**
     * Length of every generated code. It comes from the codeCount attribute and defaults to 4.
     */
    private int codeCount;
    /**
     * Pixel width of the first code, measured once in init with textPaint. A new code from a touch
     * does not update it, so measuring and spacing keep using the first code's width.
     */
    private float textWidth;
    private float textSize;
    /**
     * width and height are copied from the laid-out size at the start of every draw, so they are 0
     * until layout has run.
     */
    private int width;
    private int height;
    private String codeString;
    private Paint pointPaint;
    private Paint textPaint;
    private Paint pathPaint;
    /**
     * When false, pointPaint and pathPaint are never created and points and paths stay empty, so
     * the noise loops in onDraw have nothing to draw.
     */
    private boolean isShowDisturb;

    /**
     * Noise dot positions. initData clears and refills them with 150 entries on each draw.
     */
    private ArrayList<PointF> points = new ArrayList<>();

    private Random random = new Random();

    /**
     * The two noise curves, rebuilt on each draw.
     */
    private ArrayList<Path> paths = new ArrayList<>();

    public ValidationCode(Context context) {
        this(context, null);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: init reads codeCount, textSize and isShowDisturb, so the attributes must
     * be loaded first.
     */
    public ValidationCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrValues(context, attrs);
        init();
    }

    private void getAttrValues(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidationCode);
        try {
            codeCount = a.getInteger(R.styleable.ValidationCode_codeCount, 4);
            // The default is 20sp converted to pixels with the display metrics. On a 3x density
            // screen, for example, that gives 60px.
            textSize = a.getDimension(R.styleable.ValidationCode_codeTextSize, a.getDimensionPixelSize(R.styleable.ValidationCode_codeTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics())));
            isShowDisturb = a.getBoolean(R.styleable.ValidationCode_isShowDisturb, false);
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no size constraint, both desired sizes come from textWidth, which is why init must
        // measure before the first layout.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Noise is regenerated here, so every invalidate reshuffles the dots and curves.
        initData();
        int count = codeString.length();
        // This spreads the measured width evenly over the characters. For example, with textWidth
        // 80 and 4 characters, averageWidth is 20 and the characters start at x = 30, 62, 94 and
        // 126 (30 + (i-1)*20*1.6).
        float averageWidth = textWidth / count;
        for (int i = 1; i <= count; i++) {
            //draw string
            int degree = random.nextInt(15);
            if (random.nextInt(2) != 1) {
                degree = -degree;
            }
            // save/restore keeps one character's rotation about the view center from adding up
            // onto the next.
            canvas.save();
            canvas.rotate(degree, width / 2, height / 2);
            // Each channel falls in 20..219, which keeps colors away from the very darkest and
            // lightest values.
            textPaint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            // The baseline sits at two thirds of the height, leaving room for the glyph above it.
            canvas.drawText(String.valueOf(codeString.charAt(i - 1)), 30 * 1.0f + (i - 1) * averageWidth * 1.6f, height * 2 / 3.0f, textPaint);
            canvas.restore();
        }

        // draw point
        for (PointF p : points) {
            pointPaint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            canvas.drawPoint(p.x, p.y, pointPaint);
        }

        //draw line
        for (Path path : paths) {
            pathPaint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            canvas.drawPath(path, pathPaint);
        }
    }

    private void initData() {
        height = getHeight();
        width = getWidth();
        if (isShowDisturb) {
            points.clear();
            for (int i = 0; i < 150; i++) {
                // Each offset is nextInt(size) + 10, so x spans 10..width+9 and y spans
                // 10..height+9.
                points.add(new PointF(random.nextInt(width) + 10, random.nextInt(height) + 10));
            }
            paths.clear();
            for (int i = 0; i < 2; i++) {
                Path path = new Path();

                //start
                int x1 = random.nextInt(width / 3) + 10;
                int y1 = random.nextInt(height / 3) + 10;
                //end
                int x2 = random.nextInt(width / 2) + width / 2 - 10;
                int y2 = random.nextInt(height / 2) + height / 2 - 10;
                //controllor
                int cX = Math.abs(x2 - x1) / 2;
                int cY = Math.abs(y2 - y1) / 2;
                path.moveTo(x1, y1);
                path.quadTo(cX, cY, x2, y2);

                paths.add(path);
            }
        }
    }

    private void init() {
        codeString = getCharAndNumr(codeCount);
        textPaint = new Paint();
        textPaint.setStrokeWidth(3f);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // The noise paints exist only when noise is enabled, matching the empty lists that onDraw
        // then skips.
        if (isShowDisturb) {
            pointPaint = new Paint();
            pointPaint.setStrokeWidth(6f);
            pointPaint.setStrokeCap(Paint.Cap.ROUND);

            pathPaint = new Paint();
            pathPaint.setStrokeWidth(5f);
            // This gray is replaced by a random color before each path is drawn.
            pathPaint.setColor(Color.GRAY);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // The measurement runs after setTextSize so the width reflects the configured size.
        textWidth = textPaint.measureText(codeString);

    }

    /**
     * For each position a coin flip chooses between a letter and a digit, and letters get a second
     * flip for case. A length of 0 or less returns an empty string. Each call uses its own Random.
     */
    public static String getCharAndNumr(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            // charOrNum can only be "char" or "num", so exactly one branch runs per position.
            if ("char".equalsIgnoreCase(charOrNum)) // 字符串
            {
                // 65 and 97 begin the ASCII uppercase and lowercase alphabets, and adding
                // nextInt(26) picks one of their 26 letters.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /**
     * This is the code currently on screen, which a caller compares against the user's input.
     */
    public String getCodeString() {
        return codeString;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The new code is drawn by invalidate, which also reshuffles the noise, but
                // textWidth and the layout size stay those of the first code.
                codeString = getCharAndNumr(codeCount);
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    private int measureWidth(int widthMeasureSpec) {
        // The desired width is 1.8 times the text width. For example, 80px of text asks for 144px.
        int result = (int) (textWidth * 1.8f);
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the parent's size as is, AT_MOST caps the desired size, and UNSPECIFIED
        // keeps the desired size.
        if (specMode == MeasureSpec.EXACTLY)  //相当于我们设置为match_parent或者为一个具体的值
        {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST)  //相当于我们设置为wrap_content
        {
            result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        // The desired height is the text width divided by 1.6. For example, 80px of text asks for
        // 50px.
        int result = (int) (textWidth / 1.6f);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // Same three-way choice as measureWidth: the exact size, the desired size capped by the
        // limit, or the desired size when unconstrained.
        if (specMode == MeasureSpec.EXACTLY)  //相当于我们设置为match_parent或者为一个具体的值
        {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST)  //相当于我们设置为wrap_content
        {
            result = Math.min(result, specSize);
        }
        return result;
    }
}
