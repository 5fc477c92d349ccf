/*
 * Stand-in for the Smartlook SDK's ViewState (see Smartlook): whether a screen starts or stops.
 */
package com.smartlook.sdk.smartlook.analytics.video.model.annotation;

public @interface ViewState {
    String START = "start";
    String STOP = "stop";
}
