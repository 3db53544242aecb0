/*
 * Checks LimitEditorLayout's counter in two modes. Each test builds the layout from a Robolectric
 * attribute set and inserts an EditText at index 0. It reads the indicator text from the first
 * child of the view at index 1. In atMost mode, typing updates a count/max label and text past
 * maxCount is cut. In atLeast mode, the minCountFormatter text is shown and the listener reports
 * false until minCount characters are typed.
 */
package cn.aldevia.workgo.common.widget;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.aldevia.workgo.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LimitEditorLayoutTest {

    /**
     * Holds each reached flag in the order it came. JUnit gives each test a new list.
     */
    private final List<Boolean> triggers = new ArrayList<>();

    /** Builds the layout from attributes, adds an EditText as inflation would, and attaches it. */
    private LimitEditorLayout attach(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LimitEditorLayout layout = new LimitEditorLayout(activity, attrs);
        // The EditText goes at index 0, with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        layout.addView(new EditText(activity), 0, new ViewGroup.LayoutParams(-1, -2));
        layout.setOnLimitTriggerListener(new LimitEditorLayout.OnLimitTriggerListener() {
            @Override
            public void onTrigger(int mode, boolean reached) {
                triggers.add(reached);
            }
        });
        activity.setContentView(layout);
        return layout;
    }

    private static String indicator(LimitEditorLayout layout) {
        // Child 1 must be a ViewGroup whose first child is the label TextView; changing that
        // layout breaks both tests.
        return ((TextView) ((ViewGroup) layout.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    @Test
    public void atMostCountsTheTextAndCutsItAtMaxCount() {
        LimitEditorLayout layout = attach(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxCount, "5").build());
        // The label reads count/max and starts at 0/5.
        assertEquals("0/5", indicator(layout));

        layout.getEditText().setText("abc");
        assertEquals("3/5", indicator(layout));

        layout.getEditText().setText("abcdefg");
        // Seven characters are cut to the first five.
        assertEquals("abcde", layout.getEditText().getText().toString());
        assertEquals("5/5", indicator(layout));
        // The first trigger recorded is false. The last, once the text is at the limit of 5, is
        // true.
        assertEquals(Boolean.FALSE, triggers.get(0));
        assertEquals(Boolean.TRUE, triggers.get(triggers.size() - 1));
    }

    @Test
    public void atLeastReportsWhenMinCountIsReached() {
        LimitEditorLayout layout = attach(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minCount, "3")
                .addAttribute(R.attr.minCountFormatter, "at least %d")
                .addAttribute(R.attr.limitMode, "atLeast").build());
        // %d is replaced by the minCount of 3.
        assertEquals("at least 3", indicator(layout));

        layout.getEditText().setText("ab");
        layout.getEditText().setText("abc");

        // Exactly two triggers come: "ab" is below 3 and gives false, "abc" reaches 3 and gives
        // true. Building the layout adds none.
        assertEquals("[false, true]", triggers.toString());
    }
}
