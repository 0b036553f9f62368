/*
 * Checks sign-in against TestServer. The token from signIn answers personalHome for its own user,
 * and switching UserManager's user switches who answers. With no user the call gets an error, and
 * a wrong password gets a refusal with a message and no data. UserManager is a shared singleton,
 * so setUp and tearDown clear its user and start and stop the server around each test.
 */
package com.app.wantoutiao;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A sign-in at loginUrl gives a token the server takes on that user's calls; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInTokenTest {

    @Before
    public void setUp() {
        UserManager.getInstance().setUserInfo(null);
        TestServer.start();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setUserInfo(null);
        TestServer.stop();
    }

    @Test
    public void tokenActsForItsUserAndWrongPasswordIsRefused() {
        UserInfor first = TestServer.signIn();
        assertFalse(first.getToken().isEmpty());
        // personalHome passes no user fields itself, so the uid in the answer shows which
        // signed-in user the request carried.
        assertEquals(first.getUid(), personalHome().getData().getUid());

        DataBean<UserInfor> second = TestServer.login("13800000002", "654321");
        UserManager.getInstance().setUserInfo(second.getData());
        assertEquals("1002", personalHome().getData().getUid());

        UserManager.getInstance().setUserInfo(first);
        assertEquals(first.getUid(), personalHome().getData().getUid());

        UserManager.getInstance().setUserInfo(null);
        // With no user set, the call must fail.
        assertFalse(personalHome().noError());

        // The second account's phone number with a different password must be refused.
        DataBean<UserInfor> refused = TestServer.login("13800000002", "123456");
        assertFalse(refused.noError());
        assertNull(refused.getData());
        assertTrue(refused.getMsg().length() > 0);
    }

    @SuppressWarnings("unchecked")
    private DataBean<UserInfor> personalHome() {
        return (DataBean<UserInfor>) TestServer.call(ApiConstants.personalHomeUrl, new TypeToken<DataBean<UserInfor>>() {
        }.getType(), new HttpParams());
    }
}
