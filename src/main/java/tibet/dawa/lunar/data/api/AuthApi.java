/*
 * Declares the Retrofit endpoints for sign-in, registration, SMS codes, profile read and update,
 * feedback, security questions, and password change or reset. Each method takes a Continuation as
 * its last parameter, which is the form Kotlin suspend functions take from Java. Its Object return
 * is either the result or the coroutine-suspended marker.
 */
package tibet.dawa.lunar.data.api;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {
    @POST("v1/auth/password/login")
    Object loginWithPassword(
            @Body PasswordLoginRequest body,
            Continuation<? super ApiResponse<LoginData>> cont
    );

    @POST("v1/auth/google")
    Object loginWithGoogle(
            @Body GoogleLoginRequest body,
            Continuation<? super ApiResponse<LoginData>> cont
    );

    /**
     * The only call here with no request body; the guest login is chosen by the path alone.
     */
    @POST("v1/auth/guest")
    Object loginAsGuest(
            Continuation<? super ApiResponse<LoginData>> cont
    );

    @POST("v1/auth/register")
    Object register(
            @Body RegisterRequest body,
            Continuation<? super ApiResponse<LoginData>> cont
    );

    /**
     * Wraps Unit, so callers learn only success or failure from the ApiResponse; sendFeedback,
     * changePassword and resetPassword do the same.
     */
    @POST("v1/auth/sms/send")
    Object sendSmsCode(
            @Body SendCodeRequest body,
            Continuation<? super ApiResponse<Unit>> cont
    );

    @POST("v1/auth/sms/login")
    Object loginWithSms(
            @Body SmsLoginRequest body,
            Continuation<? super ApiResponse<LoginData>> cont
    );

    /**
     * Reads the profile with a POST and a body rather than a GET with query parameters.
     */
    @POST("v1/user/profile")
    Object profile(
            @Body ProfileRequest body,
            Continuation<? super ApiResponse<ProfileData>> cont
    );

    @POST("v1/user/profile/update")
    Object updateProfile(
            @Body ProfileUpdateRequest body,
            Continuation<? super ApiResponse<ProfileData>> cont
    );

    @POST("v1/feedback")
    Object sendFeedback(
            @Body FeedbackRequest body,
            Continuation<? super ApiResponse<Unit>> cont
    );

    @POST("v1/auth/sec/question")
    Object secQuestion(
            @Body SecQuestionRequest body,
            Continuation<? super ApiResponse<SecQuestionData>> cont
    );

    @POST("v1/auth/password/change")
    Object changePassword(
            @Body PasswordChangeRequest body,
            Continuation<? super ApiResponse<Unit>> cont
    );

    @POST("v1/auth/password/reset")
    Object resetPassword(
            @Body PasswordResetRequest body,
            Continuation<? super ApiResponse<Unit>> cont
    );
}
