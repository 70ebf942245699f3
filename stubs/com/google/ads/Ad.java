// Stand-in for the AdMob SDK's Ad, which no package registry serves: only what this app calls.
package com.google.ads;

public interface Ad {
}
