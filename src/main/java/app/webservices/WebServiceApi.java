/*
 * Declares the server's HTTP endpoints as a Retrofit interface, where each method maps to one path
 * resolved against the base URL given to the Retrofit instance that creates it. In most methods
 * the session cookie, nonces, passwords and tokens travel as form fields in the POST body, and the
 * other arguments go in the URL query string. Login and registration take a nonce obtained from
 * getNonce, and the cookie string from the resulting AuthCookie is then passed to the
 * session-bound endpoints. Several paths are shared by more than one method; these differ in which
 * parameters they send and, in one case, in how the reply is typed.
 */
package app.webservices;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.model.WizardStepsProducts;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.core.webservices.responsemodel.CloseIssue;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sos.core.webservices.responsemodel.Nonce;
import com.norreto.sos.core.webservices.responsemodel.PrivacyPolicy;
import com.norreto.sos.core.webservices.responsemodel.RedeemCode;
import com.norreto.sos.core.webservices.responsemodel.RegisterNewIssue;
import com.norreto.sos.core.webservices.responsemodel.ResultadoSuccess;
import com.norreto.sos.core.webservices.responsemodel.ResultadoUpdateProfileData;
import com.norreto.sos.core.webservices.responsemodel.ServiceTicketResponse;
import com.norreto.sos.core.webservices.responsemodel.UserInfo;
import com.norreto.sos.core.webservices.responsemodel.ValidateAuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Each method only builds a Call; no request leaves the device until the caller runs execute or
 * enqueue on it. Boxed parameters such as Integer or Boolean may be null, and Retrofit then leaves
 * that query parameter or form field out of the request. Primitive int and long parameters are
 * always sent.
 */
public interface WebServiceApi {

    /**
     * The relative path already holds controller=user, and Retrofit appends method after it. For
     * example, method=register yields get_nonce/?controller=user&method=register. The nonce
     * returned here is what the login and register methods expect in their nonce field.
     */
    @GET("get_nonce/?controller=user")
    Call<Nonce> getNonce(@Query("method") String method);

    /**
     * Plain GET with no cookie, so it can be called before the user signs in. Only the client
     * identifier varies, and controller=user is fixed in the path.
     */
    @GET("user/get_privacy_policy/?controller=user")
    Call<PrivacyPolicy> getPrivacyPolicy(@Query("app_client") String app_client);

    /**
     * FormUrlEncoded is required because nonce and password are declared as Field, and those two
     * values go in the request body. The email, locale values and signin_method go in the query
     * string.
     */
    @FormUrlEncoded
    @POST("user/generate_auth_cookie/")
    Call<AuthCookie> generateAuthCookie(@Field(value = "nonce") String nonce,
                                       @Query(value = "email") String email,
                                       @Field(value = "password") String password,
                                       @Query(value = "app_client") String app_client,
                                       @Query(value = "device") String device,
                                       @Query(value = "language") String language,
                                       @Query(value = "region") String region,
                                       @Query(value = "signin_method") String signin_method);

    /**
     * Shares the generate_auth_cookie path with the email variant. The google_id_token form field
     * takes the place of the password field, and the other parameters are the same.
     */
    @FormUrlEncoded
    @POST("user/generate_auth_cookie/")
    Call<AuthCookie> generateAuthCookieWithGoogle(@Field(value = "nonce") String nonce,
                                                 @Query(value = "email") String email,
                                                 @Field(value = "google_id_token") String google_id_token,
                                                 @Query(value = "app_client") String app_client,
                                                 @Query(value = "device") String device,
                                                 @Query(value = "language") String language,
                                                 @Query(value = "region") String region,
                                                 @Query(value = "signin_method") String signin_method);

    /**
     * Sends only the cookie string in the body. The ValidateAuthCookie reply tells the caller
     * whether the stored session is still accepted.
     */
    @FormUrlEncoded
    @POST("user/validate_auth_cookie/")
    Call<ValidateAuthCookie> validateAuthCookie(@Field(value = "cookie") String cookie);

    /**
     * The cookie authenticates the request, and user_info_for_client_id selects whose data is
     * returned. Language and region go in the query string.
     */
    @FormUrlEncoded
    @POST("user/get_userinfo/")
    Call<UserInfo> getUserInfo(@Field(value = "cookie") String cookie,
                              @Query(value = "user_info_for_client_id") String user_info_for_client_id,
                              @Query(value = "language") String language,
                              @Query(value = "region") String region);

