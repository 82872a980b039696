/*
 * Unchecked wrapper for RemoteException, so map calls need no throws clause; the cause is kept.
 */
package model;

import android.os.RemoteException;

/** A failed map service call, rethrown unchecked. */
public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(RemoteException cause) {
        super(cause);
    }
}
