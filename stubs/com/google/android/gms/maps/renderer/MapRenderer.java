/*
 * Stands in for the map service of Google Play services, which renders maps on a device: binder
 * objects that answer the app's map client proxies (same transaction codes and parcel layouts) and
 * keep what they are told, so tests can read it. Nothing is drawn.
 */
package com.google.android.gms.maps.renderer;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.internal.CameraUpdateFactoryDelegate;
import app.map.internal.CameraUpdateFactoryDelegateProxy;
import app.map.internal.MapFragmentDelegate;
import app.map.internal.MapFragmentDelegateProxy;
import app.map.internal.MapInitializerDelegate;
import binder.BaseProxy;
import binder.BitmapDescriptorFactoryDelegate;
import binder.BitmapDescriptorFactoryDelegateProxy;
import binder.CallbackHandler;
import binder.InterfaceBinder;
import binder.MarkerDelegate;
import model.MarkerSettings;
import util.WrapperParcels;
import wrapper.IObjectWrapper;
import wrapper.ObjectWrapper;

public final class MapRenderer {
    private MapRenderer() {
    }

    /** The service entry point: hands out the other delegates behind the app's own proxies. */
    public static final class Creator extends InterfaceBinder implements MapInitializerDelegate {
        public Creator() {
            super("com.google.android.gms.maps.internal.ICreator");
        }

        @Override
        public void initialize(IObjectWrapper resources, int versionCode) {
        }

        @Override
        public CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() {
            return new CameraUpdateFactoryDelegateProxy(new CameraUpdateFactoryBinder());
        }

        @Override
        public BitmapDescriptorFactoryDelegate getBitmapDescriptorFactoryDelegate() {
            return new BitmapDescriptorFactoryDelegateProxy(new BitmapDescriptorFactoryBinder());
        }

        @Override
        public MapFragmentDelegate newMapFragmentDelegate(IObjectWrapper activity) {
            return new MapFragmentDelegateProxy(new MapFragmentBinder());
        }
    }

    /** Answers with a wrapper around value, the way the service returns its own objects. */
    static boolean replyWrapped(Parcel reply, Object value) {
        reply.writeNoException();
        reply.writeStrongBinder(new ObjectWrapper<>(value));
        return true;
    }