    /**
     * The authenticated form of the plans request, with the cookie sent as the single form field.
     * Country, currency, language and region travel in the query string.
     */
    @FormUrlEncoded
    @POST("user/get_wizard_steps_plans/")
    Call<WizardStepsPlans> getWizardStepsPlans(@Field(value = "cookie") String cookie,
                                              @Query(value = "app_client") String app_client,
                                              @Query(value = "country") String country,
                                              @Query(value = "currency") String currency,
                                              @Query(value = "language") String language,
                                              @Query(value = "region") String region);

    /**
     * Same path as getWizardStepsPlans, but no cookie is sent. Here app_client is the only form
     * field, and the four locale and price values go in the query string.
     */
    @FormUrlEncoded
    @POST("user/get_wizard_steps_plans/")
    Call<WizardStepsPlans> getWizardStepsPlansWithCookie(@Field(value = "app_client") String app_client,
                                                        @Query(value = "country") String country,
                                                        @Query(value = "currency") String currency,
                                                        @Query(value = "language") String language,
                                                        @Query(value = "region") String region);

    /**
     * Sends the cookie as a form field. The request carries no language or app_client. Because
     * product_id is a primitive int, it is always present in the query string.
     */
    @FormUrlEncoded
    @POST("user/get_wizard_steps_for_product_id/")
    Call<WizardStepsProducts> getWizardStepsForProductWithCookie(@Field(value = "cookie") String cookie,
                                                                @Query(value = "country") String country,
                                                                @Query(value = "currency") String currency,
                                                                @Query(value = "region") String region,
                                                                @Query(value = "product_id") int product_id);

    /**
     * GET variant of the product wizard request with no cookie, so everything, including
     * app_client and language, is sent in the query string.
     */
    @GET("user/get_wizard_steps_for_product_id/")
    Call<WizardStepsProducts> getWizardStepsForProduct(@Query(value = "app_client") String app_client,
                                                      @Query(value = "country") String country,
                                                      @Query(value = "currency") String currency,
                                                      @Query(value = "language") String language,
                                                      @Query(value = "region") String region,
                                                      @Query(value = "product_id") int product_id);

