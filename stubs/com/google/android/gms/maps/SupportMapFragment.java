/*
 * Stands in for the Maps SDK's SupportMapFragment: on create it gets a map fragment delegate from
 * the map service (here MapRenderer.Creator) and then forwards its lifecycle to it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.renderer.MapRenderer;

import java.util.ArrayList;
import java.util.List;

import app.map.internal.MapFragmentDelegate;
import app.map.internal.MapInitializerDelegate;
import map.MapController;
import map.MapReadyCallbackWrapper;
import model.RemoteCallException;
import wrapper.ObjectWrapper;

/**
 * Unlike the Maps SDK's fragment, this stub has no getMapAsync method. Callers add callbacks to
 * lifecycleHelper.pendingCallbacks, and only onCreate hands them to the delegate, so this class
 * never passes on a callback added after onCreate.
 */
public class SupportMapFragment extends Fragment {
    public final LifecycleHelper lifecycleHelper = new LifecycleHelper();

    /** The created delegate (null before onCreate) and the map callbacks waiting for it. */
    public static final class LifecycleHelper {
        public MapFragmentDelegate createdDelegate;
        public final List<MapController.MapReadyCallback> pendingCallbacks = new ArrayList<>();
    }

    private interface Step {
        void run(MapFragmentDelegate delegate) throws RemoteException;
    }

    private void forward(Step step) {
        try {
            if (lifecycleHelper.createdDelegate != null) {
                step.run(lifecycleHelper.createdDelegate);
            }
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MapInitializerDelegate creator = new MapRenderer.Creator();
            creator.initialize(new ObjectWrapper<>(getResources()), 0);
            CameraUpdateFactory.delegate = creator.getCameraUpdateFactoryDelegate();
            BitmapDescriptorFactory.delegate = creator.getBitmapDescriptorFactoryDelegate();
            MapFragmentDelegate delegate = creator.newMapFragmentDelegate(new ObjectWrapper<>(requireActivity()));
            delegate.initialize(new ObjectWrapper<>(requireActivity()), null, new Bundle());
            lifecycleHelper.createdDelegate = delegate;
            for (MapController.MapReadyCallback callback : lifecycleHelper.pendingCallbacks) {
                delegate.getMapAsync(new MapReadyCallbackWrapper(callback));
            }
            lifecycleHelper.pendingCallbacks.clear();
            delegate.onCreate(savedInstanceState == null ? new Bundle() : savedInstanceState);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return ObjectWrapper.unwrap(lifecycleHelper.createdDelegate.onCreateView(new ObjectWrapper<>(inflater),
                    new ObjectWrapper<>(container), savedInstanceState == null ? new Bundle() : savedInstanceState));
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        forward(MapFragmentDelegate::onStart);
    }

    @Override
    public void onResume() {
        super.onResume();
        forward(MapFragmentDelegate::onResume);
    }

    @Override
    public void onPause() {
        forward(MapFragmentDelegate::onPause);
        super.onPause();
    }

    @Override
    public void onStop() {
        forward(MapFragmentDelegate::onStop);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        forward(d -> d.onSaveInstanceState(outState));
    }

    @Override
    public void onLowMemory() {
        forward(MapFragmentDelegate::onLowMemory);
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        forward(MapFragmentDelegate::onDestroy);
        super.onDestroy();
    }
}
