/*
 * Immutable outcome of a subscription request: a success flag, a token and a message, all fixed at
 * construction.
 */
package app.auth.result;

public class AuthResult {

	public final boolean success;
	public final String token;
	public final String message;

	public AuthResult(boolean success, String token, String message) {
		this.success = success;
		this.token = token;
		this.message = message;
	}
}
