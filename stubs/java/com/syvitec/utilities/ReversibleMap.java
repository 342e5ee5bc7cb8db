// Stand-in for the fingerprint SDK's ReversibleMap (library not available): pairs of values,
// looked up by the first of the pair. getType1 gives the text of the paired value, or an empty
// text when the key has no pair.
package com.syvitec.utilities;

import java.util.HashMap;
import java.util.Map;

public class ReversibleMap<T1, T2> {

    private final Map<T1, T2> byType1 = new HashMap<T1, T2>();

    public void put(T1 key, T2 value) {
        byType1.put(key, value);
    }

    public String getType1(T1 key) {
        T2 value = byType1.get(key);
        return value == null ? "" : value.toString();
    }
}
