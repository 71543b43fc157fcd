// Stand-in for the Facebook Android SDK and the Facebook service behind it, which cannot be had here:
// no network. One local user is signed in at once by authorize; the tokens it issues and the wall
// posts it takes are kept in this process, where a test can read them.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	static final String USER_ID = "1";
	static final String FIRST_NAME = "Alex";

	static final Set<String> issuedTokens = new HashSet<String>();
	/** The posts made to the local user's wall: the parameters each request was given. */
	public static final List<Bundle> posts = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * The SDK checks only that a token is set and not expired; here a token is valid only if this
	 * process issued it.
	 */
	public boolean isSessionValid() {
		return accessToken != null && issuedTokens.contains(accessToken);
	}

	// Signs the local user in at once and hands the new token to the listener
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "." + UUID.randomUUID();
		issuedTokens.add(accessToken);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	// authorize never leaves the caller's activity, so there is no result to take here
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath, Bundle parameters) {
		return request(graphPath, parameters, "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) {
		try {
			if (!issuedTokens.contains(parameters.getString("access_token"))) {
				return error("OAuthException", "Invalid OAuth access token.");
			}
			if (graphPath.equals("me") && httpMethod.equals("GET")) {
				return new JSONObject().put("id", USER_ID).put("first_name", FIRST_NAME).toString();
			}
			if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {
				posts.add(new Bundle(parameters));
				return new JSONObject().put("id", USER_ID + "_" + posts.size()).toString();
			}
			return error("GraphMethodException", "Unsupported " + httpMethod + " request to " + graphPath);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