    /**
     * Plan purchase with card data. Amount and three_d_secure are boxed, so passing null omits
     * both; WebServices.chargePurchase relies on this when 3-D Secure is off. The plan is
     * identified by a string plan_id.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer/")
    Call<ChargeUser> chargeCardForPlan(@Field(value = "cookie") String cookie,
                                      @Query(value = "source") String source,
                                      @Query(value = "source_type") String source_type,
                                      @Query(value = "currency") String currency,
                                      @Query(value = "amount") Integer amount,
                                      @Query(value = "three_d_secure") Boolean three_d_secure,
                                      @Query(value = "cc_code_a") String cc_code_a,
                                      @Query(value = "cc_code_b") String cc_code_b,
                                      @Query(value = "plan_id") String plan_id);

    /**
     * Same charge path as the plan variant, but the target is a product. Its id is a primitive int
     * and therefore always sent.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer/")
    Call<ChargeUser> chargeCardForProduct(@Field(value = "cookie") String cookie,
                                         @Query(value = "source") String source,
                                         @Query(value = "source_type") String source_type,
                                         @Query(value = "currency") String currency,
                                         @Query(value = "amount") Integer amount,
                                         @Query(value = "three_d_secure") Boolean three_d_secure,
                                         @Query(value = "cc_code_a") String cc_code_a,
                                         @Query(value = "cc_code_b") String cc_code_b,
                                         @Query(value = "product_id") int product_id);

    /**
     * Charges an already stored payment source for a plan. The request carries no cc_code
     * parameters, and its fields otherwise match chargeCardForPlan.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer/")
    Call<ChargeUser> chargeSourceForPlan(@Field(value = "cookie") String cookie,
                                        @Query(value = "source") String source,
                                        @Query(value = "source_type") String source_type,
                                        @Query(value = "currency") String currency,
                                        @Query(value = "amount") Integer amount,
                                        @Query(value = "three_d_secure") Boolean three_d_secure,
                                        @Query(value = "plan_id") String plan_id);

    /**
     * Stored-source charge for a product, with an int product_id and no cc_code parameters.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer/")
    Call<ChargeUser> chargeSourceForProduct(@Field(value = "cookie") String cookie,
                                           @Query(value = "source") String source,
                                           @Query(value = "source_type") String source_type,
                                           @Query(value = "currency") String currency,
                                           @Query(value = "amount") Integer amount,
                                           @Query(value = "three_d_secure") Boolean three_d_secure,
                                           @Query(value = "product_id") int product_id);

    /**
     * Minimal charge request with source, currency and plan. The last argument is sent under the
     * query name plan_id.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer/")
    Call<ChargeUser> chargeSubscriptionSource(@Field(value = "cookie") String cookie,
                                             @Query(value = "source") String source,
                                             @Query(value = "currency") String currency,
                                             @Query(value = "plan_id") String product_id);

    /**
     * Uses the separate charge_the_customer_sca path. The charge is described by an idempotency
     * key, a payment method id and a return URL instead of a source and source type.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer_sca/")
    Call<ChargeUser> chargeScaForPlan(@Field(value = "cookie") String cookie,
                                     @Query(value = "idempotency_key") String idempotency_key,
                                     @Query(value = "currency") String currency,
                                     @Query(value = "amount") Integer amount,
                                     @Query(value = "payment_method_id") String payment_method_id,
                                     @Query(value = "return_url") String return_url,
                                     @Query(value = "plan_id") String product_id);

    /**
     * The product form of the SCA charge. It differs from chargeScaForPlan only in sending an int
     * product_id in place of plan_id.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer_sca/")
    Call<ChargeUser> chargeScaForProduct(@Field(value = "cookie") String cookie,
                                        @Query(value = "idempotency_key") String idempotency_key,
                                        @Query(value = "currency") String currency,
                                        @Query(value = "amount") Integer amount,
                                        @Query(value = "payment_method_id") String payment_method_id,
                                        @Query(value = "return_url") String return_url,
                                        @Query(value = "product_id") int product_id);

    /**
     * SCA plan charge that also carries payment_intent_id and client_secret as query parameters,
     * for a payment already created on the server side.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer_sca/")
    Call<ChargeUser> chargeScaWithIntentForPlan(@Field(value = "cookie") String cookie,
                                               @Query(value = "idempotency_key") String idempotency_key,
                                               @Query(value = "currency") String currency,
                                               @Query(value = "amount") Integer amount,
                                               @Query(value = "payment_method_id") String payment_method_id,
                                               @Query(value = "payment_intent_id") String payment_intent_id,
                                               @Query(value = "return_url") String return_url,
                                               @Query(value = "client_secret") String client_secret,
                                               @Query(value = "plan_id") String product_id);

    /**
     * The product counterpart of chargeScaWithIntentForPlan, with an int product_id that is always
     * sent.
     */
    @FormUrlEncoded
    @POST("user/charge_the_customer_sca/")
    Call<ChargeUser> chargeScaWithIntentForProduct(@Field(value = "cookie") String cookie,
                                                  @Query(value = "idempotency_key") String idempotency_key,
                                                  @Query(value = "currency") String currency,
                                                  @Query(value = "amount") Integer amount,
                                                  @Query(value = "payment_method_id") String payment_method_id,
                                                  @Query(value = "payment_intent_id") String payment_intent_id,
                                                  @Query(value = "return_url") String return_url,
                                                  @Query(value = "client_secret") String client_secret,
                                                  @Query(value = "product_id") int product_id);

    /**
     * The switch value is whatever string the caller passes. WebServices.setAutoRenewal supplies
     * either on or off.
     */
    @FormUrlEncoded
    @POST("user/subscription_auto_renovation/")
    Call<ChargeUser> setSubscriptionAutoRenewal(@Field(value = "cookie") String cookie, @Query(
            value = "switch") String action);

    /**
     * The nonce, user_pass, google_id_token and app_download_date go in the form body, and the
     * rest goes in the query string. A null password or google_id_token drops that field. Each
     * entry of extra_fields is added as its own query parameter alongside the named ones.
     */
    @FormUrlEncoded
    @POST("user/register/")
    Call<AuthCookie> registerUser(@Field(value = "nonce") String nonce, @Query(value = "email") String email,
                                 @Field(value = "user_pass") String password,
                                 @Field(value = "google_id_token") String google_id_token,
                                 @Query(value = "username") String username,
                                 @Query(value = "display_name") String display_name,
                                 @Query(value = "first_name") String first_name,
                                 @Query(value = "last_name") String last_name,
                                 @Query(value = "app_client") String app_client,
                                 @Query(value = "device") String device,
                                 @Field(value = "app_download_date") long app_download_date,
                                 @Query(value = "language") String language,
                                 @Query(value = "region") String region,
                                 @QueryMap Map<String, String> extra_fields,
                                 @Query(value = "signin_method") String signin_method,
                                 @Query(value = "app_version") int app_version);

    /**
     * GET with only the login value and no cookie, because the user is not signed in when asking
     * for a password reset.
     */
    @GET("user/retrieve_password/")
    Call<ResultadoSuccess> retrievePassword(@Query(value = "user_login") String user_login);

