/*
 * Keeps at most one platform echo canceler in a static field. enable creates one for an audio
 * session and turns it on; disable turns it off, releases it and clears the field so enable can
 * run again.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.media.audiofx.AcousticEchoCanceler;

/**
 * 回声消除工具类
 */

public class AcousticEchoUtil {

    private static AcousticEchoCanceler mCanceler;

    public static boolean enable(int audioSession) {
        // A second enable while a canceler is held returns false and leaves the existing one
        // untouched.
        if (mCanceler != null) {
            return false;
        }
        mCanceler = AcousticEchoCanceler.create(audioSession);
        // create returns null when the device offers no canceler for the session, and the field
        // then stays null.
        if (mCanceler == null) {
            return false;
        }
        mCanceler.setEnabled(true);
        return mCanceler.getEnabled();
    }

    public static boolean disable() {
        if (mCanceler == null) {
            return false;
        }
        mCanceler.setEnabled(false);
        mCanceler.release();
        mCanceler = null;
        return true;
    }

    public static boolean isSupported() {
        return AcousticEchoCanceler.isAvailable();
    }
}
