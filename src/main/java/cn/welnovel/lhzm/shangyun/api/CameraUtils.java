/*
 * Stateless helpers for the camera screens. They build snapshot and user image file paths, run 300
 * ms slide animations that also set a view's visibility, and save the current video frame from a
 * CameraPlayView as a JPEG. They also map device codes for sleep schedules, record modes, light
 * schedules and speeds to UI strings, icons or numbers. Each method stands alone and works only on
 * its arguments, app resources and app storage.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.DayTimeUtils;
import cn.welnovel.lhzm.util.FileUtil;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayView;

import com.hle.mankasmart.R;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtils {

    public static String getUserPicPath(String name) {
        // The user code from Http is part of the directory, so each user's pictures live in a
        // separate folder, named after name plus .png.
        return FileUtil.getFilePath(StoragePaths.LHZM_DIR + File.separator + Http.getUserCode(), name+".png");
    }

    public static String newSnapshotPath(String typeName) {
        // The name comes from the pattern yyyy_MM_dd_HH_mm_ss, so it changes once per second. Two
        // snapshots taken in the same second of the same type get the same path.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String format = simpleDateFormat.format(new Date());
        return FileUtil.getFilePath(StoragePaths.HOME_DIR + File.separator + typeName, format + ".jpg");
    }

    public static void slideVertical(View view, boolean show) {
        // Showing slides the view in from one view height above (-1 to 0). Hiding slides it from 0
        // back up to -1.
        int fromYType = -1, toYType = 0;
        if (!show){
            fromYType = 0;
            toYType = -1;
        }
        animateVerticalSlide(view, show, fromYType, toYType);
    }

    public static void slideVerticalAlt(View view, boolean show) {
        // Same as slideVertical but from below: showing goes from +1 to 0, and hiding from 0 to
        // +1.
        int fromYType = 1, toYType = 0;
        if (!show){
            fromYType = 0;
            toYType = 1;
        }
        animateVerticalSlide(view, show, fromYType, toYType);
    }


    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int getHours(int brITimeSec) {
        // Integer division drops the remainder, e.g. 3725 seconds gives 1 hour.
        return brITimeSec / 3600;
    }

    public static int getMinutes(int brITimeSec) {
        // The remainder after whole hours is turned into whole minutes, e.g. 3725 % 3600 = 125,
        // and 125 / 60 gives 2.
        return (brITimeSec % 3600) / 60;
    }

    public static void slideHorizontal(View view, boolean show) {
        // Showing slides in from one view width to the right (1 to 0); hiding slides out to the
        // right.
        int fromXType = 1, toXType = 0;
        if (!show){
            fromXType = 0;
            toXType = 1;
        }
        animateHorizontalSlide(view, show, fromXType, toXType);
    }

    public static int saveSnapshot(CameraPlayView playView, String savePath) {
        // Returns 0 without touching the file when no view is given or the video size is not yet
        // known. It returns 1 only after the JPEG is written.
        if (null == playView || playView.videoWidth == 0 || playView.videoHeight == 0) {
            return 0;
        }
        BufferedOutputStream op = null;
        int ret = 0;
        try {
            op = new BufferedOutputStream(new FileOutputStream(savePath));
            // The bitmap is sized to the video frame, not to the view. getBitmap scales the
            // texture content into it.
            Bitmap bitmap = Bitmap.createBitmap(playView.videoWidth, playView.videoHeight, Bitmap.Config.RGB_565);
            Bitmap newBT = playView.mTextureView.getBitmap(bitmap);
            // Quality 70 keeps snapshot files small; the stream is flushed and closed in finally.
            newBT.compress(Bitmap.CompressFormat.JPEG, 70, op);
            newBT.recycle();
            bitmap.recycle();
            ret = 1;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.d("--CameraPlayUtil--e = " + e.toString());
        } finally {
            if (op != null) {
                try {
                    op.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private static void animateVerticalSlide(View view, boolean visible, int fromYType, int toYType) {
        // When showing, fromYType is -1 or 1, so the animation always plays. When hiding,
        // fromYType is 0, so it plays only if the view is currently visible, and an already hidden
        // view is not animated.
        if (view.getVisibility() == View.VISIBLE || fromYType == -1 || fromYType == 1) {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, fromYType, Animation.RELATIVE_TO_SELF, toYType);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // The vertical slide hides with GONE, so the view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }

    private static void animateHorizontalSlide(View view, boolean visible, int fromXType, int toXType) {
        TranslateAnimation animation;
        if (view.getVisibility() == View.VISIBLE || fromXType == -1 || fromXType == 1) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXType, Animation.RELATIVE_TO_SELF, toXType, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Unlike the vertical version, hiding here uses INVISIBLE, so the view keeps its
            // layout space.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否处于休眠时间
     *
     * @return true: 是, false：否
     */
    public static boolean isInSleepTime(SYCameraSleepData sysc) {
        // A missing sleep setting counts as not asleep.
        if (sysc == null) {
            return false;
        }
        // Mode 1 is asleep at all times. Mode 2 checks the time window, and any other mode is
        // never asleep.
        switch (sysc.getMode()) {
            case 1:
                return true;
            case 2://按开始、结束时间判断，结束早于开始时跨天
                // The current time in epoch seconds goes through DayTimeUtils.secondsOfDay before
                // it is compared with the stored start and end. For example, start 79200 and end
                // 25200 give end < start, so the window wraps past midnight and a value of 3600
                // counts as asleep. Start is inclusive and end is exclusive.
                long currentTime = System.currentTimeMillis() / 1000;
                currentTime = DayTimeUtils.secondsOfDay(currentTime);
                return sysc.getEndTime() < sysc.getStartTime() ?
                        (currentTime >= sysc.getStartTime() || currentTime < sysc.getEndTime()) :
                        (currentTime >= sysc.getStartTime() && currentTime < sysc.getEndTime());
        }
        return false;
    }

    public static String getModeText(int record_switch) {
        // Any value other than 0 to 3 falls back to the same string as 0.
        int id_res = R.string.lx;
        switch (record_switch) {
            case 0:
                id_res = R.string.lx;
                break;
            case 1:
                id_res = R.string.ol;
                break;
            case 2:
                id_res = R.string.ok;
                break;
            case 3:
                id_res = R.string.wc;
                break;
            default:
                break;
        }
        return MyApplication.getInstance().getString(id_res);
    }

    public static boolean isScheduleDisabled(CameraLightInfo lightInfo, int lightMode) {
        // Modes come in pairs that share a time pair: 1 and 2 use the auto times, 8 and 9 the
        // lunar times, and 13 and 14 the timing times. Equal open and close times count as
        // disabled, and every other mode returns false.
        switch (lightMode) {
            case 1:
                return lightInfo.getAuto_open_time() == lightInfo.getAuto_close_time();
            case 2:
                return lightInfo.getAuto_open_time() == lightInfo.getAuto_close_time();
            case 8:
                return lightInfo.getLunar_open_time() == lightInfo.getLunar_close_time();
            case 9:
                return lightInfo.getLunar_open_time() == lightInfo.getLunar_close_time();
            case 13:
                return lightInfo.getTiming_open_time() == lightInfo.getTiming_close_time();
            case 14:
                return lightInfo.getTiming_open_time() == lightInfo.getTiming_close_time();
            default:
                return false;
        }
    }

    public static void showTipDialog(String content, Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(content);
        // The confirm listener does nothing, so the dialog only shows the text.
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    public static int toSpeedValue(int speed) {
        // 0 maps to 3, 1 to 6 and 2 to 10. Any other input returns 0.
        int value = 0;
        switch (speed) {
            case 0:
                value = 3;
                break;
            case 1:
                value = 6;
                break;
            case 2:
                value = 10;
                break;
        }
        return value;
    }

    public static String getCountryName(TimeZoneDto timeZoneDto){
        if (timeZoneDto!=null){
            // The stored language tag decides the language: exactly zh picks the Chinese country
            // name, and anything else the English one.
            if (com.blankj.utilcode.util.SPUtils.getInstance("language").getString("system_language").equals("zh")) {
                return timeZoneDto.getCnCountry();
            }else {
                return timeZoneDto.getEnCountry();
            }
        }else {
            // A null timezone yields a single space instead of null, so callers can set it as text
            // directly.
            return " ";
        }
    }

    public static int getIconRes(int recordMode) {
        // Values other than 1 and 2 use the same icon as 3.
        int id_res = R.drawable.bt;
        switch (recordMode) {
            case 1:
                id_res = R.drawable.bv;
                break;
            case 2:
                id_res = R.drawable.bu;
                break;
            case 3:
                id_res = R.drawable.bt;
                break;
        }
        return id_res;
    }

    public static int mapRecordMode(int recordMode) {
        int value = 3;
        // Zero or negative input is treated as 3. So 0 and 3 map to 1, 1 maps to 2, and 2 or
        // anything above 3 stays at the default 3.
        if (recordMode <= 0) {
            recordMode = 3;
        }
        switch (recordMode) {
            case 3:
                value = 1;
                break;
            case 1:
                value = 2;
                break;
        }
        return value;
    }
    public static int getBit0(int recordMode) {//比特位0
        // Keeps only the lowest bit, e.g. 3 gives 1 and 2 gives 0.
        return recordMode & 0x01;
    }
    public static int getBit1(int recordMode) {//比特位1
        // Shifts right once and keeps the lowest bit, e.g. 2 gives 1 and 1 gives 0.
        return (recordMode >>1)&0x01;
    }
    public static int getShiftedBits(int recordMode){
        // Shifts left once and keeps the low four bits, e.g. 5 (0101) gives 1010 = 10, and 9 gives
        // 10010 masked to 0010 = 2.
        return (recordMode << 1) & 0xf;
    }
}
