package com.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.api.SystemMessageApi;
import com.library.dto.WebInfo;
import com.library.util.AppUtils;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        server = new MockWebServer();
        server.start();
        Http.user_token = "";
        Http.user_code = "";
        Hawk.put("hawk_user_token", "token-1");
        Hawk.put("hawk_user_code", "user-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Http.newBaseUrl = "";
    }

    /**
     * A call goes to the configured server (a new base URL replaces the one the client was built
     * with) and carries the stored token and user code in its headInfo header.
     */
    @Test
    public void callGoesToConfiguredServerWithToken() throws Exception {
        Http.baseUrl = "http://old-server.invalid/";
        Http.setBaseUrl(server.url("/").toString());
        Http.http = new Http();
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"model\":{\"list\":[{\"title\":\"Policy\",\"content\":\"<p>x</p>\"}]}}"));

        Response<JsonResult<WebInfo>> response = Http.http.createApi(SystemMessageApi.class).getAboutInfo().execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("/app/system-info/getAboutInfo", request.getPath());
        JSONObject headInfo = new JSONObject(request.getHeader("headInfo"));
        assertEquals("token-1", headInfo.getString("token"));
        assertEquals("user-1", headInfo.getString("userCode"));
        assertEquals("android", headInfo.getString("client"));
        assertTrue(response.body().isOk());
        assertEquals("Policy", response.body().model.getList().get(0).getTitle());
    }

    /**
     * A stored server configuration becomes the server the calls go to, unless one is set already.
     */
    @Test
    public void storedServerConfigIsRestored() {
        com.library.dto.ServerCountryConfigInfo.ConfigInfo info = new com.library.dto.ServerCountryConfigInfo().new ConfigInfo();
        info.appServerUrl = server.url("/").toString();
        Hawk.put("server_config_info", info);
        Http.newBaseUrl = "";
        AppUtils.restoreBaseUrl();
        assertEquals(server.url("/").toString(), Http.newBaseUrl);

        Http.newBaseUrl = "http://chosen.invalid/";
        AppUtils.restoreBaseUrl();
        assertEquals("http://chosen.invalid/", Http.newBaseUrl);
    }

    /**
     * The library's converter reads the server's envelope and passes a 200 answer on as the asked
     * type.
     */
    @Test
    public void converterPassesOnAnOkAnswer() throws Exception {
        GsonResponseBodyConverter<JsonResult<WebInfo>> converter = new GsonResponseBodyConverter<>(new Gson(),
                new TypeToken<JsonResult<WebInfo>>() {}.getType());
        JsonResult<WebInfo> result = converter.convert(ResponseBody.create(MediaType.parse("application/json"),
                "{\"status\":200,\"model\":{\"list\":[{\"title\":\"Policy\"}]}}"));
        assertEquals("Policy", result.model.getList().get(0).getTitle());
    }
}
