/*
 * Checks that ValidationCode makes a code with codeCount letters and digits, and that a touch-down
 * replaces it with a new code.
 */
package cn.aldevia.workgo.common.widget;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.aldevia.workgo.R;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationCodeTest {

    @Test
    public void codeHasTheAttributesLengthAndATapReplacesIt() {
        ValidationCode view = new ValidationCode(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.codeCount, "6").build());
        String first = view.getCodeString();
        assertTrue(first, first.matches("[0-9A-Za-z]{6}"));

        long now = SystemClock.uptimeMillis();
        // onTouchEvent is called directly with an ACTION_DOWN at (5, 5) and no meta state.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));

        String second = view.getCodeString();
        assertTrue(second, second.matches("[0-9A-Za-z]{6}"));
        // A different string shows that the code was made again.
        assertNotEquals(first, second);
    }
}
