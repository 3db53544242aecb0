/*
 * Gson binds the login response onto these public fields by their snake_case JSON keys. Every
 * field, including expires_in and login_time, is kept as a String, so any numeric use needs
 * parsing by the caller.
 */
package cn.aldevia.workgo.domain.user;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("activated")
    public String activated;
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("jti")
    public String jti;
    @SerializedName("refresh_token")
    public String refresh_token;
    @SerializedName("expires_in")
    public String expires_in;
    @SerializedName("scope")
    public String scope;
    @SerializedName("token_type")
    public String token_type;
    @SerializedName("username")
    public String username;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("login_time")
    public String login_time;
}
