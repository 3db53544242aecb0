/*
 * The layout is inflated into this LinearLayout, and applyAttrs copies the XML attributes to the
 * inner EditText. Only then are the watcher and clear handler attached, and the clear button's
 * visibility is set by hand. Text typed, set from code or cleared all pass through
 * afterTextChanged, which keeps the button and the listener in step. The inner EditText's state is
 * kept out of the id-based save, and the text goes into this view's own Bundle instead.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.aldevia.workgo.R;

/**
 * A text box with a one-key clear button, shown while the box holds text. The listener hears
 * every change (empty or not) and each clear. android:hint, text, inputType, maxLength,
 * textSize, textColor and textColorHint on this view go to the inner EditText.
 */
public class OnekeyEditTextView extends LinearLayout {

    public interface OnOnekeyClearListener {
        void onClearKeywords();

        void onTextChanged(boolean isEmpty);
    }

    private EditText etContent;
    private ImageView ivClear;
    private OnOnekeyClearListener listener;

    public OnekeyEditTextView(Context context) {
        this(context, null);
    }

    public OnekeyEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnekeyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout's views become children of this view, so the findViewById calls below find
        // them.
        inflate(context, R.layout.widget_onekey_edit_text, this);
        etContent = findViewById(R.id.onekey_et_content);
        ivClear = findViewById(R.id.onekey_iv_clear);
        // Attributes are applied before the watcher is attached, so text from android:text fires
        // no change. That is why the button's visibility is set by hand at the end of the
        // constructor.
        applyAttrs(context, attrs, defStyleAttr);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change reports only whether the box is empty. Typing "a" into an empty box
                // gives false, and deleting it gives true.
                boolean empty = s.length() == 0;
                ivClear.setVisibility(empty ? GONE : VISIBLE);
                if (listener != null) listener.onTextChanged(empty);
            }
        });
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box runs afterTextChanged first. The listener therefore hears
                // onTextChanged(true) and the button hides before onClearKeywords is called.
                etContent.setText("");
                if (listener != null) listener.onClearKeywords();
            }
        });
        // This sets the starting visibility, since the watcher missed any text set from
        // attributes.
        ivClear.setVisibility(etContent.length() == 0 ? GONE : VISIBLE);
    }

    private void applyAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) return;
        // Passing defStyleAttr lets a theme style supply values that the layout leaves out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OnekeyEditTextView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.OnekeyEditTextView_android_textSize)) {
                // The size is read in pixels, so it is set with the pixel unit to avoid scaling it
                // again.
                etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(R.styleable.OnekeyEditTextView_android_textSize, 0));
            }
            if (a.hasValue(R.styleable.OnekeyEditTextView_android_textColor)) {
                etContent.setTextColor(a.getColorStateList(R.styleable.OnekeyEditTextView_android_textColor));
            }
            if (a.hasValue(R.styleable.OnekeyEditTextView_android_textColorHint)) {
                etContent.setHintTextColor(a.getColorStateList(R.styleable.OnekeyEditTextView_android_textColorHint));
            }
            if (a.hasValue(R.styleable.OnekeyEditTextView_android_inputType)) {
                etContent.setInputType(a.getInt(R.styleable.OnekeyEditTextView_android_inputType, 0));
            }
            // The default of -1 means no limit was given. A value of 0 is applied and lets no text
            // in. The new array replaces any filters the EditText had.
            int maxLength = a.getInt(R.styleable.OnekeyEditTextView_android_maxLength, -1);
            if (maxLength >= 0) {
                etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            CharSequence hint = a.getText(R.styleable.OnekeyEditTextView_android_hint);
            if (hint != null) etContent.setHint(hint);
            // The text is set last, after inputType and the length filter, so both already apply
            // to it.
            CharSequence text = a.getText(R.styleable.OnekeyEditTextView_android_text);
            if (text != null) etContent.setText(text);
        } finally {
            // The TypedArray is recycled even if reading one of the attributes throws.
            a.recycle();
        }
    }

    public EditText getEtContent() {
        return etContent;
    }

    public void setText(String text) {
        etContent.setText(text);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    public void setListener(OnOnekeyClearListener listener) {
        this.listener = listener;
    }

    /* The text is saved under this view's own id, since the inner EditText's id repeats. */
    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under "super" so that onRestoreInstanceState can hand it
        // back unchanged.
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putString("text", etContent.getText().toString());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super"));
            String text = bundle.getString("text");
            // A saved empty string is skipped, so the box keeps whatever text it already holds.
            if (!TextUtils.isEmpty(text)) etContent.setText(text);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view saves itself. The children, including the inner EditText, are skipped, so
        // that two of these views in one layout do not overwrite each other's saved state.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
