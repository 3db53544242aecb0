package cn.aldevia.workgo.domain.user;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The signed-in user, from /fr/user/detail and /fr/user/update, cached in the DB. The key userId
 * must equal the "userid" kept in SharedPreferences, which is how UserManager finds the row.
 */
@Table("user_info")
public class UserInfo {
    @PrimaryKey(AssignType.BY_MYSELF)
    private long userId;
    private String nickName;
    private String mobile;
    /**
     * 1 male, 2 female.
     */
    private int sex;
    private String avatarUrl;
    /**
     * The chosen park; "" or "0" means none was chosen yet.
     */
    private String lastParkId;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getLastParkId() {
        return lastParkId;
    }

    public void setLastParkId(String lastParkId) {
        this.lastParkId = lastParkId;
    }
}
