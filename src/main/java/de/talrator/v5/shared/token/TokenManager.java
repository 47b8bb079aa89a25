package de.talrator.v5.shared.token;

/**
 * Manager for keepin access token up to date
 */
public interface TokenManager {

    /**
     * Initialize tokenManager and get actual token in case it is expiring just now.
     *
     * @param initialAccessToken actualAccessToken
     * @param refreshToken to get new token
     * @see TokenRefresher#refreshToken(String)
     */
    public void init(String initialAccessToken, TokenRefresher refreshToken);

    /**
     * Returns actual access token
     * @return
     */
    public String getToken();

    /**
     * Stops further scheduled token refreshes.
     */
    public void shutdown();
}
