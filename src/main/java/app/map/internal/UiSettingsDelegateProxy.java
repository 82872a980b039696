/*
 * Sends each UI switch to the remote settings object as its own transaction, code 1 for the
 * compass and 2 for the toolbar.
 */
package app.map.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;

public final class UiSettingsDelegateProxy extends BaseProxy implements UiSettingsDelegate {

    public UiSettingsDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        // Booleans travel as ints, 1 for true and 0 for false.
        data.writeInt(enabled ? 1 : 0);
        transactVoid(1, data);
    }

    @Override
    public final void setMapToolbarEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(enabled ? 1 : 0);
        transactVoid(2, data);
    }
}
