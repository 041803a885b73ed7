/*
 * Before each test this starts a local AppServer, saves a config that names its URL under the Hawk
 * key server_config_info, and rebuilds the Http client. Each test then builds a Retrofit call
 * through Http.http or FamilyApi, runs it, and passes the reply to a CallBack or a subscriber
 * before checking what arrived. Http's token, code and base URL are static fields shared by every
 * test in the JVM. Setup clears them before initHttp, and a test that needs a session sets the
 * token after setup has run.
 */
package cn.welnovel.lhzm.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;

import cn.welnovel.lhzm.api.family.FamilyApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.api.SystemMessageApi;
import com.library.dto.EmptyDto;
import com.blankj.utilcode.util.Utils;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.ErrorType;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/**
 * The setting server_config_info points Http and ApiClient at the server on this machine, and the
 * app's CallBack sees what that server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    private AppServer server;

    @Before
    public void pointAppAtServer() throws IOException {
        // The server is started with 0, and its address is read back through server.url() instead
        // of being fixed in the test.
        server = AppServer.start(0);
        // As the app's start does: utilcode and Hawk are set up on the main thread.
        Utils.init(RuntimeEnvironment.getApplication());
        // Hawk must be built before the Hawk.put below. NoEncryption makes the config be stored
        // without encryption.
        Hawk.init(RuntimeEnvironment.getApplication()).setEncryption(new NoEncryption()).build();
        // ConfigInfo is an inner class, so it needs an enclosing ServerCountryConfigInfo instance
        // to be created.
        ServerCountryConfigInfo.ConfigInfo config = new ServerCountryConfigInfo().new ConfigInfo();
        config.setAppServerUrl(server.url());
        Hawk.put("server_config_info", config);
        // These statics survive from earlier tests, so they are cleared here to keep one test's
        // token or base URL out of the next test.
        Http.newBaseUrl = "";
        Http.user_token = "";
        Http.user_code = "";
        // This runs last, after the setting is in Hawk, so the client is built with it.
        Http.initHttp();
    }

    @After
    public void stopServer() {
        // The server is stopped after every test, so each test gets a fresh one from setup.
        server.stop();
    }

    @Test
    public void countryConfigComesFromTheServerTheSettingNames() throws IOException {
        // call.execute() runs synchronously on the test thread, and its response goes straight to
        // CallBack.onResponse, so no looper has to be idled.
        Call<com.library.http.JsonResult<ServerCountryConfigInfo>> call = Http.http.createApi(SystemMessageApi.class).getServerCountryConfig();
        List<ServerCountryConfigInfo> got = new ArrayList<>();
        new CallBack<ServerCountryConfigInfo>() {
            @Override
            public void success(ServerCountryConfigInfo info) {
                got.add(info);
            }

            @Override
            public void fail(int code) {
            }
        }.onResponse(call, call.execute());

        // Every country's server is this one, so the login screen's choice keeps the app here.
        for (ServerCountryConfigInfo.ConfigInfo info : got.get(0).getServerConfigList()) {
            // If success was never called, got.get(0) throws and the test fails.
            assertEquals(server.url(), info.getAppServerUrl());
        }
    }

    @Test
    public void unknownTokenReachesCallBackAsInvalidToken() throws IOException {
        // The token is set after initHttp in setup, so this test relies on the client reading the
        // static token per request.
        Http.user_token = "no-such-session";
        Call<com.library.http.JsonResult<EmptyDto>> call = Http.http.createApi(SystemMessageApi.class).checkUserAlreadyKnowMes("U1");
        int[] failed = {0};
        new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto object) {
            }

            @Override
            public void fail(int code) {
                failed[0] = code;
            }
        }.onResponse(call, call.execute());

        // failed stays 0 if success runs instead, so a token the server wrongly accepts also fails
        // this assertion.
        assertEquals(ErrorType.ERROR_INVALID_TOKEN, failed[0]);
    }

    @Test
    public void familyAddedThroughFamilyApiComesWithItsDefaultRoom() throws InterruptedException {
        // register and login go straight to the server's store, not over HTTP, to get a real user
        // code and a session token.
        String userCode = server.store.register("dee@example.com", "US", "secret1").code;
        Http.user_token = server.store.login("dee@example.com", "secret1").token;
        Http.user_code = userCode;

        List<String> answers = new ArrayList<>();
        // The subscriber is called asynchronously. The loop polls up to 500 times at 10 ms and
        // idles the main looper in case the result is delivered there. If nothing arrives within
        // about five seconds, answers.get(0) then throws.
        FamilyApi.getInstance().addFamilyGroup(userCode, "Cabin").subscribe(answers::add);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JsonObject result = JsonParser.parseString(answers.get(0)).getAsJsonObject();
        assertEquals(200, result.get("status").getAsInt());
        String cabin = null;
        // The new family's code is found by its name. The group whose upCode points at that code
        // is then taken as its room.
        for (JsonElement e : result.getAsJsonObject("model").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("Cabin")) cabin = e.getAsJsonObject().get("code").getAsString();
        }
        JsonObject room = null;
        for (JsonElement e : result.getAsJsonObject("model").getAsJsonArray("list")) {
            JsonObject group = e.getAsJsonObject();
            if (group.has("upCode") && group.get("upCode").getAsString().equals(cabin)) room = group;
        }
        // room stays null if no group has that upCode, so this line would throw instead of
        // reporting a failed assertion.
        assertEquals(2, room.get("grade").getAsInt());
        assertEquals(1, room.get("isDefault").getAsInt());
    }
}
