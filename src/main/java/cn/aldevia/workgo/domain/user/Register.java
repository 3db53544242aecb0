package cn.aldevia.workgo.domain.user;

/**
 * Reply of the login and register calls: the token sent as x-fr-token, and the user's id.
 */
public class Register {
    private String token;
    private long userId;

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }
}
