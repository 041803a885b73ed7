// Stand-in for Google Play services' KeepForSdk marker (play-services-basement), which only tells
// code shrinkers to keep a member.
package com.google.android.gms.common.annotation;

public @interface KeepForSdk {
}
