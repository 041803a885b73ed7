/*
 * Stand-in for ImageSelector's common.Constant (not served by the registry): the paths picked so far, kept
 * between openings of the picker when the config remembers them.
 */
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> imageList = new ArrayList<>();
}
