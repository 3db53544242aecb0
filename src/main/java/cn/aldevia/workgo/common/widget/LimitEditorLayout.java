/*
 * A vertical layout that moves the first EditText declared inside it into an editor container,
 * with a count indicator aligned right in a second container below it. A TextWatcher is created
 * when the EditText is taken in and is registered only while the layout is attached to a window.
 * On each edit it applies the limit: in MODE_AT_MOST it cuts the text to maxCount and shows
 * current/max; in MODE_AT_LEAST it only reports whether minCount is reached. Every edit is also
 * reported to the OnLimitTriggerListener, if one is set.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.workgo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LimitEditorLayout extends LinearLayout{

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
        MODE_AT_LEAST,
        MODE_AT_MOST
    })
    public @interface LimitMode{

    }
    /**
     * 模式：至少 minCount
     */
    public static final int MODE_AT_LEAST = 0;
    /**
     * 模式：最多 maxCount
     */
    public static final int MODE_AT_MOST = 1;

    @Nullable
    private OnLimitTriggerListener  limitTriggerListener;
    private EditText            editText;
    private TextWatcher         textWatcher;
    private TextView  indicatorTextView;
    private int       minCount;
    private String    minCountFormatter;
    //数字字数限制总数
    private int       maxCount;
    /**
     * Formatted with two integers, the shown count and maxCount, so the default gives "3/10". A
     * custom format with more than two placeholders makes String.format throw. minCountFormatter
     * gets only minCount.
     */
    private String    maxCountFormatter;
    @LimitMode
    private int       limitMode;

    //字数限制提示语的边距
    private int indicatorMarginLeft = 0;
    private int indicatorMarginTop =0;
    private int indicatorMarginRight =0;
    private int indicatorMarginBottom =0;

    /**
     * 字数限制提示的字体大小
     */
    private int     countIndicatorSize;
    /**
     * 字数限制提示的字体颜色
     */
    private int     countIndicatorColor;
    private FrameLayout editorContainer;
    private FrameLayout indicatorContainer;

    public LimitEditorLayout(Context context) {
        this(context, null);
    }

    public LimitEditorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are min 0, max 0, MODE_AT_MOST, 12sp text,
     * black text and zero margins.
     */
    public LimitEditorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .LimitEditorLayout, defStyleAttr, 0);

        minCount = typedArray.getInt(R.styleable.LimitEditorLayout_minCount, 0);
        minCountFormatter = typedArray.getString(R.styleable.LimitEditorLayout_minCountFormatter);
        if(TextUtils.isEmpty(minCountFormatter)){
            minCountFormatter = "最少输入%d个字";
        }
        // maxCount defaults to 0, so in MODE_AT_MOST any typed text is cut back to empty and the
        // indicator shows "0/0" unless a limit is set.
        maxCount = typedArray.getInt(R.styleable.LimitEditorLayout_maxCount, 0);
        maxCountFormatter = typedArray.getString(R.styleable.LimitEditorLayout_maxCountFormatter);
        if(TextUtils.isEmpty(maxCountFormatter)){
            maxCountFormatter = "%d/%d";
        }

        limitMode = typedArray.getInt(R.styleable.LimitEditorLayout_limitMode, MODE_AT_MOST);
        countIndicatorSize = typedArray.getDimensionPixelSize(R.styleable.LimitEditorLayout_countIndicatorSize, resolveUnit
                (TypedValue.COMPLEX_UNIT_SP, 12));
        countIndicatorColor = typedArray.getColor(R.styleable.LimitEditorLayout_countIndicatorColor, Color
                .BLACK);
        indicatorMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.LimitEditorLayout_indicatorMarginLeft, 0);
        indicatorMarginTop = typedArray.getDimensionPixelOffset(R.styleable.LimitEditorLayout_indicatorMarginTop, 0);
        indicatorMarginRight = typedArray.getDimensionPixelOffset(R.styleable.LimitEditorLayout_indicatorMarginRight, 0);
        indicatorMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.LimitEditorLayout_indicatorMarginBottom, 0);
        typedArray.recycle();

        editorContainer = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This call goes through the addView override below. editorContainer is already assigned
        // and is not an EditText, so it is added normally.
        addView(editorContainer,lp);
        indicatorContainer = new FrameLayout(context);
        addView(indicatorContainer,lp);

        indicatorTextView = new TextView(context);
        indicatorTextView.setTextColor(countIndicatorColor);
        // The size is already in pixels, from getDimensionPixelSize or resolveUnit, so the unit
        // must be PX; using SP here would scale it a second time.
        indicatorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,countIndicatorSize);
        // In MODE_AT_MOST the indicator starts at "0/max".
        if(limitMode == MODE_AT_MOST) {
            indicatorTextView.setText(String.format(maxCountFormatter, 0, maxCount));
        }else{
            indicatorTextView.setText(String.format(minCountFormatter,minCount));
        }

        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLp.gravity = Gravity.RIGHT;
        indicatorLp.setMargins(indicatorMarginLeft,indicatorMarginTop,indicatorMarginRight,indicatorMarginBottom);
        indicatorContainer.addView(indicatorTextView, indicatorLp);
    }

    public void setIndicatorMargin(){

    }

    public void setOnLimitTriggerListener(@Nullable OnLimitTriggerListener listener){
        limitTriggerListener = listener;
    }

    public void setIndicatorText(@Nullable String text){
        if(indicatorTextView != null){
            // This text is replaced at the next text change, when the watcher writes the count
            // again.
            indicatorTextView.setText(text);
        }
    }

    public void setCountIndicatorColor(@ColorRes int countIndicatorColor) {
        if(indicatorTextView != null){
            // Takes a color resource id and resolves it with ContextCompat, whereas the XML
            // attribute holds a color value.
            indicatorTextView.setTextColor(ContextCompat.getColor(getContext(), countIndicatorColor));
        }
    }

    public void setLimitMode(@LimitMode int mode){
        // This setter and the limit and formatter setters below only store the value. The
        // indicator is not redrawn until the next text change, e.g. after setMaxCount(20) it keeps
        // showing "0/10" until the user types.
        limitMode = mode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCountFormatter(String maxCountFormatter) {
        this.maxCountFormatter = maxCountFormatter;
    }

    public void setMinCountFormatter(String minCountFormatter) {
        this.minCountFormatter = minCountFormatter;
    }

    public EditText getEditText(){
        return editText;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from XML arrive through this overload, which the other addView
        // variants also reach. The first EditText goes into editorContainer, any later EditText is
        // dropped without being added, and other views are added to this layout as usual.
        if(child instanceof EditText){
            if(editorContainer.getChildCount() == 0) {
                editorContainer.addView(child, 0, new FrameLayout.LayoutParams(params));
                setupEditText((EditText) child);
            }
        }else {
            super.addView(child, index, params);
        }
    }

    private void setupEditText(EditText editText) {
        // Only creates the watcher. It is registered in onAttachedToWindow, so text set before
        // attachment, such as XML initial text, is not checked.
        this.editText = editText;
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                if(limitMode == MODE_AT_MOST) {
                    if(count > maxCount && LimitEditorLayout.this.editText != null){
                        // setText runs afterTextChanged again while the watcher is registered, so
                        // one over-long edit is handled twice. E.g. with maxCount 10 and 12
                        // characters pasted, the nested call sees 10 and shows "10/10"; this call
                        // then finishes with count 12, also shows "10/10", and onTrigger fires
                        // with true both times.
                        LimitEditorLayout.this.editText.setText(s.subSequence(0,maxCount));
                        LimitEditorLayout.this.editText.setSelection(maxCount);
                    }
                    if(indicatorTextView != null){
                        indicatorTextView.setText(String.format(maxCountFormatter, count > maxCount ? maxCount : count, maxCount));
                    }
                    if(limitTriggerListener != null){
                        // reached is true at exactly maxCount as well as above it, e.g. 10 of 10.
                        limitTriggerListener.onTrigger(limitMode,count >= maxCount);
                    }
                }else if(limitMode == MODE_AT_LEAST){
                    if(indicatorTextView != null){
                        // Shows the fixed minimum message rather than the current count, so for
                        // minCount 5 the indicator reads the same at 3 or 7 characters. Only
                        // onTrigger tells them apart: false for 3, true for 5 or more.
                        indicatorTextView.setText(String.format(minCountFormatter, minCount));
                    }
                    if(limitTriggerListener != null){
                        limitTriggerListener.onTrigger(limitMode,count >= minCount);
                    }
                }
            }
        };
    }

    /**
     * @param unit Unit.
     * @param value Value.
     * @return Result.
     */
    private int resolveUnit(int unit ,int value){
        // applyDimension returns a float that is cut to an int here, e.g. 12sp at a scale factor
        // of 2.75 is 33px, and any fraction is dropped.
        return (int) TypedValue.applyDimension(unit,value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(editText != null){
            // Adding the watcher on attach and removing it on detach means it runs only while the
            // layout is attached, and it starts again if the layout is reattached.
            editText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(editText != null){
            editText.removeTextChangedListener(textWatcher);
        }
        super.onDetachedFromWindow();
    }

    public interface OnLimitTriggerListener{
        /**
         * Trigger limit.
         * @param mode Mode. see {@link #MODE_AT_MOST},{@link #MODE_AT_LEAST}
         * @param reached True when limit reached.
         */
        void onTrigger(@LimitMode int mode, boolean reached);
    }
}
