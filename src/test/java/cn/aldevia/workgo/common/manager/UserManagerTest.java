/*
 * Checks the shared UserManager across a login and a logout: it is not logged in before any save,
 * is logged in after a user, id and token are stored, returns the saved UserInfo, and LoginOut
 * clears the user and token.
 */
package cn.aldevia.workgo.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.aldevia.workgo.domain.user.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void loginStateFollowsTheStoredUserIdAndLoginOutClearsIt() {
        // The first assertion needs a store with nothing saved yet.
        UserManager um = UserManager.getInstance();
        assertFalse(um.isLogin());

        // Gson fills the UserInfo from JSON, so only userId and nickName are set.
        um.save(new Gson().fromJson("{\"userId\":5,\"nickName\":\"Ann\"}", UserInfo.class));
        um.setUserId(5);
        um.setUserToken("tok");
        assertTrue(um.isLogin());
        assertEquals("Ann", um.getUserInfo().getNickName());

        // After LoginOut the token reads back as an empty string, not null.
        um.LoginOut();
        assertFalse(um.isLogin());
        assertNull(um.getUserInfo());
        assertEquals("", um.getUserToken());
    }
}
