/*
 * A comment bar built from an EditText and a send button inflated from view_comment, with two
 * modes set by setCanComment. In one mode the field is editable and the send button is shown; in
 * the other the field only takes taps and the send button is hidden. Taps on either view go to the
 * OnClickListener given to setListener, and with no listener they are ignored. The mode comes from
 * the canComment XML attribute or can be changed later in code.
 */
package cn.aldevia.workgo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.aldevia.workgo.R;

public class CommentView extends ConstraintLayout implements View.OnClickListener {

    private View vCommentContent;
    private EditText etComment;
    private TextView tvSend;
    private OnClickListener listener;

    public interface OnClickListener {
        void onEditTextClick();

        /**
         * Receives the EditText itself rather than its text, so the caller can read or clear it.
         */
        void onSendClick(EditText view);
    }

    public CommentView(@NonNull Context context) {
        this(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        inflate(context, R.layout.view_comment, this);
        vCommentContent = findViewById(R.id.v_comment_content);
        etComment = findViewById(R.id.edit_comment);
        tvSend = findViewById(R.id.tv_send);
        // The listeners are set before the mode is applied because setOnClickListener makes a view
        // clickable. setCanComment runs later and can make the field non-clickable again in the
        // editable mode.
        tvSend.setOnClickListener(this);
        etComment.setOnClickListener(this);

        /* 获取属性值 */
        if (attrs != null) {
            // Reads canComment, defaulting to false. Without attrs,
            // setCanComment is never called and the layout's own settings stay.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentView, defStyleAttr, 0);
            try {
                boolean canComment = typedArray.getBoolean(R.styleable.CommentView_canComment, false);
                setCanComment(canComment);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setCanComment(boolean canComment) {
        if (canComment) {
            etComment.setInputType(InputType.TYPE_CLASS_TEXT);
            etComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_huifu_nor_26, 0, 0, 0);
            etComment.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            etComment.setClickable(false);
            tvSend.setVisibility(VISIBLE);
        } else {
            // With TYPE_NULL the field asks the input method for no editing. In this mode it acts
            // as a tappable prompt that reports onEditTextClick, and the send button is GONE.
            etComment.setInputType(InputType.TYPE_NULL);
            etComment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            etComment.setGravity(Gravity.CENTER);
            etComment.setClickable(true);
            tvSend.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_comment:
                if (listener != null) listener.onEditTextClick();
                break;

            case R.id.tv_send:
                if (listener != null) listener.onSendClick(etComment);
                break;
        }
    }
}
