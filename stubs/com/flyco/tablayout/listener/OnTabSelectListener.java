/*
 * Stand-in for FlycoTabLayout's listener.OnTabSelectListener (not served by the registry), in the app's
 * version: told which tab was selected, which selected tab was tapped again, and which tab was left.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnselect(int position);
}
