// Stand-in for the sign-in services (Google sign-in through Credential Manager, Facebook Login, TikTok Login Kit),
// written for this project: those services cannot be reached here. The app asks it for an account when the
// Google credential request fails (as it does without Google Play services or a real client id) and for the
// Facebook and TikTok buttons; it answers with a fixed stand-in account per provider, which the app then sends to
// the server's login endpoint like a real one.
package signin;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInSignIn {

    private StandInSignIn() {
    }

    /**
     * The stand-in account of a provider ("google", "facebook" or "tiktok"), in the shape
     * GoogleCredentialManagerSign reports a Google account: {id, name, photo, token}.
     */
    public static JSONObject account(String provider) {
        try {
            JSONObject account = new JSONObject();
            account.put("id", "standin-" + provider + "-1");
            account.put("name", "Stand-in " + provider + " reader");
            account.put("photo", "");
            account.put("token", "standin-" + provider + "-token");
            return account;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
