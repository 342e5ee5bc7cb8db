// Stand-in for the fingerprint SDK's ProtectedDataPool (library not available): a DataPool that
// may be used from several threads at once.
package com.syvitec.utilities;

public class ProtectedDataPool<T extends DataPoolObject> extends DataPool<T> {

    @Override
    public synchronized T newObject(Class<T> type) {
        return super.newObject(type);
    }

    @Override
    public synchronized void deleteObject(T obj) {
        super.deleteObject(obj);
    }
}
