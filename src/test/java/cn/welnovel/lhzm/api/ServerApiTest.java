/*
 * Runs the app's own account and device requests against a fresh AppServer for each test. Before
 * each test, Hawk and utilcode are set up, server_config_info is pointed at the server, and Http's
 * static session is cleared before Http is initialised. Calls run synchronously, and their
 * responses are passed to a CallBack subclass. That way the app's own handling decides which of
 * success, fail or empty is called, and the assertions check that.
 */
package cn.welnovel.lhzm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import appserver.AppServer;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;

import com.blankj.utilcode.util.Utils;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.ErrorType;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/**
 * The account and home jobs through the app's Retrofit interfaces, Http and CallBack, against the
 * server stand-in that the setting server_config_info points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private AppServer server;

    /** What the app's CallBack was told. */
    static class Outcome<T> extends CallBack<T> {
        T model;
        Integer failCode, emptyCode;
        String message;

        @Override
        public void success(T object) {
            model = object;
        }

        @Override
        public void fail(int code) {
            failCode = code;
        }

        @Override
        public void onEmpty(int code) {
            emptyCode = code;
        }

        @Override
        public void fialMsg(int code, String msg) {
            // Only the message is kept; the code passed alongside it is not recorded.
            message = msg;
        }
    }

    private static <T> Outcome<T> run(Call<JsonResult<T>> call) throws IOException {
        Outcome<T> outcome = new Outcome<>();
        // Executes on this thread, then hands the response to the CallBack's onResponse, which
        // chooses the outcome exactly as it does in the app.
        outcome.onResponse(call, call.execute());
        return outcome;
    }

    @Before
    public void pointAppAtServer() throws IOException {
        server = AppServer.start(0);
        // As the app's start does: utilcode and Hawk are set up on the main thread.
        Utils.init(RuntimeEnvironment.getApplication());
        Hawk.init(RuntimeEnvironment.getApplication()).setEncryption(new NoEncryption()).build();
        ServerCountryConfigInfo.ConfigInfo config = new ServerCountryConfigInfo().new ConfigInfo();
        config.setAppServerUrl(server.url());
        Hawk.put("server_config_info", config);
        // Clears the static base URL and session left over from an earlier test, before initHttp
        // runs.
        Http.newBaseUrl = "";
        Http.user_token = "";
        Http.user_code = "";
        Http.initHttp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LoginInfo registerAndLogin(String account) throws IOException {
        AuthApi auth = Http.http.createApi(AuthApi.class);
        run(auth.getValidateCode(1, "en", account, "123", "US"));
        // Registration uses the code that the server's store kept for this account.
        run(auth.toRegister(account, "secret1", server.store.lastValidateCode(account), "US"));
        LoginInfo login = run(auth.userLogin(account, "secret1", "US")).model;
        // As LoginActivity does: later requests carry these.
        Http.user_token = login.getToken();
        Http.user_code = login.getUserCode();
        return login;
    }

    @Test
    public void registerLogInAndReadUserInfo() throws IOException {
        LoginInfo login = registerAndLogin("ann@example.com");

        UserDetailInfo info = run(Http.http.createApi(AuthApi.class).getUserInfo(login.getUserCode())).model;

        assertEquals("ann@example.com", info.getUserInfo().getEmail());
        assertEquals(login.getUserCode(), info.getUserInfo().getOnlyCode());
        assertNotNull(info.getUserInfo().getHxId());
    }

    @Test
    public void familyDeviceListShowsAddedDevices() throws IOException {
        LoginInfo login = registerAndLogin("bob@example.com");
        DeviceApi api = Http.http.createApi(DeviceApi.class);
        String familyCode = null;
        // The group with grade 1 is taken as the family; if several have grade 1, the last one
        // wins.
        for (MeshFamilyRoomGroupInfo.ResultBean group : run(api.getProductUserGroupList(login.getUserCode())).model.getList()) {
            if (group.getGrade() == 1) familyCode = group.getCode();
        }
        // No device yet: the app is told "empty", which clears its cached list.
        assertEquals(Integer.valueOf(ErrorType.ERROR_DATA_DOES_NOT_EXIST), run(api.getUserDeviceList(login.getUserCode())).emptyCode);

        // Type 2 means the id is a MAC address. The device's only code is taken from the first
        // result.
        String wifi = run(api.returnDeviceInfo("S02", 2, "a0:b1:c2:d3:e4:f5", login.getUserCode())).model
                .getResult().get(0).getDeviceInfo().getOnlyCode();
        run(api.addWifiDevice(login.getUserCode(), wifi, familyCode));
        // With series null and type 3, the device is found by its serial number alone.
        String mesh = run(api.returnDeviceInfo(null, 3, "ML0001", login.getUserCode())).model
                .getResult().get(0).getDeviceInfo().getOnlyCode();
        int address = run(api.getMainUserMeshAddress(login.getUserCode())).model.getMeshAddress();
        // The mesh address the server handed out goes back as a string when the light is added.
        run(api.addMeshDevice(login.getUserCode(), mesh, familyCode, String.valueOf(address)));

        DevicelistInfo list = run(api.getUserDeviceList(login.getUserCode())).model;
        assertEquals(2, list.getList().size());
        for (DevicelistInfo.DeviceInfo device : list.getList()) {
            assertEquals(familyCode, device.getFamilyCode());
        }
        // The mesh light was added second, and it is second in the list, carrying the address it
        // was given.
        assertEquals(String.valueOf(address), list.getList().get(1).getMeshAddress());
        // The next light gets another mesh address.
        assertNotEquals(address, run(api.getMainUserMeshAddress(login.getUserCode())).model.getMeshAddress());
    }

    @Test
    public void wrongPasswordReachesCallBackFail() throws IOException {
        registerAndLogin("cid@example.com");
        Outcome<LoginInfo> wrong = run(Http.http.createApi(AuthApi.class).userLogin("cid@example.com", "nope", "US"));
        // A wrong password reaches fail with the account-or-password error code. It also reaches
        // fialMsg with a message, and never reaches success.
        assertEquals(Integer.valueOf(ErrorType.ERROR_ACCOUNT_OR_PASSWORD_ERROR), wrong.failCode);
        assertNotNull(wrong.message);
        assertNull(wrong.model);
    }
}
