/*
 * Polls on an I/O thread for the push registration id and passes the first non-empty one, found
 * while the user is signed in, to the push manager for upload; readFile separately turns a file
 * into trimmed UTF-8 text and maps every failure to an empty string.
 */
package cn.welnovel.lhzm.util;

import android.text.TextUtils;

import cn.welnovel.lhzm.push.PushManager;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Sends the push token of this phone to the server once the user is signed in (the push service
 * hands the token out a moment after it starts), and reads the saved device list file.
 */
public class PushTokenUploader {

    /** Waits for the token (up to 10 tries, 3 seconds apart) and uploads it once. */
    public static Subscription uploadPushToken() {
        // Ticks start 3 seconds after subscribing; if none of the 10 ticks (about 30 seconds)
        // yields a token, first() errors and only a log line follows. Unsubscribing the returned
        // Subscription stops the polling.
        return Observable.interval(3, TimeUnit.SECONDS, Schedulers.io())
                .take(10)
                .map(tick -> DeviceHelper.isLoggedIn() ? PushManager.getInstance().getRegisterId() : null)
                .filter(token -> !TextUtils.isEmpty(token))
                .first()
                .subscribe(token -> PushManager.getInstance().uploadPushInfo(token),
                        throwable -> Logger.d("--push token: " + throwable.getMessage()));
    }

    /** The text of a file, or "" when it is missing or cannot be read. */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        // Directories fail this test as well as missing paths.
        if (!file.isFile()) {
            return "";
        }
        try {
            // trim drops surrounding whitespace such as a trailing newline.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
