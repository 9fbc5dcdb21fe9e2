/*
 * Holds the Google ID token and account ID sent to scripts.
 */
package om.auth;

class AuthData {
    public String token;
    public String userId;

    public AuthData(String _token, String _userId) {
        token = _token;
        userId = _userId;
    }

}
