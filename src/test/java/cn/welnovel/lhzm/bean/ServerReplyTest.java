/*
 * Runs literal JSON replies through a Retrofit instance built with GsonConverterFactory and checks
 * the resulting JsonResult fields. This tests the bean field names and types against the wire
 * format without making any network call.
 */
package cn.welnovel.lhzm.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.library.http.JsonResult;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Server replies read as the app reads them: Retrofit's Gson converter into JsonResult of the bean.
 */
public class ServerReplyTest {

    private static <T> JsonResult<T> parse(String json, Type type) throws Exception {
        // Retrofit.Builder requires a base URL, but no request is ever made. Only
        // responseBodyConverter is used, and it picks the Gson converter for the given generic
        // type.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Converter<ResponseBody, JsonResult<T>> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void theUserInfoReplyFillsTheProfile() throws Exception {
        String json = "{\"status\":200,\"message\":\"ok\",\"model\":{\"userInfo\":{\"userName\":\"ann@example.com\","
                + "\"nickName\":\"Ann\",\"headImage\":\"http://img/a.png\",\"phone\":\"\",\"email\":\"ann@example.com\","
                + "\"hxId\":\"hx42\",\"onlyCode\":\"U42\",\"hobby\":\"music\",\"area\":\"Berlin\",\"sex\":2}}}";
        // An anonymous TypeToken subclass keeps the generic argument, which a plain class literal
        // would lose to erasure.
        JsonResult<UserDetailInfo> result = parse(json, new TypeToken<JsonResult<UserDetailInfo>>() {}.getType());
        assertTrue(result.isOk());
        UserDetailInfo.UserInfo user = result.model.getUserInfo();
        assertEquals("Ann", user.getNickName());
        assertEquals("hx42", user.getHxId());
        assertEquals("U42", user.getOnlyCode());
        // sex arrives as a JSON number and is read back as an int.
        assertEquals(2, user.getSex());
    }

    @Test
    public void theWeChatOrderKeepsItsPackageField() throws Exception {
        String json = "{\"status\":200,\"model\":{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\",\"package\":\"Sign=WXPay\"}}";
        JsonResult<WxPlaceOrderInfo> result = parse(json, new TypeToken<JsonResult<WxPlaceOrderInfo>>() {}.getType());
        // package is a Java keyword, so the bean holds it in packageValue. The assertion checks
        // that the JSON key still lands in that field.
        assertEquals("Sign=WXPay", result.model.packageValue);
        assertEquals("pre1", result.model.getPrepayid());
    }
}
