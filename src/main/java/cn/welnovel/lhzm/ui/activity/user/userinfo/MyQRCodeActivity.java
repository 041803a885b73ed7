/*
 * Shows the avatar, the nickname and a QR code built from values in the start bundle. Each part
 * appears only when its value is present: the avatar needs a non-empty URL string, and the code
 * needs a non-empty uuid. encode turns zxing's bit matrix into pixels itself, with no other image
 * library, so the code's look depends only on the two colours chosen there.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.widget.SquareImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

/**
 * 我的二维码：the user's card as a QR code that ScanQRCodeActivity reads to find the user
 * ("lhzm_friend_" + the user's unique code, "uuid"), with the avatar and nickname.
 */
public class MyQRCodeActivity extends BaseActivity {
    /** The prefix ScanQRCodeActivity strips before searching for a friend. */
    static final String FRIEND_PREFIX = "lhzm_friend_";
    /**
     * Width and height, in pixels, of the bitmap that encode builds.
     */
    private static final int CODE_SIZE = 480;

    @BindView(R.id.w0)
    SimpleDraweeView mIvAvatar;
    @BindView(R.id.b0j)
    TextView mTvNickname;
    @BindView(R.id.wu)
    SquareImageView mIvCode;

    private String nickname;
    private String avatar;
    private String uuid;

    @Override
    protected int getViewId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        nickname = bundle.getString("nickname");
        avatar = bundle.getString("avatar");
        uuid = bundle.getString("uuid");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.my_qr_code);
        // The nickname is set even when it is null, which leaves the text empty.
        mTvNickname.setText(nickname);
        if (!TextUtils.isEmpty(avatar)) {
            mIvAvatar.setImageURI(Uri.parse(avatar));
        }
        if (!TextUtils.isEmpty(uuid)) {
            // If encoding fails, encode returns null and the view gets no image.
            mIvCode.setImageBitmap(encode(FRIEND_PREFIX + uuid, CODE_SIZE));
        }
    }

    /**
     * The text as a black-on-white QR code of size by size pixels; null if it cannot be encoded.
     */
    static Bitmap encode(String text, int size) {
        try {
            // The loops below read only the first size × size cells of this matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // One colour per pixel, row by row: pixel (x, y) sits at y × size + x, so a size of
            // 480 gives 230,400 entries.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
