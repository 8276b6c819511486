// Unity Ads banners (com.unity3d.services.banners), a plain stand-in, not the real ad service:
// with no ads to sell, a loaded banner is an empty placeholder View of a banner's 50dp height,
// handed to the listener on the main thread; destroy() takes it off the screen.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class UnityBanners {
    private static IUnityBannerListener bannerListener;
    private static View banner;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                banner = new View(activity);
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * activity.getResources().getDisplayMetrics().density)));
                if (bannerListener != null) {
                    bannerListener.onUnityBannerLoaded(placementId, banner);
                }
            }
        });
    }

    public static void destroy() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
