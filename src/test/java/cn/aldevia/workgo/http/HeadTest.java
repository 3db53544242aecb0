/*
 * Checks Head, a store of several values per header name. addHead appends values in insertion
 * order and ignores repeats, and getHead gives the first one. replaceOrAddHead leaves only the new
 * value. Names match case-sensitively, and absent names give null.
 */
package cn.aldevia.workgo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class HeadTest {

    @Test
    public void addHeadKeepsInsertionOrderAndSkipsDuplicates() {
        Head head = new Head();
        head.addHead("Set-Cookie", "a");
        head.addHead("Set-Cookie", "b");
        // The repeated "a" is ignored, so two values remain.
        head.addHead("Set-Cookie", "a");
        assertEquals(Arrays.asList("a", "b"), head.getHeads("Set-Cookie"));
        // getHead returns the first value added.
        assertEquals("a", head.getHead("Set-Cookie"));
    }

    @Test
    public void replaceOrAddHeadDropsEveryEarlierValue() {
        Head head = new Head();
        head.addHead("x-fr-token", "old1");
        head.addHead("x-fr-token", "old2");
        head.replaceOrAddHead("x-fr-token", "new");
        assertEquals(Arrays.asList("new"), head.getHeads("x-fr-token"));
    }

    @Test
    public void namesAreCaseSensitiveAndAbsentNamesGiveNull() {
        Head head = new Head();
        head.addHead("Content-Type", "image/png");
        // A name that differs only in case counts as absent. Both getters give null, not an empty
        // list.
        assertNull(head.getHead("content-type"));
        assertNull(head.getHeads("content-type"));
    }
}
