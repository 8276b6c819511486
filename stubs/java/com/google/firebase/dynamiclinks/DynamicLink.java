// Firebase Dynamic Links (com.google.firebase.dynamiclinks), a plain stand-in: the builder the
// app calls. The long link is <domain prefix>/?link=<deep link>; the short link is that long
// link and the preview link adds d=1, as the real service's preview pages do.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    private DynamicLink() {
    }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /** The app sends no Android parameters beyond the defaults, so none go into the link. */
        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri longLink = Uri.parse(domainUriPrefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString()).build();
            Uri previewLink = longLink.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult(new ShortDynamicLink(longLink, previewLink));
        }
    }

    public static class AndroidParameters {
        private AndroidParameters() {
        }

        public static class Builder {
            public Builder() {
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