    /**
     * The cookie goes in the body. Every entry of user_profile becomes a separate query parameter,
     * so the map's keys must be the server's profile field names.
     */
    @FormUrlEncoded
    @POST("user/update_user_profile_data/")
    Call<ResultadoUpdateProfileData> updateUserProfileData(@Field(value = "cookie") String cookie,
                                                          @QueryMap Map<String, String> user_profile);

    /**
     * Sends the cookie in the body and the client email as a query parameter.
     */
    @FormUrlEncoded
    @POST("user/historial_viewed_lessons/")
    Call<ViewedLessonsResponse> getViewedLessons(@Field(value = "cookie") String cookie,
                                                @Query(value = "client_email") String clientEmail);

    /**
     * Closes one issue identified by issue_id, with client_email in the query string.
     */
    @FormUrlEncoded
    @POST("user/close_issue/")
    Call<CloseIssue> closeIssue(@Field(value = "cookie") String cookie,
                               @Query(value = "issue_id") String issue_id,
                               @Query(value = "client_email") String client_email);

    /**
     * Same close_issue path as closeIssue, with an added service_name query parameter placed
     * between issue_id and client_email in the parameter list.
     */
    @FormUrlEncoded
    @POST("user/close_issue/")
    Call<CloseIssue> closeIssueWithServiceAndEmail(@Field(value = "cookie") String cookie,
                                                  @Query(value = "issue_id") String issue_id,
                                                  @Query(value = "service_name") String service_name,
                                                  @Query(value = "client_email") String client_email);

    /**
     * The reply is parsed into the same CloseIssue type used by the issue endpoints.
     */
    @FormUrlEncoded
    @POST("user/rate_the_app/")
    Call<CloseIssue> rateApp(@Field(value = "cookie") String cookie,
                            @Query(value = "client_email") String clientEmail);

    /**
     * Both the cookie and auth_id_token go in the form body, and only support_channel is in the
     * query string.
     */
    @FormUrlEncoded
    @POST("user/register_new_issue/")
    Call<RegisterNewIssue> registerNewIssue(@Field(value = "cookie") String cookie,
                                           @Query(value = "support_channel") String support_channel,
                                           @Field(value = "auth_id_token") String auth_id_token);

    /**
     * Shares the register_new_issue path but parses the reply as ServiceTicketResponse. The
     * course_id and raleted_product_id values are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("user/register_new_issue/")
    Call<ServiceTicketResponse> registerNewIssueForCourse(@Field(value = "cookie") String cookie,
                                                         @Query(value = "support_channel") String support_channel,
                                                         @Field(value = "auth_id_token") String auth_id_token,
                                                         @Query(value = "course_id") int course_id,
                                                         @Query(value = "raleted_product_id") int raleted_product_id,
                                                         @Query(value = "service_name") String service_name);

    /**
     * rate_stars is a primitive int and is always sent. client_comments is a String, and null
     * leaves it out.
     */
    @FormUrlEncoded
    @POST("user/rate_an_issue/")
    Call<CloseIssue> rateIssue(@Field(value = "cookie") String cookie,
                              @Query(value = "issue_id") String issue_id,
                              @Query(value = "rate_stars") int rate_stars,
                              @Query(value = "client_comments") String client_comments);

    /**
     * Same rating path as rateIssue, with an extra service_name query parameter.
     */
    @FormUrlEncoded
    @POST("user/rate_an_issue/")
    Call<CloseIssue> rateIssueWithService(@Field(value = "cookie") String cookie,
                                         @Query(value = "issue_id") String issue_id,
                                         @Query(value = "rate_stars") int rate_stars,
                                         @Query(value = "client_comments") String client_comments,
                                         @Query(value = "service_name") String service_name);


    /**
     * Returns the raw ResponseBody without Gson conversion. The caller reads and closes it.
     */
    @FormUrlEncoded
    @POST("user/register_bank_transfer_order/")
    Call<ResponseBody> registerBankTransferOrder(@Field(value = "cookie") String cookie,
                                                @Query(value = "client_id") long client_id);

    /**
     * The code goes in cc_code_a and the currency in currency, both in the query string.
     */
    @FormUrlEncoded
    @POST("user/redeem_code/")
    Call<RedeemCode> redeemCode(@Field(value = "cookie") String cookie,
                               @Query(value = "currency") String currency,
                               @Query(value = "cc_code_a") String cc_code_a);

