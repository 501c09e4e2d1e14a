/*
 * Declares a pluggable authorization backend: an availability check, option selection and purchase
 * steps that report progress through StatusListener, and a subscription request that returns an
 * AuthResult.
 */
package app.auth.result;

import app.core.CoreApplication;

public interface AuthProvider {

	boolean isAvailable();

	interface StatusListener {
		void onProgress(int progress);
	}

	int selectOption(String options[], StatusListener listener);
	String processPurchase(CoreApplication activity, String imei, String plantype, StatusListener listener);
	AuthResult requestSubscription(String requestUrl, String data);

	interface ResultCallback {
		void onResult(app.core.task.ResultCallback<AuthProvider> result);
	}
}
