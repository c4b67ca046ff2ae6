/*
 * Declares three Retrofit calls, each a form-encoded POST whose path Retrofit resolves against the
 * base URL of the Retrofit instance that creates the service.
 */
package com.zalrania.nannytap.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {
    @FormUrlEncoded
    @POST("register")
    Call<Result> createUser(
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("gender") String gender
    );

    /**
     * The email argument is sent under the form field name username.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<Result> userLogin(
            @Field("username") String email,
            @Field("password") String password
    );

    /**
     * Sender and recipient ids go as ints here, unlike the String ids held in the models.
     */
    @FormUrlEncoded
    @POST("sendmessage")
    Call<MessageResponse> sendMessage(
            @Field("from") int from,
            @Field("to") int to,
            @Field("title") String msgTitle,
            @Field("message") String msgDesc

    );
}
