// Google Maps (com.google.android.gms.maps), a plain stand-in: the callback of MapView.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
