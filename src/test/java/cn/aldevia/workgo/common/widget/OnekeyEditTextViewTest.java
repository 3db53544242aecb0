/*
 * Checks OnekeyEditTextView's listener and clear button. Each text change reports whether the box
 * is empty. The clear icon appears once there is text, and a click on it empties the box and hides
 * it again. setUp builds the view in a new activity and records events as strings in call order.
 */
package cn.aldevia.workgo.common.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Before;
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
public class OnekeyEditTextViewTest {

    private OnekeyEditTextView view;
    /**
     * The assertions compare the whole list, so both the order and the count of events matter.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new OnekeyEditTextView(activity);
        view.setListener(new OnekeyEditTextView.OnOnekeyClearListener() {
            @Override
            public void onClearKeywords() {
                events.add("clear");
            }

            @Override
            public void onTextChanged(boolean isEmpty) {
                events.add(isEmpty ? "empty" : "filled");
            }
        });
    }

    @Test
    public void eachChangeReportsWhetherTheBoxIsEmpty() {
        // Each setText gives one onTextChanged, reported as filled or empty.
        view.getEtContent().setText("13800000000");
        view.getEtContent().setText("");
        // Building the view adds no event, so exactly two entries appear.
        assertEquals("[filled, empty]", events.toString());
    }

    @Test
    public void clearButtonShowsWithTextAndEmptiesTheBox() {
        View clear = view.findViewById(R.id.onekey_iv_clear);
        // setText is called on the view itself, not on the inner EditText, and the clear icon
        // still shows.
        view.setText("abc");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // The filled event from setText is dropped, so only the click's events are compared.
        events.clear();

        clear.performClick();

        assertEquals("", view.getEtContent().getText().toString());
        // The click empties the box first, which reports empty, then calls onClearKeywords.
        assertEquals("[empty, clear]", events.toString());
        // The icon becomes GONE, not INVISIBLE.
        assertEquals(View.GONE, clear.getVisibility());
    }
}
