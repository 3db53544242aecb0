package cn.aldevia.workgo.domain.pay;

/**
 * Reply of /fr/auth/getAuth: the payer's openId, and whether the user must first allow the auth.
 */
public class PayAuth {
    private String openId;
    private boolean needAuth;

    public String getOpenId() {
        return openId;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }
}
