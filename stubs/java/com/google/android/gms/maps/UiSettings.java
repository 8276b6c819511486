// Google Maps (com.google.android.gms.maps), a plain stand-in: the map's UI switches the app sets.
package com.google.android.gms.maps;

public class UiSettings {
    UiSettings() {
    }

    /** No my-location button is drawn. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
