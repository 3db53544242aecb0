/*
 * Stores messages in MessageManager, opens the list through MessageActivity.open, and checks
 * ordering, the tap to the detail screen and the empty state. openList takes the intent that open
 * starts, builds BackTitleBarContainerActivity from it with its extras, and idles the main looper
 * so the hosted fragment loads its messages.
 */
package cn.aldevia.workgo.modules.apply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.common.list.BackTitleBarContainerActivity;
import cn.aldevia.workgo.common.manager.MessageManager;
import cn.aldevia.workgo.domain.apply.Message;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Content is the title plus " 内容", and the time alone decides the order in the list.
     */
    private static void save(String title, long time) {
        Message m = new Message();
        m.setTitle(title);
        m.setContent(title + " 内容");
        m.setTime(time);
        MessageManager.getInstance().saveMessage(m);
    }

    /** Opens the message list the way MessageActivity.open does and lets the fragment load. */
    private static BackTitleBarContainerActivity openList() {
        // open needs a starting activity; its shadow records the intent it starts without
        // launching it.
        Activity from = Robolectric.setupActivity(Activity.class);
        MessageActivity.open(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Built from the captured intent, so the container gets the extras that choose the
        // fragment and title.
        BackTitleBarContainerActivity a = Robolectric.buildActivity(BackTitleBarContainerActivity.class, started)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void listShowsStoredMessagesNewestFirstAndATapOpensTheDetail() {
        // Times 1000 and 2000 are saved oldest first, so "newer" heading the list shows a sort by
        // time, newest first, not insertion order.
        save("older", 1000);
        save("newer", 2000);

        BackTitleBarContainerActivity a = openList();
        RecyclerView list = a.findViewById(R.id.can_content_view);
        // A fixed 720 by 1280 layout creates the row views that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        assertEquals("消息", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("newer", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped message travels as a parcelable extra under KEY_DATA.
        assertEquals("newer", ((Message) detail.getParcelableExtra(MessageInfoActivity.KEY_DATA)).getTitle());
    }

    @Test
    public void emptyListSaysThereAreNoMessages() {
        // No message is saved in this test, so the empty layout and its text are expected.
        BackTitleBarContainerActivity a = openList();

        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty).getVisibility());
        assertEquals("暂无消息", ((TextView) a.findViewById(R.id.tv_empty)).getText().toString());
    }
}