    static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() != 0 ? creator.createFromParcel(in) : null;
    }

    /** IMapFragmentDelegate: owns one map; initialize and the lifecycle calls need no work here. */
    public static final class MapFragmentBinder extends InterfaceBinder {
        public final RenderedMap map = new RenderedMap();

        MapFragmentBinder() {
            super("com.google.android.gms.maps.internal.IMapFragmentDelegate");
        }

        @Override
        public boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
            switch (code) {
                case 4: { // onCreateView: inflater, container, args -> the map's view
                    LayoutInflater inflater = ObjectWrapper.unwrap(WrapperParcels.asObjectWrapper(in.readStrongBinder()));
                    // An empty FrameLayout stands in for the view the real service draws the map
                    // into.
                    return replyWrapped(out, new FrameLayout(inflater.getContext()));
                }
                case 10: // onSaveInstanceState: nothing to add to the bundle
                    out.writeNoException();
                    out.writeInt(0);
                    return true;
                case 12: { // getMapAsync: the map goes to the callback later, on the main looper
                    IBinder callback = in.readStrongBinder();
                    new CallbackHandler(Looper.getMainLooper()).post(() -> map.deliverTo(callback));
                    break;
                }
                case 2: case 3: case 5: case 6: case 7: case 8: case 9: case 15: case 16:
                    // Lifecycle calls are acknowledged and change nothing, unlike the real
                    // service, which acts on them.
                    break;
                default:
                    return false;
            }
            out.writeNoException();
            return true;
        }
    }

    /** IGoogleMapDelegate: keeps markers, map type, camera, UI flags and the info window adapter. */
    public static final class RenderedMap extends InterfaceBinder {
        public final List<Marker> markers = new ArrayList<>();
        public int mapType;
        public CameraPosition camera;
        public boolean compassEnabled;
        public boolean mapToolbarEnabled;
        public IBinder infoWindowAdapter;
        private final InterfaceBinder uiSettings = new InterfaceBinder("com.google.android.gms.maps.internal.IUiSettingsDelegate") {
            @Override
            public boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
                if (code == 1) {
                    compassEnabled = in.readInt() != 0;
                } else if (code == 2) {
                    mapToolbarEnabled = in.readInt() != 0;
                } else {
                    // Only these two settings are kept; other IUiSettingsDelegate calls, which the
                    // real service answers, return false.
                    return false;
                }
                out.writeNoException();
                return true;
            }
        };

        RenderedMap() {
            super("com.google.android.gms.maps.internal.IGoogleMapDelegate");
        }

        @Override
        public boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
            switch (code) {
                case 4: // moveCamera
                    camera = ObjectWrapper.unwrap(WrapperParcels.asObjectWrapper(in.readStrongBinder()));
                    break;
                case 5: // setInfoWindowAdapter
                    infoWindowAdapter = in.readStrongBinder();
                    break;
                case 11: { // addMarker -> the new marker's binder
                    Marker marker = new Marker(readParcelable(in, MarkerSettings.CREATOR));
                    markers.add(marker);
                    out.writeNoException();
                    out.writeStrongBinder(marker);
                    return true;
                }
                case 14: // clear
                    markers.clear();
                    break;
                case 16: // setMapType
                    mapType = in.readInt();
                    break;
                case 25: // getUiSettings
                    out.writeNoException();
                    out.writeStrongBinder(uiSettings);
                    return true;
                default:
                    // Any other IGoogleMapDelegate call returns false, though the real service
                    // implements all of them.
                    return false;
            }
            out.writeNoException();
            return true;
        }

        /** Calls transaction 1 of an IOnMapReadyCallback binder with this map. */
        void deliverTo(IBinder callback) {
            BaseProxy proxy = new BaseProxy(callback, "com.google.android.gms.maps.internal.IOnMapReadyCallback");
            Parcel data = proxy.obtainData();
            data.writeStrongBinder(this);
            try {
                proxy.transactVoid(1, data);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }

        /** What the map shows when the marker is tapped: the adapter's contents view (transaction 2). */
        public View getInfoContents(Marker marker) throws RemoteException {
            BaseProxy proxy = new BaseProxy(infoWindowAdapter, "com.google.android.gms.maps.internal.IInfoWindowAdapter");
            Parcel data = proxy.obtainData();
            data.writeStrongBinder(marker);
            return ObjectWrapper.unwrap(WrapperParcels.readObjectWrapper(proxy.transactWithReply(2, data)));
        }
    }

    /** IMarkerDelegate: one marker as addMarker got it; icon is a resource id (Integer) or a Bitmap. */
    public static final class Marker extends InterfaceBinder {
        public final LatLng position;
        public final String title;
        public final String snippet;
        public final Object icon;
        public final boolean visible;
        public IBinder tag;

        Marker(MarkerSettings settings) {
            super(MarkerDelegate.DESCRIPTOR);
            position = settings.position;
            title = settings.title;
            snippet = settings.snippet;
            icon = settings.icon == null ? null : ObjectWrapper.unwrap(settings.icon.remoteObject);
            visible = settings.visible;
        }

        @Override
        public boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
            if (code == 29) { // setTag
                tag = in.readStrongBinder();
                out.writeNoException();
            } else if (code == 30) { // getTag
                out.writeNoException();
                out.writeStrongBinder(tag);
            } else {
                // Only the tag can change here; other IMarkerDelegate calls, such as moving or
                // removing the marker, return false, while the real service carries them out.
                return false;
            }
            return true;
        }
    }

    /** ICameraUpdateFactoryDelegate: a camera update is the wrapped CameraPosition itself. */
    static final class CameraUpdateFactoryBinder extends InterfaceBinder {
        CameraUpdateFactoryBinder() {
            super("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        }

        @Override
        public boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
            // Only transaction 7 is answered; other camera updates the real factory builds, such
            // as zooms and scrolls, return false.
            return code == 7 && replyWrapped(out, readParcelable(in, CameraPosition.CREATOR));
        }
    }

    /** IBitmapDescriptorFactoryDelegate: a descriptor is the wrapped resource id or bitmap. */
    static final class BitmapDescriptorFactoryBinder extends InterfaceBinder {
        BitmapDescriptorFactoryBinder() {
            super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        }

        @Override
        public boolean handleTransaction(int code, Parcel in, Parcel out, int flags) {
            if (code == 1) {
                return replyWrapped(out, in.readInt());
            }
            // Other descriptor sources the real factory accepts, such as assets, files and default
            // markers, return false here.
            return code == 6 && replyWrapped(out, readParcelable(in, Bitmap.CREATOR));
        }
    }
}
