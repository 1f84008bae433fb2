// Stand-in for the IMA SDK's Ad (not served): the ad an AdEvent is about.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {

    String getAdId();

    String getContentType();

    String getAdSystem();

    /**
     * In seconds.
     */
    double getDuration();

    String getTitle();
}
