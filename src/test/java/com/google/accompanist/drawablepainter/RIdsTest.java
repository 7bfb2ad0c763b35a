/*
 * Checks the resource ids of two generated R classes by reflection: both tests call typesOf, which
 * checks every static int id in each nested class and returns the type byte of each class, so the
 * second test can compare the string type across the two classes.
 */
package com.google.accompanist.drawablepainter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class RIdsTest {

    @Test
    public void ysoIdsFollowAaptRules() throws Exception {
        // TreeMap keys come out sorted, so this string checks both which nested classes exist and
        // that there are no others.
        assertEquals("[string]", typesOf(com.ironsource.adapters.yso.R.class).keySet().toString());
        // For this id, id >>> 24 gives 0x7f and (id >> 16) & 0xff gives 0x12.
        assertEquals(0x7f120029, com.ironsource.adapters.yso.R.string.app_name);
    }

    @Test
    public void drawablepainterIdsFollowAaptRules() throws Exception {
        Map<String, Integer> types = typesOf(R.class);
        assertEquals("[color, id, string, style]", types.keySet().toString());
        // The string classes of both R classes must share one type byte.
        assertEquals(typesOf(com.ironsource.adapters.yso.R.class).get("string"), types.get("string"));
    }

    /**
     * Checks every id of each nested class of an R class: package byte 0x7f, one type byte per
     * class, distinct types across classes, and ids rising in the order of their names.
     * Returns the type byte of each nested class by its name.
     */
    private static Map<String, Integer> typesOf(Class<?> r) throws IllegalAccessException {
        Map<String, Integer> types = new TreeMap<>();
        for (Class<?> nested : r.getDeclaredClasses()) {
            Field[] fields = nested.getDeclaredFields();
            // getDeclaredFields returns fields in no fixed order, so the sort by name is what
            // gives the rising check its meaning.
            Arrays.sort(fields, Comparator.comparing(Field::getName));
            // Starting at 0 lets the first id pass, since an id whose top byte is 0x7f is
            // positive.
            int previous = 0;
            for (Field field : fields) {
                String where = nested.getSimpleName() + "." + field.getName();
                int id = field.getInt(null);
                // The unsigned shift keeps the top byte without sign extension.
                assertEquals(where + " package", 0x7f, id >>> 24);
                int type = (id >> 16) & 0xff;
                // The first field of a class stores its type byte, and every later field of that
                // class must match it.
                assertEquals(where + " type", (int) types.computeIfAbsent(nested.getSimpleName(), name -> type), type);
                assertTrue(where + " rises in name order", id > previous);
                previous = id;
            }
        }
        // If two classes share a type byte, the set of values is smaller than the map.
        assertEquals("distinct types " + types, types.size(), new HashSet<>(types.values()).size());
        return types;
    }
}