    /**
     * All three quiz parameters are boxed. WebServices.markLessonViewed passes null for each, so a
     * plain view sends only meta_key and meta_value.
     */
    @FormUrlEncoded
    @POST("user/mark_as_viewed/")
    Call<ViewedLesson> markLessonViewed(@Field(value = "cookie") String cookie,
                                       @Query(value = "meta_key") String meta_key,
                                       @Query(value = "meta_value") String meta_value,
                                       @Query(value = "quiz_pased") Boolean quiz_pased,
                                       @Query(value = "quiz_score") Double quiz_score,
                                       @Query(value = "quiz_time") Integer quiz_time);

    /**
     * GET with no cookie, which lets a free syllabus load without a session. The syllabus id is
     * sent as freesyllabus.
     */
    @GET("user/get_formacion/")
    Call<Contenido> getFormacionFreeSyllabus(@Query(value = "freesyllabus") String freeSyllabusId,
                                            @Query(value = "meta_key") String meta_key,
                                            @Query(value = "device") String device,
                                            @Query(value = "language") String language,
                                            @Query(value = "region") String region,
                                            @Query(value = "app_client") String app_client,
                                            @Query(value = "app_version") int app_version);

    /**
     * Same get_formacion path as the free-syllabus request, but a POST with the cookie in the form
     * body instead of a freesyllabus id.
     */
    @FormUrlEncoded
    @POST("user/get_formacion/")
    Call<Contenido> getFormacion(@Field(value = "cookie") String cookie,
                                @Query(value = "meta_key") String meta_key,
                                @Query(value = "device") String device,
                                @Query(value = "language") String language,
                                @Query(value = "region") String region,
                                @Query(value = "app_client") String app_client,
                                @Query(value = "app_version") int app_version);

    /**
     * Gson parses the JSON object reply directly into a string-to-string map, with no dedicated
     * response type.
     */
    @FormUrlEncoded
    @POST("user/get_states/")
    Call<Map<String, String>> getStates(@Field(value = "cookie") String cookie,
                                       @Query(value = "country") String country);

    /**
     * Uses the cookie plus payment_method_id, and the reply is parsed as ChargeUser.
     */
    @FormUrlEncoded
    @POST("user/make_default_source/")
    Call<ChargeUser> makeDefaultSource(@Field(value = "cookie") String cookie,
                                      @Query(value = "payment_method_id") String payment_method_id);

    /**
     * Same shape as makeDefaultSource, sent to the detach path.
     */
    @FormUrlEncoded
    @POST("user/detach_payment_method_source/")
    Call<ChargeUser> detachPaymentMethod(@Field(value = "cookie") String cookie,
                                        @Query(value = "payment_method_id") String payment_method_id);

    /**
     * POST with the cookie in the form body; provider and device_id go in the query string.
     */
    @FormUrlEncoded
    @POST("user/store_push_notification_handle/")
    Call<ResultadoSuccess> storePushNotificationHandle(@Field(value = "cookie") String cookie,
                                                      @Query(value = "provider") String provider,
                                                      @Query(value = "device_id") String deviceId);

    /**
     * The method is DELETE, and Retrofit allows form fields only on methods with a body. For that
     * reason the cookie is sent as a query parameter here, unlike in the store call.
     */
    @DELETE("user/delete_push_notification_handle/")
    Call<ResultadoSuccess> deletePushNotificationHandle(@Query(value = "cookie") String cookie,
                                                       @Query(value = "provider") String provider,
                                                       @Query(value = "device_id") String deviceId);

    /**
     * Returns the raw ResponseBody. product_id is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("user/sendServiceProcedureInfoToClient/")
    Call<ResponseBody> sendServiceProcedureInfo(@Field(value = "cookie") String cookie,
                                               @Query(value = "product_id") int product_id);

    /**
     * Declared without FormUrlEncoded, so every value rides in the query string and no cookie is
     * sent. user_id is boxed, so null omits it.
     */
    @POST("user/register_playback_issue/")
    Call<ResponseBody> registerPlaybackIssue(@Query(value = "app_client") String app_client,
                                            @Query(value = "lesson_id") int lesson_id,
                                            @Query(value = "streaming_provider") String streaming_provider,
                                            @Query(value = "error_issue") String error_issue,
                                            @Query(value = "error_id") String error_id,
                                            @Query(value = "user_id") Integer user_id,
                                            @Query(value = "device") String device,
                                            @Query(value = "language") String language);

    /**
     * The cookie goes in the body; client_id and hash go in the query string. The reply is left as
     * a raw ResponseBody.
     */
    @FormUrlEncoded
    @POST("user/tracet_client/")
    Call<ResponseBody> traceClient(@Field(value = "cookie") String cookie,
                                  @Query(value = "client_id") int client_id,
                                  @Query(value = "hash") String hash);

}
