package token;

/** Gives the Fitbit access token in force (empty when Fitbit is not linked). */
public interface TokenProvider {
    String getAccessToken();
}
