// Stand-in for the camera SDK's media-convert entry class (native library, not served). Creating
// it loads the native codecs in the SDK; here it does nothing.
package com.tutk.libmediaconvert;

public class MediaConvertor {
}
