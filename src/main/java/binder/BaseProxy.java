/*
 * Wraps a remote binder for the typed proxies. obtainData starts a request parcel with the
 * descriptor token, and transactWithReply or transactVoid sends it, always recycling the request.
 * The descriptor given here is written first into every request.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: every call writes the interface token first, and every reply
 * starts with the exception header, which is read (and rethrown) before the result.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data (recycled here) and returns the reply positioned after its header; the caller recycles it. */
    public Parcel transactWithReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a blocking two-way call, so the reply is filled before it is
            // read.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the service wrote into the reply, so a returned reply is
            // positioned at the result.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public void transactVoid(int code, Parcel data) throws RemoteException {
        transactWithReply(code, data).recycle();
    }
}
