/*
 * Tests CacheMap, an insertion-ordered map whose iterators survive changes made while they are
 * open. The tests check that putIfAbsent keeps the first value, that open ascending and descending
 * iterators skip entries removed under them, and that iteratorWithRemoval also sees entries added
 * later. They also check that equality and toString follow insertion order.
 */
package arch.safemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Iterator;
import java.util.Map;

public class CacheMapTest {

    /**
     * Maps each key to its index, so "a","b","c" gives a=0, b=1, c=2. The assertion fails the test
     * if a key repeats.
     */
    private static CacheMap<String, Integer> map(String... keys) {
        CacheMap<String, Integer> map = new CacheMap<>();
        for (int i = 0; i < keys.length; i++) {
            assertNull(map.putIfAbsent(keys[i], i));
        }
        return map;
    }

    /**
     * Concatenates the keys that remain in the iterator, so the order can be compared as one
     * string such as "abc".
     */
    private static String keys(Iterator<Map.Entry<String, Integer>> iterator) {
        StringBuilder keys = new StringBuilder();
        while (iterator.hasNext()) {
            keys.append(iterator.next().getKey());
        }
        return keys.toString();
    }

    @Test
    public void keepsInsertionOrderBothWays() {
        CacheMap<String, Integer> map = map("a", "b", "c");
        // A present key returns its existing value, 1, and leaves it in place; the size stays 3.
        assertEquals(Integer.valueOf(1), map.putIfAbsent("b", 9));
        assertEquals(3, map.size());
        assertEquals("abc", keys(map.iterator()));
        assertEquals("cba", keys(map.descendingIterator()));
        assertTrue(map.contains("b"));
    }

    @Test
    public void removalDuringIterationIsSeen() {
        CacheMap<String, Integer> map = map("a", "b", "c");
        Iterator<Map.Entry<String, Integer>> ascending = map.iterator();
        Iterator<Map.Entry<String, Integer>> descending = map.descendingIterator();
        assertEquals("a", ascending.next().getKey());
        assertEquals("c", descending.next().getKey());
        // "b" is removed while both iterators sit beside it. Ascending then yields only "c", and
        // descending yields only "a".
        assertEquals(Integer.valueOf(1), map.remove("b"));
        assertEquals("c", keys(ascending));
        assertEquals("a", keys(descending));
        assertFalse(map.contains("b"));
        // toString lists the entries in insertion order as key=value inside brackets.
        assertEquals("[a=0, c=2]", map.toString());
    }

    @Test
    public void removingTheLastEntryEndsIteration() {
        CacheMap<String, Integer> map = map("a", "b");
        Iterator<Map.Entry<String, Integer>> iterator = map.iterator();
        iterator.next();
        map.remove("b");
        // Removing the only entry still ahead of the iterator leaves it with nothing, so hasNext
        // turns false.
        assertFalse(iterator.hasNext());
    }

    @Test
    public void iteratorWithRemovalSeesAdditionsAndRemovals() {
        CacheMap<String, Integer> map = map("a", "b");
        Iterator<Map.Entry<String, Integer>> iterator = map.iteratorWithRemoval();
        assertEquals("a", iterator.next().getKey());
        // The entry just returned is removed, and a new one is appended after the iterator was
        // made.
        map.remove("a");
        map.putIfAbsent("c", 2);
        // The remaining "b" and the later "c" both come out, in insertion order.
        assertEquals("bc", keys(iterator));
    }

    @Test
    public void equalityFollowsOrder() {
        assertEquals(map("a", "b"), map("a", "b"));
        CacheMap<String, Integer> reversed = new CacheMap<>();
        reversed.putIfAbsent("b", 1);
        reversed.putIfAbsent("a", 0);
        // The same entries in a different insertion order are not equal.
        assertNotEquals(map("a", "b"), reversed);
    }
}
