// Stand-in for the AdMob SDK's AdRequest, which no package registry serves: only what this app calls.
package com.google.ads;

/**
 * Holds only NETWORK_ERROR, unlike the AdMob SDK, which has several codes.
 */
public class AdRequest {
    public enum ErrorCode {
        NETWORK_ERROR
    }
}
