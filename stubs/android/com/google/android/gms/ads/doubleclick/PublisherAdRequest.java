// Stand-in for Google Play services Ads' PublisherAdRequest (com.google.android.gms.ads.doubleclick):
// an empty DFP ad request.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
