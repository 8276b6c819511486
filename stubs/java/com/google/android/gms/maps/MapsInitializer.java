// Google Maps (com.google.android.gms.maps), a plain stand-in: there is no maps service to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
