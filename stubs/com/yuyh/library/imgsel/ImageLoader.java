/*
 * Stand-in for ImageSelector's ImageLoader (com.yuyh.library.imgsel; not served by the registry): how the app
 * shows an image file in the picker's grid.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
