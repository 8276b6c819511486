// Unity Ads (com.unity3d.ads), a plain stand-in, not the real ad service: an ad service with no
// ads to sell. initialize() marks it initialised; no placement ever becomes ready, so the
// listener is never called.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR
    }
}
