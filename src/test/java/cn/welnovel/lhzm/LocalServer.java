/*
 * Helpers that run the app against a local AppServer. The constructor starts the server and points
 * the app's Hawk settings and Http at it, so every app request from then on goes there. The
 * account helpers go through the app's own Retrofit interfaces and then store the session where
 * the app reads it. Call order matters: register, then login, then addDevice, because addDevice
 * reads the user code that login stores. waitUntil and pump let the main looper run, so results
 * that were posted back from other threads get delivered.
 */
package cn.welnovel.lhzm;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;

import com.library.dto.ServerCountryConfigInfo;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * For the start launcher and the tests: the REST replacement on this machine, the app pointed at it
 * (the Hawk settings the app reads: server_config_info, weather_url), and accounts and devices made
 * on it through the app's own API interfaces.
 */
public final class LocalServer {
    /**
     * Public so callers can reach server.store directly, for example to read validation codes or
     * make devices.
     */
    public final AppServer server;
    private final AuthApi authApi;

    /**
     * Port 0 lets the system choose a free port; server.url() then reports the one in use.
     */
    public LocalServer(int port) throws IOException {
        server = AppServer.start(port);
        ServerCountryConfigInfo.ConfigInfo config = new ServerCountryConfigInfo().new ConfigInfo();
        config.appServerUrl = server.url();
        Hawk.put("server_config_info", config);
        Hawk.put("weather_url", server.url() + "/");
        Http.setBaseUrl(server.url());
        // Created after setBaseUrl, so this API instance targets the local server.
        authApi = Http.http.createApi(AuthApi.class);
    }

    /**
     * The server's country with this abbreviation (its server is this one), kept as the chosen
     * country, as the login screen keeps it after a login.
     */
    public ServerCountryConfigInfo.CountryInfo chooseCountry(String nameAbb) throws IOException {
        // The first country whose abbreviation matches is stored under country_info; if none
        // matches, IllegalArgumentException is thrown with the abbreviation as its message.
        for (ServerCountryConfigInfo.CountryInfo country : authApi.getServerCountryConfig().execute().body().model.getServerCountryList()) {
            if (country.getNameAbb().equals(nameAbb)) {
                Hawk.put("country_info", country);
                return country;
            }
        }
        throw new IllegalArgumentException(nameAbb);
    }

    /**
     * Registers with the validation code the server issued for the account.
     */
    public void register(String account, String password) throws IOException {
        // The validation code is read back from the server's store, so registration needs no
        // mailbox.
        authApi.getValidateCode(1, "en", account, "123", "US").execute();
        authApi.toRegister(account, password, server.store.lastValidateCode(account), "US").execute();
    }

    /**
     * Logs in over the API and keeps the session as the login screen does (Http, Hawk).
     */
    public LoginInfo login(String account, String password) throws IOException {
        LoginInfo login = authApi.userLogin(account, password, "US").execute().body().model;
        // Both the Http fields and the Hawk keys are set, so requests in this process and screens
        // that read Hawk both see the session.
        Http.user_token = login.getToken();
        Http.user_code = login.getUserCode();
        Hawk.put("hawk_user_token", login.getToken());
        Hawk.put("hawk_user_code", login.getUserCode());
        Hawk.put("hawk_has_login", true);
        return login;
    }

    /**
     * Static because it only touches Http and Hawk. hawk_has_login is set to false rather than
     * deleted.
     */
    public static void logout() {
        Http.user_token = "";
        Http.user_code = "";
        Hawk.delete("hawk_user_token");
        Hawk.delete("hawk_user_code");
        Hawk.put("hawk_has_login", false);
    }

    /**
     * Adds a device of the series (made with this serial number) to the logged-in account's first
     * family, as the Wi-Fi set-up does once the device is on the network. Returns its device code.
     */
    public String addDevice(String seriesCode, String serial) throws IOException {
        // Type 3 means the id is a serial number.
        return addDevice(seriesCode, 3, serial);
    }

    /** As addDevice, for a device known by camera UID (type 1), MAC (2) or serial number (3). */
    public String addDevice(String seriesCode, int type, String id) throws IOException {
        DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
        // Requires a prior login, because Http.getUserCode() must return the logged-in user.
        MeshFamilyRoomGroupInfo groups = deviceApi.getProductUserGroupList(Http.getUserCode()).execute().body().model;
        // The device is made directly in the server's store under the series and id; its code is
        // what the app then adds.
        String deviceCode = server.store.manufacture(seriesCode, type, id).code;
        // Uses the first group in the list; an account with no groups throws
        // IndexOutOfBoundsException here.
        deviceApi.addWifiDevice(Http.getUserCode(), deviceCode, groups.getList().get(0).getCode()).execute();
        return deviceCode;
    }

    public void stop() {
        server.stop();
        // The base URL is cleared so later code does not reach the stopped server.
        Http.setBaseUrl("");
    }

    /**
     * Runs the main looper until the condition holds (the app's calls answer on other threads and
     * post their results to it), for at most timeoutMillis.
     */
    public static void pump(long millis) {
        // The condition never holds, so this always runs the looper for the full time given and
        // returns false.
        waitUntil(() -> false, millis);
    }

    /**
     * Each pass runs the main looper, checks the condition, checks the deadline, then sleeps 20
     * ms. A 1000 ms timeout therefore gives about 50 passes. The condition is checked before the
     * deadline, so a condition that becomes true on the last pass still returns true.
     */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The looper runs before each check, so what a tap posted (a click debouncer's re-enable)
        // runs even when the condition already holds; Robolectric drops it at the test's end.
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the wait ends as a failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
