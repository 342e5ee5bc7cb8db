// Stand-in for the fingerprint SDK's DataPoolObject (library not available): the base of every
// object handed out by a DataPool. init() brings an object back to its fresh state, deinit()
// lets it go of what it holds when it is given back to the pool.
package com.syvitec.utilities;

public abstract class DataPoolObject {

    public abstract void init();

    public abstract void deinit();

    public static void clearString(StringBuilder s) {
        s.delete(0, s.length());
    }
}
