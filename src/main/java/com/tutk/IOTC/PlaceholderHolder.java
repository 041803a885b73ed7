/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tutk.IOTC;

class PlaceholderHolder {}
