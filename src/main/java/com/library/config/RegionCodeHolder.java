/*
 * Holds a process-wide mutable region code, which AppUtils.isRegionEmpty reads.
 */
package com.library.config;

public class RegionCodeHolder {
    public static String regionCode = "";
}
