/*
 * Reuses ImgFullCropActivity for a picture from the gallery. It starts with no source and opens
 * the picker. When a picture comes back it fills sourceUri and outPath and redraws, so the
 * parent's buttons then take the new-photo path. The picker settings travel in a static field set
 * by start, not in the intent.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.utils.FileUtils;

/**
 * A launch image from the gallery: one picture is picked with the caller's picker settings, whole
 * (the launch page is cut to the screen here, not to the picker's crop), and then handled as a new
 * photo by ImgFullCropActivity, with the same results.
 */
public class ImgFullSelActivity extends ImgFullCropActivity {
    private static final int REQUEST_PICK = 1;
    /**
     * Set by start and read by the next instance's init, since the config is not put into the
     * intent.
     */
    private static ImgSelConfig pickerConfig;

    public static void start(Context context, ImgSelConfig config, int requestCode) {
        pickerConfig = config;
        ((Activity) context).startActivityForResult(new Intent(context, ImgFullSelActivity.class), requestCode);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // super.init has already drawn with no source. The picker is skipped when a source is
        // already set or when the activity is rebuilt from saved state, so it is not opened twice.
        if (sourceUri != null || savedInstanceState != null) {
            return;
        }
        if (pickerConfig == null) {
            // With no settings there is nothing to pick with, so the screen closes without setting
            // a result.
            finish();
            return;
        }
        ImgSelActivity.startActivity(this, wholePicture(pickerConfig), REQUEST_PICK);
    }

    /** The caller's settings for one picture, without the picker's own crop. */
    private static ImgSelConfig wholePicture(ImgSelConfig config) {
        return new ImgSelConfig.Builder(null, config.loader)
                .multiSelect(false)
                .rememberSelected(false)
                .needCamera(config.needCamera)
                .needCrop(false)
                .maxNum(1)
                .statusBarColor(config.statusBarColor)
                .backResId(config.backResId)
                .title(config.title)
                .titleColor(config.titleColor)
                .titleBgColor(config.titleBgColor)
                .btnTextColor(config.btnTextColor)
                .btnBgColor(config.btnBgColor)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the parent's handling.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
        // Cancelling the picker, or any empty answer, closes this screen without setting a result.
        if (resultCode != RESULT_OK || picked == null || picked.isEmpty()) {
            finish();
            return;
        }
        sourceUri = Uri.fromFile(new File(picked.get(0)));
        // A new file under the picker's root path, named by the current time in milliseconds, so
        // each pick gets its own output file.
        outPath = FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".jpg";
        // Redraws with the picked picture; because sourceUri is now set, the keep-only button also
        // becomes visible.
        showImage();
    }
}
