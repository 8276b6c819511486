// Fused location (com.google.android.gms.location), a plain stand-in: the app only declares a
// field of this type and never obtains or calls a client, so it has no members.
package com.google.android.gms.location;

public class FusedLocationProviderClient {
    private FusedLocationProviderClient() {
    }
}
