/*
 * Declares Retrofit calls for the server's system-message and system-info endpoints; each method
 * returns an unexecuted Call whose reply body is parsed into a JsonResult around the named DTO.
 */
package com.library.api;

import com.library.dto.EmptyDto;
import com.library.dto.ServerCountryConfigInfo;
import com.library.dto.WebInfo;
import com.library.http.JsonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SystemMessageApi {
    @POST("/app/system-mes/checkUserIsAlreadyKnowMes")
    @FormUrlEncoded
    Call<JsonResult<EmptyDto>> checkUserAlreadyKnowMes(
            @Field("userCode") String userCode);

    @POST("/app/system-mes/saveUserAlreadyKnowMes")
    @FormUrlEncoded
    Call<JsonResult<EmptyDto>> saveUserAlreadyKnowMes(
            @Field("type") int type,
            @Field("userCode") String userCode);

    @POST("/app/system-info/getAboutInfo")
    Call<JsonResult<WebInfo>> getAboutInfo();


    @POST("/app/system-info/getServerCountryConfig")
    Call<JsonResult<ServerCountryConfigInfo>> getServerCountryConfig();
}
