// Firebase Dynamic Links (com.google.firebase.dynamiclinks), a plain stand-in: the deep link the
// app was opened with.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "PendingDynamicLinkData{link=" + link + "}";
    }
}
