// Google Maps (com.google.android.gms.maps), a plain stand-in that draws nothing: it keeps the
// camera target (0,0 until moveCamera/animateCamera) and the markers added, and reports the
// camera target to the map-click listener when its MapView is tapped.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** There is no device position layer to draw. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void click() {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(target);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
