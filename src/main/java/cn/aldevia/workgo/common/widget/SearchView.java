/*
 * The constructor inflates the layout into the bar, reads the hint and wires three listeners on
 * the inner EditText: an editor action for the search, a key listener for back and a watcher for
 * the clear button. The bar can take focus itself, and setCustomFocusable depends on this to move
 * focus out of the box. hideKeyboard serves both the search action and setCustomFocusable.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.workgo.R;

/**
 * A search box: the keyboard's search key hands the typed words to the listener, the clear
 * button empties the box, the back key while typing is passed on. android:hint sets the hint.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        void onSearchListener(String keywords);

        void onClearKeywords();

        void onBackPressed();
    }

    private EditText etContent;
    private ImageView ivClear;
    private OnSearchListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar itself can hold focus, so that the box can give it up (and takes none at start).
        setFocusableInTouchMode(true);
        // The default box background is used only when the layout or style gives the bar none.
        if (getBackground() == null) setBackgroundResource(R.drawable.widget_box_bg);
        inflate(context, R.layout.widget_search_view, this);
        etContent = findViewById(R.id.search_et_content);
        ivClear = findViewById(R.id.search_iv_clear);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetSearchView);
            // Only android:hint is read from the attributes; other attributes stay on the bar
            // itself.
            CharSequence hint = a.getText(R.styleable.WidgetSearchView_android_hint);
            if (hint != null) etContent.setHint(hint);
            a.recycle();
        }

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter counts only on its down event, so one press searches once and
                // not again on release.
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                // With no listener, the search key still counts as handled but nothing happens.
                if (search && listener != null) {
                    hideKeyboard();
                    // The words are trimmed before they are handed on, so "  coffee " arrives as
                    // "coffee" and a box of spaces arrives as "".
                    listener.onSearchListener(etContent.getText().toString().trim());
                }
                // Returning true marks the search key as handled, so the editor skips its own
                // default action.
                return search;
            }
        });
        etContent.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is reported on release, and returning false lets the key go on to its usual
                // handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                    listener.onBackPressed();
                }
                return false;
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows each change of the text. Before the first change, its
                // visibility is whatever the layout gives it.
                ivClear.setVisibility(s.length() == 0 ? GONE : VISIBLE);
            }
        });
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the watcher, which hides the button before
                // onClearKeywords is called.
                etContent.setText("");
                if (listener != null) listener.onClearKeywords();
            }
        });
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This listener is set on the inner box, so it hears the box's focus changes, not the bar's.
     */
    public void setFocusChangedListener(OnFocusChangeListener focusListener) {
        etContent.setOnFocusChangeListener(focusListener);
    }

    /**
     * True lets the box take focus (and takes it); false drops the focus and hides the keyboard.
     * The box can be tapped into again afterwards.
     */
    public void setCustomFocusable(boolean focusable) {
        if (focusable) {
            etContent.requestFocus();
        } else {
            // The bar takes focus from the box, which it can do because it is focusable in touch
            // mode.
            requestFocus();
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the box's window token, so it closes for that window.
        if (imm != null) imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }
}
