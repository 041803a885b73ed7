/*
 * Sends Wi-Fi credentials to a device as sound and then lets the user confirm the connection.
 * onGetBundle stores the SSID and password; init loads the native voice library and sets up a
 * VoicePlayer with a UTF-8 string encoder. Tapping the send image plays the encoded credentials
 * while a runnable advances a circular progress bar every 100 ms; at 100 it stops playback and
 * makes the confirm toggle clickable. Toggling it enables Next, which opens the camera broadcast
 * screen for series category 12 and the Wi-Fi light add-device screen otherwise, then finishes
 * this activity.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraBroadCastActivity;
import cn.welnovel.lhzm.widget.CircleProgress;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

import pl.droidsonroids.gif.GifImageView;

import voice.StringEncoder;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

/**
 * 功能：语音识别联网
 */
public class VoiceRecogActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.jl)
    CircleProgress circle;
    @BindView(R.id.a05)
    ImageView iv_send_voice_recog;
    @BindView(R.id.aop)
    GifImageView soundWavesGif;
    @BindView(R.id.ane)
    TextView clickSend;
    @BindView(R.id.ac_)
    LinearLayout page2;
    @BindView(R.id.aav)
    TextView nextBtn;
    @BindView(R.id.j0)
    ImageView checkConnectBtn;


    /**
     * Created in initVoicePlayer and stopped in onDestroy; the send click and the progress
     * runnable both use it, so both rely on init having run.
     */
    private VoicePlayer player;
    private String wifiSsid;
    private String wifiPsw;

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.lj);

        // Until a send finishes, the confirm toggle is marked non-clickable and Next stays
        // disabled; the progress runnable makes the toggle clickable again at the end.
        checkConnectBtn.setClickable(false);
        nextBtn.setEnabled(false);
        soundWavesGif.setVisibility(View.GONE);
        clickSend.setVisibility(View.VISIBLE);
        // A load failure is caught and only logged, so the activity still opens instead of
        // crashing at this point.
        try {
            System.loadLibrary("voiceRecog");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("WARNING: Could not load elianjni library!");
        }
        initVoicePlayer();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected int getViewId() {
        return R.layout.fa;
    }

    private void initVoicePlayer() {
        // Nineteen values in steps of 150: index 0 is 8000 and index 18 is 8000 + 18 × 150 =
        // 10700.
        int[] freqs = new int[19];
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = 8000 + i * 150;
        }

        player = new VoicePlayer();
        // The encoder is installed on DataEncoder before any encoding, because the send click
        // calls DataEncoder.encodeSSIDWiFi.
        initStringEncoder();
        player.setFreqs(freqs);
        player.setListener(new VoicePlayerListener() {
            @Override
            public void onPlayStart(VoicePlayer player) {

            }

            @Override
            public void onPlayEnd(VoicePlayer player) {
                Logger.d("--onPlayEnd--");
            }
        });
    }

    /**
     * Both directions use UTF-8, and the null return is reached only on the checked exception;
     * every Java platform must support UTF-8, so in practice that branch does not run.
     */
    private void initStringEncoder() {
        DataEncoder.setStringEncoder(new StringEncoder() {
            @Override
            public String bytes2String(byte[] bytes, int offset, int length) {
                try {
                    return new String(bytes, offset, length, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public byte[] string2Bytes(String s) {
                try {
                    return s.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Bundle.get returns null for a missing key, so an absent extra leaves the field null, and
        // that null then goes into both the encoded payload and the Next bundle.
        wifiSsid = (String) bundle.get("wifi_ssid");
        wifiPsw = (String) bundle.get("wifi_psw");
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and the listener detached before super.onDestroy so the sound does
        // not outlive the screen; the encoder is reset because it was set through a static method
        // and would otherwise outlive this instance.
        if (player != null) {
            player.stop();
            player.setListener(null);
        }
        DataEncoder.setStringEncoder(null);

        super.onDestroy();
    }

    /**
     * Created with the thread that constructs the activity, the main thread, so the progress
     * runnable runs there and may update views.
     */
    Handler handler = new Handler();
    /**
     * The user's confirmation that the device joined the network; the check button flips it, and
     * it gates both Next and a resend.
     */
    private boolean connected = false;

    @OnClick({R.id.au5, R.id.af8, R.id.aav, R.id.j0, R.id.a05})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.j0:
                connected = !connected;
                nextBtn.setEnabled(connected);
                checkConnectBtn.setSelected(connected);
                break;
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.af8:
                showLoadingDialog();
                break;
            case R.id.aav:       //下一步
                // Without the confirmation, Next does nothing even if it was left enabled.
                if (connected) {
                    ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
                    // A null series or any category other than 12 takes the add-device branch,
                    // where SSID and password are joined into one string, for example
                    // wifi:Home---密码:1234.
                    if (proSeries != null && proSeries.getSeriesCategory() == 12) {
                        startActivity(CameraBroadCastActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", "wifi:" + wifiSsid + "---密码:" + wifiPsw);
                        startActivity(bundle, WifiLightAddDeviceActivity.class);
                    }
                    // Finished through the activity stack after the next screen starts, so going
                    // back does not return here.
                    ActivityStack.getInstance().finishActivitySimple(this);

                }
                break;
            case R.id.a05:  //发送声波
                // After confirmation a resend is refused with a toast and the send UI is left
                // unchanged.
                if (connected) {
                    showToast(R.string.a97);
                    break;
                }
                iv_send_voice_recog.setVisibility(View.GONE);
                circle.setVisibility(View.VISIBLE);
                clickSend.setVisibility(View.generateViewId());
                soundWavesGif.setVisibility(View.VISIBLE);
                clickSend.setVisibility(View.GONE);
                Logger.e("=发送声波=" + wifiSsid, new Object[0]);
                // Playback starts together with the progress run, whose 100 ticks of 100 ms each
                // take about 10 s before the runnable stops the player.
                player.play(DataEncoder.encodeSSIDWiFi(wifiSsid, wifiPsw), 10, 1000);
                handler.postDelayed(progressRunnable, 100);
                break;
        }
    }

    /**
     * Shared counter for the progress run; it is reset to 0 at the end so the next send starts
     * from zero.
     */
    private int progress;

    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Each tick adds 1 and reposts itself 100 ms later; the tick that finds 100 stops the
            // player, restores the send image and hint with new text, and makes the confirm toggle
            // clickable.
            if (progress < 100) {
                progress++;
                circle.setProgerss(progress);
                handler.postDelayed(this, 100);
            } else {
                checkConnectBtn.setClickable(true);
                player.stop();
                progress = 0;
                circle.setProgerss(0);
                circle.setVisibility(View.GONE);
                iv_send_voice_recog.setVisibility(View.VISIBLE);
                soundWavesGif.setVisibility(View.GONE);
                clickSend.setVisibility(View.VISIBLE);
                clickSend.setText(getString(R.string.a73));
            }
        }
    };

    private void showLoadingDialog() {
        Dialog dialog = DialogUtils.showCloseDialog(this);
        if (!isFinishing()) dialog.show();
    }
}
