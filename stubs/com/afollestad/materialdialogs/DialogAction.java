/*
 * Stand-in for material-dialogs 0.9.x's DialogAction (com.afollestad.materialdialogs): which button of a
 * MaterialDialog was pressed. The served 0.9.6.0 needs the pre-AndroidX support libraries, whose resources
 * Debian's aapt refuses beside AndroidX's (README).
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
