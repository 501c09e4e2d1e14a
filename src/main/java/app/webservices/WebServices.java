/*
 * Wraps WebServiceApi in static helpers that each build one call, run it synchronously with
 * execute, and return the Retrofit Response unchanged. Callers therefore check the status and body
 * themselves and see network failures as IOException. init must run first: it builds the OkHttp
 * client, Gson converter and Retrofit instance into static fields, and getApi and getRetrofit
 * throw a RuntimeException until then. Session-bound helpers read the cookie string from an
 * AuthCookie. The login and register helpers instead take a nonce, add the default Locale's
 * language and country, and record the sign-in method in static state.
 */
package app.webservices;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.core.webservices.responsemodel.CloseIssue;
import com.norreto.sos.core.webservices.responsemodel.Nonce;
import com.norreto.sos.core.webservices.responsemodel.PrivacyPolicy;
import com.norreto.sos.core.webservices.responsemodel.RedeemCode;
import com.norreto.sos.core.webservices.responsemodel.RegisterNewIssue;
import com.norreto.sos.core.webservices.responsemodel.ResultadoSuccess;
import com.norreto.sos.core.webservices.responsemodel.ResultadoUpdateProfileData;
import com.norreto.sos.core.webservices.responsemodel.ServiceTicketResponse;
import com.norreto.sos.core.webservices.responsemodel.ValidateAuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.CoreUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServices {
    /**
     * Written only by init. Reads go through getApi, which turns a use before init into an
     * explicit RuntimeException.
     */
    private static WebServiceApi api;
    private static Retrofit retrofit;
    /**
     * Assigned from init's argument before it is validated. It is later sent as app_client by the
     * privacy-policy, login and register calls.
     */
    private static String appClient;
    /**
     * Each login or register call overwrites this before building its request, so it holds the
     * method of the most recent call.
     */
    private static String signinMethod;

    public static Response<ServiceTicketResponse> createCourseIssue(AuthCookie a_authcookie, String support_channel, String authIdToken, int courseId, int relatedProductId, String serviceName) throws IOException {
        // The course, related product and service name are forwarded unchanged to the
        // register_new_issue path, and the reply is typed as ServiceTicketResponse.
        Call<ServiceTicketResponse> cl = getApi().registerNewIssueForCourse(a_authcookie.cookie, support_channel, authIdToken, courseId, relatedProductId, serviceName);
        Response<ServiceTicketResponse> r = cl.execute();
        return r;
    }

    public static Response<ResultadoSuccess> registerPushNotifications(AuthCookie a_authcookie,  String deviceId) throws IOException {
        // A fixed provider name is sent with the device id. deletePushNotifications uses the same
        // name, so the two calls address the same handle.
        Call<ResultadoSuccess> cl = getApi().storePushNotificationHandle(a_authcookie.cookie, "onesignal", deviceId);
        Response<ResultadoSuccess> r = cl.execute();
        return r;
    }

    public static Response<ChargeUser> setAutoRenewal(AuthCookie authCookie,  boolean autoRenew) throws IOException {
        String action;
        // The boolean is mapped to the literal switch values: true sends on and false sends off.
        if(autoRenew) {
            action = "on";
        } else {
            action = "off";
        }
        Call<ChargeUser> cl = getApi().setSubscriptionAutoRenewal(authCookie.cookie, action);
        Response<ChargeUser> r = cl.execute();
        return r;
    }

    public static Response<ResponseBody> traceClient(AuthCookie authCookie, int client_id) throws IOException {

        // A fixed hash string is always sent with the client id. The returned ResponseBody is raw
        // and must be closed by the caller.
        Call<ResponseBody> cl = getApi().traceClient(authCookie.cookie, client_id, "YOUR_TRACE_HASH");
        Response<ResponseBody> r = cl.execute();
        return r;
    }


    public static Response<ResultadoUpdateProfileData> updateProfile(AuthCookie authCookie, Map<String,String> user_profile) throws IOException {

        // Each map entry becomes its own query parameter, with the cookie in the body.
        Call<ResultadoUpdateProfileData> cl = getApi().updateUserProfileData(authCookie.cookie, user_profile);

        Response<ResultadoUpdateProfileData> r = cl.execute();

        return r;
    }

    public static Response<ValidateAuthCookie> validateCookie(AuthCookie a_authcookie) throws IOException {
        Call<ValidateAuthCookie> cl = getApi().validateAuthCookie(a_authcookie.cookie);

        Response<ValidateAuthCookie> r = cl.execute();

        return r;
    }

    public static Response<ChargeUser> chargeSubscription(AuthCookie authCookie,  TipoSuscripcion tipo) throws IOException {

        // The source id is read from the user's saved pay card inside the AuthCookie. A null
        // anywhere along authCookie.user down to pay_card throws NullPointerException before any
        // request is built.
        Call<ChargeUser> cl = getApi().chargeSubscriptionSource(authCookie.cookie, authCookie.user.stripe_data.pay_card.id, tipo.currency, tipo.id_suscripcion_stripe);

        Response<ChargeUser> r = cl.execute();

        return r;
    }

    public static Response<ChargeUser> chargePurchase(AuthCookie authCookie, String purchaseToken, String purchaseType, Pagable product, String pagerApproveUrl, String pagerDeviceData, boolean useThreeDSecure) throws IOException {

        Boolean three_d_secure;
        Integer price;
        // With 3-D Secure off, both price and flag stay null, and Retrofit then omits amount and
        // three_d_secure entirely. With it on, a price of 1999 sends
        // amount=1999&three_d_secure=true.
        if (useThreeDSecure) {
            three_d_secure = true;
            price = product.getPrecio();
        } else {
            three_d_secure = null;
            price = null;
        }

        Call<ChargeUser> cl;
        // A TipoSuscripcion is charged by its string plan id. Any other Pagable is cast to
        // Product, so a type that is neither throws ClassCastException.
        if(product instanceof TipoSuscripcion) {
            TipoSuscripcion plan = (TipoSuscripcion) product;

            // pagerApproveUrl travels as cc_code_a and pagerDeviceData as cc_code_b.
            cl = getApi().chargeCardForPlan(authCookie.cookie, purchaseToken, purchaseType, product.getCurrency(), price, three_d_secure, pagerApproveUrl, pagerDeviceData, plan.id_suscripcion_stripe);
        } else {
            Product p = (Product) product;
            cl = getApi().chargeCardForProduct(authCookie.cookie, purchaseToken, purchaseType, product.getCurrency(), price, three_d_secure, pagerApproveUrl, pagerDeviceData, p.woocommerce_id);
        }

        Response<ChargeUser> r = cl.execute();

        return r;
    }

    public static Response<ChargeUser> chargeWithSavedCard(AuthCookie authCookie, String source_id, String source_type, Pagable product, boolean use_three_d_secure) throws IOException {

        Boolean three_d_secure;
        // Unlike chargePurchase, the price is read and sent whether or not 3-D Secure is used;
        // only the flag becomes null when it is off.
        Integer price = product.getPrecio();
        if (use_three_d_secure) {
            three_d_secure = true;
        } else {
            three_d_secure = null;
        }

        Call<ChargeUser> cl;
        if(product instanceof TipoSuscripcion) {
            TipoSuscripcion plan = (TipoSuscripcion) product;

            cl = getApi().chargeSourceForPlan(authCookie.cookie, source_id, source_type, product.getCurrency(), price, three_d_secure, plan.id_suscripcion_stripe);
        } else {
            Product p = (Product) product;
            cl = getApi().chargeSourceForProduct(authCookie.cookie, source_id, source_type, product.getCurrency(), price, three_d_secure, p.woocommerce_id);
        }

        Response<ChargeUser> r = cl.execute();

        return r;
    }

    public static Response<CloseIssue> closeIssue(AuthCookie authCookie, String contentID, String add_in_out_group) throws IOException {

        // contentID is sent as issue_id and add_in_out_group as client_email.
        Call<CloseIssue> cl = getApi().closeIssue(authCookie.cookie, contentID, add_in_out_group);

        Response<CloseIssue> r = cl.execute();

        return r;
    }

    public static Response<CloseIssue> closeIssueWithService(AuthCookie authCookie, String contentID, String add_in_out_group, String serviceName) throws IOException {

        // Uses the close_issue variant that also carries a service_name parameter.
        Call<CloseIssue> cl = getApi().closeIssueWithServiceAndEmail(authCookie.cookie, contentID, add_in_out_group, serviceName);

        Response<CloseIssue> r = cl.execute();

        return r;
    }

    public static Response<ResultadoSuccess> deletePushNotifications(AuthCookie authCookie, String deviceId) throws IOException {

        // Sent as DELETE with the cookie in the query string, using the same provider name as
        // registration.
        Call<ResultadoSuccess> cl = getApi().deletePushNotificationHandle(authCookie.cookie, "onesignal", deviceId);
        Response<ResultadoSuccess> r = cl.execute();
        return r;
    }

    public static WebServiceApi getApi(){
        // Fails with a RuntimeException rather than a NullPointerException when init has not run
        // or did not finish.
        if(api==null)
            throw new RuntimeException("WebServices no han sido inicializados");
        return api;
    }

    public static String getCountry2() {
        // Read from the default Locale on every call, so a locale change takes effect on the next
        // request. For example, es_AR gives AR.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage2() {
        // Upper-cased before it is sent; for example, es becomes ES.
        return Locale.getDefault().getLanguage().toUpperCase();
    }

    public static Response<Nonce> requestAuthNonce() throws IOException{
        // Asks for a nonce with method=generate_auth_cookie, which matches the login path used by
        // loginWithNonce and loginWithGoogle.
        Call<Nonce> call = getApi().getNonce("generate_auth_cookie");
        final Response<Nonce> r = call.execute();
        return r;
    }
    public static Response<PrivacyPolicy> getPrivacyPolicy() throws IOException{
        Call<PrivacyPolicy> call = getApi().getPrivacyPolicy(appClient);
        final Response<PrivacyPolicy> r = call.execute();
        return r;
    }
    public static Response<Nonce> requestRegisterNonce() throws IOException{
        // Registration needs its own nonce, requested with method=register, before calling
        // registerUser.
        Call<Nonce> call = getApi().getNonce("register");
        final Response<Nonce> r = call.execute();
        return r;
    }

    public static Retrofit getRetrofit(){
        if(retrofit==null)
            throw new RuntimeException("WebServices no han sido inicializados");
        return retrofit;
    }


    public static Response<ViewedLessonsResponse> getViewedLessons(AuthCookie authCookie, String clientEmail) throws IOException {

        Call<ViewedLessonsResponse> cl = getApi().getViewedLessons(authCookie.cookie, clientEmail);

        Response<ViewedLessonsResponse> r = cl.execute();

        return r;

    }

    public static void init(Interceptor interceptor, String baseUrl, String a_appClient){
        appClient = a_appClient;
        // If CoreUtils.hasEmptyValue reports the URL or client, this throws before anything is
        // built. api and retrofit keep their earlier values, while appClient already holds the new
        // one.
        if( CoreUtils.hasEmptyValue(baseUrl, appClient)==true)
            throw new NullPointerException("Some values are null");

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Read and connect timeouts are both 30 seconds. A slower reply surfaces as an IOException
        // from execute.
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        // The supplied interceptor sees every request made through this client.
        httpClientBuilder.addInterceptor(interceptor);

        final OkHttpClient httpClient = httpClientBuilder.build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        final Gson gson = gsonBuilder
                .create();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires this URL to end with a slash. Every relative path in WebServiceApi is
        // resolved against it.
        builder.baseUrl(baseUrl);
        builder.client(httpClient);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofit = builder.build();

        // A second init replaces both static instances. Calls that were already built keep using
        // the old client.
        api = retrofit.create(WebServiceApi.class);
    }

    public static Response<AuthCookie> loginWithNonce(Nonce nonce, String email, String password) throws IOException{
        // Unwraps the nonce string and delegates to the email login.
        return loginWithEmail(nonce.nonce, email, password);
    }

    public static Response<AuthCookie> loginWithEmail(String nonce, String email, String password) throws IOException{

        signinMethod = "email";

        // The device is always sent as android, together with the upper-cased language, the
        // country and the email sign-in method.
        Call<AuthCookie> call = WebServices.getApi().generateAuthCookie(nonce, email, password, appClient, "android", WebServices.getLanguage2(), WebServices.getCountry2(), signinMethod);

        Response<AuthCookie> r = call.execute();

        return r;
    }

    public static Response<AuthCookie> loginWithGoogle(Nonce nonce, String email, String authorizationCode) throws IOException{

        signinMethod = "google_signin";

        // The authorizationCode argument is sent in the google_id_token form field.
        Call<AuthCookie> call = WebServices.getApi().generateAuthCookieWithGoogle(nonce.nonce, email, authorizationCode, appClient, "android", WebServices.getLanguage2(), WebServices.getCountry2(), signinMethod);

        Response<AuthCookie> r = call.execute();

        return r;
    }

    public static Response<ViewedLesson> markLessonViewed(AuthCookie authCookie, int lessonID) throws IOException {


        // meta_key is fixed to lesson and the id is sent as decimal text, so 42 becomes "42". The
        // three quiz values are null and are omitted.
        Call<ViewedLesson> cl = getApi().markLessonViewed(authCookie.cookie, "lesson", Integer.toString(lessonID), null, null, null);

        Response<ViewedLesson> r = cl.execute();

        return r;
    }

    public static Response<CloseIssue> rateApp(AuthCookie authCookie, String add_in_rate_app) throws IOException {

        // add_in_rate_app is sent as client_email.
        Call<CloseIssue> cl = getApi().rateApp(authCookie.cookie, add_in_rate_app);

        Response<CloseIssue> r = cl.execute();
        return r;
    }

    public static Response<CloseIssue> rateIssue(AuthCookie authCookie, String contentID, int rate_stars, String client_comments) throws IOException {

        Call<CloseIssue> cl = getApi().rateIssue(authCookie.cookie, contentID, rate_stars, client_comments);

        Response<CloseIssue> r = cl.execute();

        return r;

    }

    public static Response<CloseIssue> rateIssueWithService(AuthCookie authCookie, String contentID, int rate_stars, String client_comments, String serviceName) throws IOException {

        // This local variable shadows the static field but holds the same instance returned by
        // getApi.
        WebServiceApi api = getApi();
        Call<CloseIssue> cl = api.rateIssueWithService(authCookie.cookie, contentID, rate_stars, client_comments, serviceName);

        Response<CloseIssue> r = cl.execute();

        return r;

    }

    public static Response<RedeemCode> redeemCode(AuthCookie authCookie, String currencyAccount ,String cc_code_a) throws IOException {

        // currencyAccount is sent as currency and cc_code_a under the same name.
        Call<RedeemCode> cl = getApi().redeemCode(authCookie.cookie, currencyAccount,cc_code_a);

        Response<RedeemCode> r = cl.execute();
        return r;
    }


    public static Response<AuthCookie> registerUser(Nonce nonce, String email, String password,
                                             String google_id_token,
                                             String username,
                                             String first_name, String last_name,
                                             long app_download_date,
                                             Map<String, String> extra_fields,
                                             int app_version) throws IOException {

        WebServiceApi api = getApi();
        // A non-null Google token marks the registration as google_signin, and a null token marks
        // it as email.
        signinMethod = google_id_token != null ? "google_signin" : "email";
        // The username is passed twice, so it is sent both as username and as display_name.
        Call<AuthCookie> cl_register = api.registerUser(nonce.nonce, email, password,
                google_id_token,
                username, username,
                first_name, last_name,
                appClient, "android", app_download_date,
                getLanguage2(), getCountry2(), extra_fields,
                signinMethod, app_version);

        Response<AuthCookie> r_register = cl_register.execute();

        return r_register;
    }

    public static Response<RegisterNewIssue> registerNewIssue(AuthCookie authCookie, String support_channel, String authIdToken) throws IOException {

        // Forwards the support channel and auth token; the cookie and token go in the form body.
        Call<RegisterNewIssue> cl = getApi().registerNewIssue(authCookie.cookie, support_channel, authIdToken);
        Response<RegisterNewIssue> r = cl.execute();
        return r;

    }

    public static Response<ResultadoSuccess> retrievePassword(String user_login) throws IOException {

        WebServiceApi api = getApi();
        // Needs no cookie or init-time values beyond the API itself, so it works before sign-in.
        Call<ResultadoSuccess> cl = api.retrievePassword(user_login);
        Response<ResultadoSuccess> r = cl.execute();
        return r;
    }
}
