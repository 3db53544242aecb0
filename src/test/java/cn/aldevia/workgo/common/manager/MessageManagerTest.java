/*
 * Checks how MessageManager.getMessageList orders and filters messages. Messages whose pin period
 * covers now come first, and the rest follow newest first by time. Only messages of user 0 or of
 * the requested user appear. Helpers build plain and pinned messages, and the pinned ones carry
 * their period as epoch millis around the current time.
 */
package cn.aldevia.workgo.common.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.aldevia.workgo.domain.apply.Message;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    /**
     * One hour in milliseconds, the margin that places a pin period around now or after it.
     */
    private static final long HOUR = 3600_000L;

    private static Message msg(String title, long userId, long time) {
        Message m = new Message();
        m.setTitle(title);
        m.setUserId(userId);
        m.setTime(time);
        return m;
    }

    /** Pinned by the operator for [start, end), all day long. */
    private static Message pinned(String title, long time, long start, long end) {
        Message m = msg(title, 0, time);
        m.setPushFrom("1");
        m.setIsTop("1");
        m.setTopStartDate(String.valueOf(start));
        m.setTopEndDate(String.valueOf(end));
        // Hours 0 to 23 make the daily window cover the whole day, so only the date range decides
        // whether the pin counts.
        m.setTopStartTime("0");
        m.setTopEndTime("23");
        return m;
    }

    private static List<String> titles(long userId) {
        List<String> out = new ArrayList<>();
        for (Message m : MessageManager.getInstance().getMessageList(userId)) {
            out.add(m.getTitle());
        }
        return out;
    }

    @Test
    public void pinnedMessagesComeFirstThenNewestFirst() {
        long now = System.currentTimeMillis();
        MessageManager mm = MessageManager.getInstance();
        mm.saveMessage(msg("older", 0, 2000));
        // This message has the smallest time, so it can come first only through the pin rule.
        mm.saveMessage(pinned("pinned", 1000, now - HOUR, now + HOUR));
        mm.saveMessage(msg("newer", 0, 3000));

        assertEquals(Arrays.asList("pinned", "newer", "older"), titles(5));
    }

    @Test
    public void aPinWhosePeriodHasNotStartedDoesNotCount() {
        long now = System.currentTimeMillis();
        MessageManager mm = MessageManager.getInstance();
        // The period starts an hour from now, so the pin is ignored and the message sorts by its
        // time 1000, after newer's 3000.
        mm.saveMessage(pinned("later pin", 1000, now + HOUR, now + 2 * HOUR));
        mm.saveMessage(msg("newer", 0, 3000));

        assertEquals(Arrays.asList("newer", "later pin"), titles(5));
    }

    @Test
    public void listHoldsMessagesOfNobodyAndOfTheUserOnly() {
        MessageManager mm = MessageManager.getInstance();
        mm.saveMessage(msg("anonymous", 0, 1000));
        mm.saveMessage(msg("mine", 5, 2000));
        mm.saveMessage(msg("other's", 6, 3000));

        // User 6's message is left out, while user 0's message counts as nobody's and stays in.
        assertEquals(Arrays.asList("mine", "anonymous"), titles(5));
    }
}
