// Stand-in for the Facebook SDK's Util (see Facebook.java): reads the service's JSON answers.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	// An answer that carries an error becomes a FacebookError
	public static JSONObject parseJson(String response) throws JSONException {
		// Unlike the SDK, which also throws on error_code and error_msg answers, this stub throws
		// only on "error".
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		}
		return json;
	}
}
