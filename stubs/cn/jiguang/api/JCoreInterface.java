/*
 * Stand-in for the JCore SDK's JCoreInterface (not served). The country code picks the vendor's push
 * region; this machine has one local region, so it changes nothing here.
 */
package cn.jiguang.api;

public class JCoreInterface {

    public static void testCountryCode(String code) {
    }
}
