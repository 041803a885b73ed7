/*
 * Walks through the app's startup for a person to watch. It prepares the server side first: an
 * account with two devices, both online in the local IoT broker. It then logs out, so the app
 * starts as a new user. Each screen is built from the intent the previous screen started, the form
 * is filled in, and the looper is run until the next screen or the data appears. show prints the
 * visible texts of each screen and saves a PNG of it.
 */
package cn.welnovel.lhzm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.main.SplashActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.hle.mankasmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The program's start, for a person to follow (README, "Start"): the REST replacement on this
 * machine (port from -Dstart.port, 9010 by default), an account with a Wi-Fi light and a socket made on it, then
 * the app from its launcher: splash, login with that account, the main screen. What each screen
 * shows is printed; the main tabs are saved as PNG files in target/. Not one of the tests (its name
 * has no Test in it): run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The same account is used for registering on the server and for typing into the login form.
     */
    static final String ACCOUNT = "demo@example.com";
    static final String PASSWORD = "secret123";

    @Test
    public void start() throws Exception {
        LocalServer local = new LocalServer(Integer.getInteger("start.port", 9010));
        System.out.println("App server on " + local.server.url());
        local.register(ACCOUNT, PASSWORD);
        // Login comes first because addDevice needs the logged-in user code.
        local.login(ACCOUNT, PASSWORD);
        // both online in the IoT broker under their device codes
        LocalIotBroker.addWifiLight(local.addDevice("S02", "WL0001"));
        LocalIotBroker.addSocket(local.addDevice("S07", "US0001"));
        // Logs out so the app opens on its login screen. The country is chosen afterwards, and
        // stays stored for the login screen.
        LocalServer.logout();
        local.chooseCountry("US");
        Application app = RuntimeEnvironment.getApplication();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("Splash", splash);
        // Runs the splash screen's delayed work, so that it starts the next activity.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The intent the splash screen started. Building the next activity from it passes on its
        // extras.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Lets the login screen's startup requests answer before the form is filled in.
        LocalServer.pump(1000);
        ((EditText) login.findViewById(R.id.pb)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.pt)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_rule)).setChecked(true);
        show("Login", login);
        login.findViewById(R.id.fs).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable. The wait is at most 10 s.
        LocalServer.waitUntil(() -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 10000);
        System.out.println("After login: " + (started[0] == null ? "no screen opened" : started[0].getComponent().getClassName()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // HomeFragment.deviceItems is static and is filled once the device list request answers.
        LocalServer.waitUntil(() -> !HomeFragment.deviceItems.isEmpty(), 10000);
        LocalServer.pump(3000); // the home list reads each Wi-Fi device's shadow over the IoT link
        System.out.println("Device list:");
        for (DeviceListItem item : HomeFragment.deviceItems) {
            System.out.println("  " + item.getDeviceInfo().getDeviceName() + " (product type " + item.getDeviceInfo().getProductType()
                    + ", room " + item.getDeviceInfo().getRoomName() + ", online " + item.getDeviceInfo().isOnline() + ")");
        }
        // Tabs are clicked in this order, and each screenshot name carries the index: 0 home, 1
        // message, 2 user.
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_message, R.id.tv_tab_user};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            LocalServer.pump(1000);
            show("Main, tab " + i, main);
        }
        // Stopping the server also clears Http's base URL.
        local.stop();
    }

    /**
     * Prints the texts on screen and saves the screen as target/start-NAME.png.
     */
    static void show(String name, Activity activity) {
        // The decor view is measured and laid out at a fixed 720×1280, so it has a size to draw at
        // even without a real window.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        // Runs of non-word characters become one hyphen: "Main, tab 0" becomes
        // target/start-main-tab-0.png.
        String file = "target/start-" + name.replaceAll("\\W+", "-").toLowerCase() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  saved " + file);
        } catch (Exception e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    /**
     * Depth first in child order. An invisible or gone view is skipped along with everything
     * inside it. Every TextView with text is added in brackets, including EditTexts and
     * CheckBoxes.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
