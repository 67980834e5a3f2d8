/*
 * Runs Google sign-in and sign-out through the Android Credential Manager and passes the outcome
 * to a listener supplied by the caller. googleLogin builds a Google ID option and requests a
 * credential from the held Activity. The async answer goes either to handleFailure or to
 * handleSignIn, which turns a Google ID token credential into a JSON object with id, name, photo
 * and token. The listener and the CredentialManager are kept in fields that these steps share, so
 * GoogleLoginOut does nothing until googleLogin has run at least once on the same instance.
 */
package com.ixderen.read.noveltells.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCredentialManagerSign {
    private Activity mActivity;
    private Context mContext;
    private CredentialManager credentialManager;
    private boolean oneTapStatus = false;
    private GoogleResultListener resultListener;
    // One thread for every sign-in and sign-out callback, instead of a new one per call.
    private static final Executor callbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * onResultSuccess receives the JSON built in handleSignIn, and onResultFaile receives the
     * request's exception unchanged. onUserCancel is fired only from the cancellation listener of
     * the sign-in request.
     */
    public interface GoogleResultListener{
        void onResultSuccess(JSONObject object);

        void onResultFaile(GetCredentialException e);

        void onUserCancel();
    }


    /**
     * The Activity is needed later to show the credential picker in getCredentialAsync, while the
     * Context is only used to create the CredentialManager; neither is touched before googleLogin
     * runs.
     */
    public GoogleCredentialManagerSign(Activity mActivity, Context mContext){
        this.mActivity = mActivity;
        this.mContext = mContext;
    }


    /**
     * Logs the failure and forwards the exception as it is; with no listener set, the failure is
     * only logged.
     */
    @SuppressLint("RestrictedApi")
    private void handleFailure(@NonNull GetCredentialException e) {
        Utils.printLogByE("ReaderParams","*************handleFailure:"+e.toString());
        if(resultListener != null){
            resultListener.onResultFaile(e);
        }
    }
    /**
     * Asks the CredentialManager created by the last googleLogin call to clear its credential
     * state; both outcomes are only logged, so callers get no notice of success or failure.
     */
    public void GoogleLoginOut() {
        ClearCredentialStateRequest clearCredentialStateRequest = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            Log.e("GoogleLog", "Preparing credentials with Google was cancelled.");
        });
        // credentialManager stays null until googleLogin has run, and in that case the method
        // returns without doing anything.
        if(credentialManager != null){
            credentialManager.clearCredentialStateAsync(clearCredentialStateRequest, cancellationSignal, callbackExecutor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onError(@NonNull ClearCredentialException e) {
                    Log.e("GoogleLog", "注销出错"+e);
                }

                @Override
                public void onResult(Void unused) {
                    Log.e("GoogleLog", "google注销登录成功");
                }
            });
        }
    }
    public void googleLogin(GoogleResultListener resultListener){
        // Replaces any earlier listener, so the result of a request that is still pending is
        // delivered to the newest listener.
        this.resultListener = resultListener;
        // A new CredentialManager is created for each sign-in and kept in the field so
        // GoogleLoginOut can reuse it.
        credentialManager = CredentialManager.create(mContext);
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false) // 不只限于已授权过的帐号
                .setAutoSelectEnabled(true) // 允许自动选择帐号登录
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();

        GetCredentialRequest getCredentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // The cancel listener runs only if this signal is cancelled, and it then reports through
        // onUserCancel rather than onResultFaile.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
            if (oneTapStatus) {
                oneTapStatus = false;
            }
            if(this.resultListener != null){
                this.resultListener.onUserCancel();
            }
        });
        // Both callbacks run on the shared callback thread, so listener methods are invoked off
        // the main thread.
        credentialManager.getCredentialAsync(mActivity,getCredentialRequest,cancellationSignal, callbackExecutor,new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onError(GetCredentialException getCredentialException) {
                handleFailure(getCredentialException);
            }

            @Override
            public void onResult(GetCredentialResponse getCredentialResponse) {
                handleSignIn(getCredentialResponse);
            }
        });

    }

    /**
     * Dispatches on the credential's runtime type; only a CustomCredential whose type is the
     * Google ID token type reaches the listener, and every other branch ends without calling it.
     */
    public void handleSignIn(GetCredentialResponse result){
        Utils.printLogByE("ReaderParams","*************handleSignIn:"+result.toString()+result.getCredential().toString());
        Credential credential = result.getCredential();
        if(credential instanceof PublicKeyCredential){
            String responseJson = ((PublicKeyCredential)credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            PasswordCredential passwordCredential =(PasswordCredential)credential;
            String username = passwordCredential.getId();
            String pwd = passwordCredential.getPassword();
        } else if (credential instanceof CustomCredential) {
            if(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())){
                // createFrom parses the custom credential's data bundle into typed getters for id,
                // display name, picture and token.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential)credential).getData());
                String idToken = googleIdTokenCredential.getIdToken();
                try {
                    JSONObject googleLoginInfoReturn = new JSONObject();
                    googleLoginInfoReturn.put("id",googleIdTokenCredential.getId());
                    // Android's JSONObject.put removes the key when the value is null, so a
                    // missing display name or picture leaves "name" or "photo" out instead of
                    // storing null.
                    googleLoginInfoReturn.put("name",googleIdTokenCredential.getDisplayName());
                    googleLoginInfoReturn.put("photo",googleIdTokenCredential.getProfilePictureUri());
                    // 先记录日志，令牌不写入日志
                    Utils.printLogByE("ReaderParams","*************googleLoginInfoReturn:"+googleLoginInfoReturn.toString());
                    googleLoginInfoReturn.put("token",idToken);
                    if(resultListener != null){
                        resultListener.onResultSuccess(googleLoginInfoReturn);
                    }
                } catch (JSONException e) {
                    // A JSON failure is only printed; neither onResultSuccess nor onResultFaile is
                    // called, so the caller receives no callback for this attempt.
                    e.printStackTrace();
                }
            }else {
                Log.e("GoogleLog", "Unexpected type of credential");
            }
        } else {
            Log.e("GoogleLog", "Unexpected type of credential");
        }
    }
}
