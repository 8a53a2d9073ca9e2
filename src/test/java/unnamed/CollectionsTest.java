/*
 * Exercises SimpleHashMap, IntHashMap and DelimitedTokenizer on growth, replacement, removal and
 * runs of delimiters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The small maps and the tokenizer the registries and parsers use. */
public class CollectionsTest {

    @Test
    public void simpleHashMapKeepsEveryKeyThroughRehash() {
        SimpleHashMap map = new SimpleHashMap();
        // Two hundred keys force the table to grow, so every later lookup shows entries survived
        // the rehash.
        for (int i = 0; i < 200; i++) map.put("k" + i, new Integer(i));
        // put hands back the value it replaced; the key count stays at 200.
        assertEquals(new Integer(150), map.put("k150", "x"));
        assertEquals(new Integer(199), map.remove("k199"));
        // 200 keys, one removed, and the replacement added none: 199.
        assertEquals(199, map.size());
        assertEquals("x", map.get("k150"));
        assertNull(map.get("k199"));
    }

    @Test
    public void intHashMapFindsKeysAfterGrowingAndRemoving() {
        IntHashMap map = new IntHashMap(2);
        // i from -50 to 49 times 7 gives 100 keys from -350 to 343, negatives included, into a map
        // made with capacity 2.
        for (int i = -50; i < 50; i++) map.put(i * 7, "v" + i);
        // The value under -7 (i = -1) is kept for the reverse lookup at the end.
        Object minusOne = map.get(-7);
        map.remove(14);
        assertNull(map.get(14));
        assertEquals("v-50", map.get(-350));
        assertEquals(-7, map.keyOf(minusOne));
    }

    @Test
    public void tokenizerCollapsesRunsOfDelimiters() {
        // The delimiters are comma and space; the leading, doubled and comma-space runs must yield
        // no empty tokens.
        DelimitedTokenizer t = new DelimitedTokenizer(",,a, b,,c", ", ");
        assertEquals("a", t.nextToken());
        assertEquals("b", t.nextToken());
        assertEquals("c", t.nextToken());
        assertFalse(t.hasMoreTokens());
    }
}
