// Stand-in for the IMA SDK's AdEvent (not served): what an ad event reports.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    Ad getAd();

    enum AdEventType {
        LOADED,
        STARTED,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        COMPLETED,
        SKIPPED,
        CLICKED
    }
}
