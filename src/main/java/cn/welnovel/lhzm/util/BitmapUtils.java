/*
 * Loads images and turns them into other forms: decoding a QR code's text from a file or bitmap
 * with ZXing, decoding a photo scaled to fit the screen, and compressing a bitmap to PNG bytes.
 * For QR decoding, decodeQrFromPath loads the file and hands it to decodeQrFromBitmap, which first
 * shrinks large bitmaps through scaleBitmap before reading pixels. No state is shared; each method
 * works only on its arguments.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.library.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

public class BitmapUtils {

    /**
     * 二维码图片采集
     * 解析二维码中的内容
     *
     * @return 二维码图片采集  解析二维码中的内容
     */
    public static String decodeQrFromPath(String Path) {
        Bitmap bitmap = BitmapFactory.decodeFile(Path, null);
        return decodeQrFromBitmap(bitmap);
    }

    /**
     * 二维码图片采集
     * 解析二维码中的内容
     *
     * @return 二维码图片采集  解析二维码中的内容
     */
    public static String decodeQrFromBitmap(Bitmap bitmap) {

        // Shrinking first bounds the pixel array below, which holds one int per pixel.
        Bitmap bm = scaleBitmap(bitmap);
        int width = bm.getWidth();
        int height = bm.getHeight();
        int[] pixels = new int[width * height];
        // The pixels are packed ARGB ints, the form RGBLuminanceSource takes.
        bm.getPixels(pixels, 0, width, 0, 0, width, height);


        // 新建一个RGBLuminanceSource对象
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // 将图片转换成二进制图片
        HybridBinarizer binarizer = new HybridBinarizer(source);

        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        QRCodeReader reader = new QRCodeReader();
        Map<DecodeHintType, Object> map = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching, trading speed for a better chance
        // on hard images.
        map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);


        // 声明解码成功后的text值，中文解码还需要在hints中设置UTF-8
        String text = null;
        Result result = null;
        try {
            map.put(DecodeHintType.CHARACTER_SET, "utf-8");
            result = reader.decode(binaryBitmap, map);
            text = result.getText();
        } catch (NotFoundException notFound) {
            Log.i("QrDecode", notFound.toString() + "");
            notFound.printStackTrace();
        } catch (ChecksumException checksumError) {
            checksumError.printStackTrace();
        } catch (FormatException formatError) {
            formatError.printStackTrace();
        }
        // Null when no QR code is found or its checksum or format is bad; those exceptions are
        // logged and swallowed.
        return text;
    }

    public static Bitmap scaleBitmap(Bitmap originalBitmap) {
        int maxPixels = 160000; // Adjust maximum number of pixels as needed
        int originalPixels = originalBitmap.getWidth() * originalBitmap.getHeight();
        // Integer division, so images below twice the limit give 1 and stay unscaled: 500x500 is
        // 250,000 pixels, 250000/160000 = 1. A 1000x1000 image gives 6.
        int scaleFactor = originalPixels / maxPixels;
        if (scaleFactor > 1) {
            Matrix matrix = new Matrix();
            // Both sides shrink by 1/sqrt(scaleFactor) so the area drops by about scaleFactor: for
            // 6 each side becomes about 0.408, turning 1000x1000 into about 408x408, near the
            // limit.
            matrix.postScale((float) (1 / Math.sqrt(scaleFactor)), (float) (1 / Math.sqrt(scaleFactor)));
            return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        }
        return originalBitmap;
    }

    /**
     * 加载适合屏幕缩放的图片
     *
     * @return 加载适合屏幕缩放的图片
     */
    public static Bitmap decodeSampledBitmap(Context context, String photoPath) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds only the size is read and no pixels are allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, opts);
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;

        // 缩放比例：取宽、高相对屏幕的较大比例
        float ratio = Math.max(srcWidth * 1.0f / displayWidth, srcHeight * 1.0f / displayHeight);
        // An image smaller than the screen on both sides is decoded at full size.
        if (ratio < 1.0f) {
            return BitmapFactory.decodeFile(photoPath);
        }

        // The width that fits the screen: for a 4000x3000 photo on a 1080x1920 display the ratio
        // is max(3.70, 1.56) = 3.70, giving 1080.
        int newwidthtemp = (int) (srcWidth / ratio);
        int n = 1;
        // Below a ratio of 4 no sampling is used; from 4 on n starts at half the ratio, so a ratio
        // of 7.4 gives n = 3.
        if (ratio >= 4) {
            n = (int) (ratio / 2);
        }
        // 取不超过 n 的 2 的幂作为采样率
        n = (int) (Math.log(n) / Math.log(2.0));
        // Rounds n down to a power of two, since a log below 1 truncates to 0: n = 3 becomes 2,
        // and n = 1 stays 1.
        n = (int) Math.pow(2, n);

        opts = new BitmapFactory.Options();
        opts.inSampleSize = n;
        opts.inScaled = true;
        opts.inDensity = srcWidth;
        // Density scaling applies after sampling, so the decoded width is srcWidth/n times
        // (newwidthtemp*n)/srcWidth, which is newwidthtemp; for an 8000-wide photo with n = 2 that
        // is 4000 * 2160/8000 = 1080.
        opts.inTargetDensity = newwidthtemp * n;

        LogUtils.logError("-------decodePhoto-------" + n + "----" + srcWidth + "-----" + srcHeight);

        return BitmapFactory.decodeFile(photoPath, opts);
    }

    /**
     * 将Bitmap转换为png格式的byte[]
     *
     * @return 将Bitmap转换为png格式的byte[]
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After this the caller must not draw or read the bitmap again.
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
