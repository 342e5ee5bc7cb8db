// Stand-in for the fingerprint SDK's DataPool (library not available): keeps the objects given
// back with deleteObject and hands them out again, reset with init(), from newObject.
package com.syvitec.utilities;

import java.util.ArrayList;
import java.util.List;

public class DataPool<T extends DataPoolObject> {

    private final List<T> freeObjects = new ArrayList<T>();

    public T newObject(Class<T> type) {
        if (!freeObjects.isEmpty()) {
            T obj = freeObjects.remove(freeObjects.size() - 1);
            obj.init();
            return obj;
        }
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteObject(T obj) {
        obj.deinit();
        freeObjects.add(obj);
    }
}
