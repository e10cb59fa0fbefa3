package com.garvevo.mobilesdk.publisher.view;

/**
 * Stand-in for the ad SDK's landing page listener; only its nested callback type is used (as a
 * parameter of VideoViewListener.shouldInterceptLandingPageOpening).
 */
public interface OpenLandingPageListener {

    public interface NonModalLandingPageHandlerCallback {
    }
}
