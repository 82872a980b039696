/*
 * Wraps any value in a binder so it can travel where an IObjectWrapper is expected. unwrap finds
 * the value again by querying the binder for DESCRIPTOR, which yields the object only in the
 * process that created the wrapper.
 */
package wrapper;

import android.os.IInterface;

import binder.InterfaceBinder;

/** Carries a plain object through binder calls within one process. */
public final class ObjectWrapper<T> extends InterfaceBinder implements IObjectWrapper {
    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    public final T value;

    public ObjectWrapper(T value) {
        super(DESCRIPTOR);
        this.value = value;
    }

    /** The wrapped object, or null for null; a wrapper from another process cannot be opened. */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        IInterface local = wrapper.asBinder().queryLocalInterface(DESCRIPTOR);
        if (local instanceof ObjectWrapper) {
            return ((ObjectWrapper<T>) local).value;
        }
        // A remote binder returns no local interface, and a local one of another class fails the
        // instanceof test, so both cases end here.
        throw new IllegalArgumentException("not an ObjectWrapper of this process");
    }
}
