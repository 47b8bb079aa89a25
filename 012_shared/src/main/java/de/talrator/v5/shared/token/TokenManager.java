package de.talrator.v5.shared.token;

/**
 * Provides a json web token (jwt) for web communication.
 * The service refreshes the token automatically.
 */
public interface TokenManager {

	/**
	 * Has to be called to initialize the token manager. If the authentication token is invalid a new token will be requested.
	 *
	 * @param initialToken
	 *            json web token (jwt) created during the request / login
	 * @param refreshToken
	 *            instance of a object implementing {@link TokenRefresher}
	 */
	void init(String initialToken, TokenRefresher refreshToken);

	/**
	 * Returns the current json web token (jwt)
	 *
	 * @return a String containing a json web token (jwt)
	 */
	String getToken();
}
