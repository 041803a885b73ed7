/*
 * Shows current weather on the home screen, read from a database cache or fetched when the cache
 * is missing or stale. getWeatherInfo checks the cached row; if it is missing or at least 30
 * minutes old, it starts a location request, and its callback calls getWeather. getWeather signs
 * its request with HMAC-SHA1, asks for Celsius or Fahrenheit based on the saved language, replaces
 * the cached row with the parsed reply and redraws. refreshViews formats temperature, wind,
 * humidity and update time for either a Chinese or a non-Chinese language setting, converting the
 * temperature when it was fetched under the other language. release sets a flag that makes late
 * callbacks stop and drops the subscription and the location callback.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WeatherInfo;
import cn.welnovel.lhzm.push.PushManager;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.widget.InductorLampView.MyViewParentRelativeLayout;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.location.LocationHelper;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import rx.Subscription;
import rx.functions.Action1;

public class HomeWeatherView extends MyViewParentRelativeLayout {

    @BindView(R.id.avt)
    TextView tvCity;
    @BindView(R.id.b4m)
    TextView tvUpdateTime;
    @BindView(R.id.b3t)
    TextView tvTemp;
    @BindView(R.id.b58)
    TextView tvWindDirection;
    @BindView(R.id.b59)
    TextView tvWindSpeed;
    @BindView(R.id.b55)
    TextView tvWeather;
    @BindView(R.id.az_)
    TextView tvHumidity;
    @BindView(R.id.a1g)
    ImageView ivWeather;
    @BindView(R.id.b1j)
    TextView tvPushType;
    /**
     * Holds the row last loaded from the database or parsed from a reply; refreshViews draws
     * nothing while it is null.
     */
    private WeatherInfo cachedWeather;
    /**
     * Kept so release can unsubscribe a request that is still running.
     */
    private Subscription weatherSubscription;
    /**
     * Set by release and checked by the location and reply callbacks, so nothing touches the views
     * after release.
     */
    private boolean destroyed = false;
    private LocationHelper.LocationCallback weatherCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onCallback(boolean Action1) {
            // Fetches only when the location request succeeded and the view has not been released.
            if (Action1 && !destroyed) {
                getWeather();
            }
        }
    };

    public HomeWeatherView(Context context) {
        super(context);
    }

    public HomeWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeWeatherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.st;
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public void init(Context context) {

    }


    /**
     * Maps the PushManager type code to a label shown in tvPushType; codes 1 and any code outside
     * the listed cases give "unknown".
     */
    private String getPushType() {
        switch (PushManager.getInstance().getType()) {
            case 0:
                return "JiGuang";
            case 2:
                return "HUAWEI";
            case 3:
                return "MI";
            case 4:
                return "OPPO";
            case 5:
                return "VIVO";
            case 6:
                return "FCM";
        }
        return "unknown";
    }

    private void getWeather() {
        // The location is sent as "latitude:longitude".
        StringBuffer buffer = new StringBuffer()
                .append(LocationHelper.getInstance().getLatitude())
                .append(":")
                .append(LocationHelper.getInstance().getLongitude());

        final String language;
        final String unit;
        final String lan = SPUtils.getInstance("language").getString("system_language");
        // A saved language containing "zh" requests Chinese text in Celsius; anything else,
        // including no saved value, requests English in Fahrenheit.
        if (!TextUtils.isEmpty(lan) && lan.contains("zh")) {
            // 简体中文
            language = "zh-Hans";
            unit = "c";
        } else {
            language = "en";
            unit = "f";
        }

        // Timestamp in whole seconds, the same unit needsRefresh compares against.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuffer urlParam = new StringBuffer()
                .append("ts=")
                .append(ts)
                .append("&ttl=")
                .append("30")
                .append("&uid=")
                .append("YOUR_USER_ID");
        // The signature covers the ts, ttl and uid query string; ts and ttl are sent with it as
        // separate arguments.
        String sig = hmacSha1(urlParam.toString(), "YOUR_API_KEY");
        // hmacSha1 returns null when signing fails, so no request is made.
        if (TextUtils.isEmpty(sig)) {
            return;
        }

        // Base64.DEFAULT appends a line break to its output, which trim removes before the
        // signature is sent.
        weatherSubscription = FamilyApi.getInstance().getWeatherNow(
                ts,
                "30",
                sig.trim(),
                buffer.toString(),
                language,
                unit)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d(s);
                        // A reply that arrives after release is logged and then ignored.
                        if (destroyed) {
                            return;
                        }
                        WeatherInfo weatherInfo = JsonParser.parseWeatherInfo(s);
                        if (weatherInfo != null) {
                            // Stores the language used for the request, so toCelsius and
                            // toFahrenheit know which unit the reply's temperature is in.
                            weatherInfo.setLanguage(lan);
                            //插入到数据库
                            DBHelper.getInstance().deleteWeatherInfo();
                            DBHelper.getInstance().insertWeatherInfoTable(weatherInfo);
                            cachedWeather = weatherInfo;
                            refreshViews();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the views keep showing whatever cache they
                        // had.
                        Logger.e(throwable.toString());
                    }
                });
    }

    /**
     * Starts a fetch when needed but redraws right away from the cache, so stale data stays on
     * screen until the new reply arrives.
     */
    public void getWeatherInfo() {
        if (needsRefresh()) {
            LocationHelper.getInstance().start(MyApplication.getInstance(), weatherCallback);
        }
        refreshViews();
    }

    /**
     * Also loads cachedWeather as a side effect, which refreshViews then uses.
     */
    private boolean needsRefresh() {
        cachedWeather = DBHelper.getInstance().getWeatherInfo();
        // A time of 0 counts as no data.
        if (cachedWeather == null || cachedWeather.getTime() == 0) {
            return true;
        }
        // Times are in seconds; a row saved 1800 seconds ago or earlier counts as stale, while one
        // saved 1799 seconds ago is still used.
        if (((System.currentTimeMillis() / 1000) - cachedWeather.getTime()) >= (30 * 60)) {
            return true;
        }
        return false;
    }

    /**
     * Text that is empty or null is shown as empty.
     */
    private void refreshViews() {
        if (cachedWeather == null) {
            return;
        }
        StringBuffer cityName = new StringBuffer();
        cityName.append(emptyIfNull(cachedWeather.getCity()));
        String language = SPUtils.getInstance("language").getString("system_language");
        String temperature = emptyIfNull(cachedWeather.getTemperature());
        StringBuffer windSpeed = new StringBuffer();
        windSpeed.append(mContext.getString(R.string.qo));
        windSpeed.append(" ");
        windSpeed.append(emptyIfNull(cachedWeather.getWind_speed()));
        StringBuffer updateTime = new StringBuffer();

        boolean isToday = false;
        int hour = 0;
        int minute = 0;
        Date date = null;
        if (cachedWeather.getTime() > 0) {
            // The cached time is in seconds and is multiplied by 1000 for the millisecond value
            // the date helper takes.
            date = DateUtils.toDate(cachedWeather.getTime() * 1000, "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                isToday = DateUtils.isToday(date);
                hour = DateUtils.getHour(date);
                minute = DateUtils.getMinute(date);
            }
        }
        // Date, hour and minute stay unset when the cached time is 0 or cannot be converted; the
        // update time is then left empty.
        if (!TextUtils.isEmpty(language) && language.contains("zh")) {
            // 简体中文
            temperature = toCelsius(temperature);
            windSpeed.append("km/h");
            if (isToday) {
                // Pads to two digits, so 9:05 shows as "09:05".
                updateTime.append(String.format("%02d", hour));
                updateTime.append(":");
                updateTime.append(String.format("%02d", minute));
                updateTime.append(mContext.getString(R.string.qz));
            } else if (date != null) {
                updateTime.append(DateUtils.format(date, "yyyy/MM/dd HH:mm"));
                updateTime.append(mContext.getString(R.string.qz));
            }
        } else {
            temperature = toFahrenheit(temperature);
            windSpeed.append("mph");
            // Only the non-Chinese layout puts a space between the city name and the suffix
            // appended below.
            cityName.append(" ");
            if (isToday) {
                updateTime.append(MeshDeviceUtils.formatTime(mContext, hour, minute));
                updateTime.append(" ");
                updateTime.append(mContext.getString(R.string.qz));
            } else if (date != null) {
                updateTime.append(DateUtils.format(date, "MM/dd/yyyy"));
                updateTime.append(" ");
                updateTime.append(MeshDeviceUtils.formatTime(mContext, hour, minute));
                updateTime.append(" ");
                updateTime.append(mContext.getString(R.string.qz));
            }
        }

        cityName.append(mContext.getString(R.string.qn));
        tvCity.setText(cityName.toString());
        tvUpdateTime.setText(updateTime.toString());
        tvTemp.setText(temperature);
        tvWindDirection.setText(emptyIfNull(cachedWeather.getWind_direction()));
        tvWindSpeed.setText(windSpeed.toString());
        tvWeather.setText(emptyIfNull(cachedWeather.getText()));
        StringBuffer humidity = new StringBuffer()
                .append(mContext.getString(R.string.qp))
                .append(" ")
                .append(emptyIfNull(cachedWeather.getHumidity()))
                .append("%");
        tvHumidity.setText(humidity.toString());
        // The icon is picked from the reply's weather code through IconResources.
        ivWeather.setImageDrawable(ContextCompat.getDrawable(mContext, IconResources.getIconResId(cachedWeather.getCode())));
        tvPushType.setText(getPushType());
    }

    /**
     * Turns null into an empty string; a non-empty string comes back unchanged.
     */
    private String emptyIfNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    // 转摄氏度
    private String toCelsius(String temperature) {
        StringBuilder buffer = new StringBuilder();
        // An empty or "zh" stored language means the request asked for Celsius, so the number is
        // shown without conversion.
        if (TextUtils.isEmpty(cachedWeather.getLanguage()) || cachedWeather.getLanguage().contains("zh")) {
            buffer.append(temperature).append("℃");
            return buffer.toString();
        }
        int fahrenheit = 0;
        try {
            // A value that is not an integer is treated as 0°F, which converts to -17 and is then
            // shown as 0.
            fahrenheit = Integer.parseInt(temperature);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Converts by truncation toward zero and clamps negatives to 0; for example 50°F gives
        // 18/1.8 = 10, and 14°F gives -10, which is shown as 0.
        int value = (int) ((fahrenheit - 32) / 1.8);
        buffer.append(value < 0 ? 0 : value).append("℃");
        return buffer.toString();
    }

    // 转华氏度
    private String toFahrenheit(String temperature) {
        StringBuilder buffer = new StringBuilder();
        // An empty stored language also skips conversion here, so the number is shown as it came
        // back, followed by the Fahrenheit sign.
        if (TextUtils.isEmpty(cachedWeather.getLanguage()) || !cachedWeather.getLanguage().contains("zh")) {
            buffer.append(temperature).append("℉");
            return buffer.toString();
        }
        int celsius = 0;
        try {
            celsius = Integer.parseInt(temperature);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Celsius to Fahrenheit with truncation; 20°C gives 68, and -20°C gives -4, which is shown
        // as 0.
        int value = (int) (celsius * 1.8 + 32);
        buffer.append(value < 0 ? 0 : value).append("℉");
        return buffer.toString();
    }

    /**
     * HmacSHA1加密数据
     *
     * @param data 待加密字符串
     * @param key  签名密钥
     * @return 签名数据
     */
    private String hmacSha1(String data, String key) {
        // Stays null when any step fails, which makes getWeather skip the request.
        String signatureEncode = null;
        byte[] binary;
        try {
            // Key and data are both encoded as UTF-8 bytes before signing.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            binary = mac.doFinal(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return signatureEncode;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return signatureEncode;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return signatureEncode;
        }
        try {
            // A Base64 failure is printed and null is returned.
            signatureEncode = encodeBase64(binary);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureEncode;
    }

    /**
     * 把指定byte[]数据用BASE64算法加密为base64编码的String字符串
     */
    public String encodeBase64(byte[] data) throws Exception {
        // DEFAULT output ends with a line break, which is why getWeather trims the signature.
        return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
    }

    @Override
    public void release() {
        // The flag is set first, so a reply or location callback that arrives during teardown
        // returns early.
        destroyed = true;
        unsubscribe(weatherSubscription);
        weatherCallback = null;
        LocationHelper.getInstance().release();
        super.release();
        // Cleared last, because super.release may still use the context.
        mContext = null;
    }

}
