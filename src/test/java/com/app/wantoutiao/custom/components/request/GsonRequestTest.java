/*
 * Tests GsonRequest against the signed-in state held in UserManager and against the stub server.
 * The checks are: params become the query string, headers gain a token only when a user is set,
 * client info goes into the "ms" header, a non-JSON body reaches onError as a ParseError, and an
 * earlier answer is served from the cache once the server is gone. TYPE parses every answer's data
 * as a string map.
 */
package com.app.wantoutiao.custom.components.request;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.app.wantoutiao.TestServer;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    /**
     * The anonymous TypeToken subclass keeps the generic type DataBean<Map<String, String>>, which
     * a plain class literal cannot express.
     */
    private static final Type TYPE = new TypeToken<DataBean<Map<String, String>>>() {
    }.getType();

    @After
    public void tearDown() {
        TestServer.stop();
        // Clears the user so a token set in one test doesn't reach requests made in the next.
        UserManager.getInstance().setUserInfo(null);
    }

    @Test
    public void headersAndUrlCarryClientInfoTokenAndParams() throws Exception {
        UserManager.getInstance().setUserInfo(null);
        HttpParams params = new HttpParams();
        params.put("page", "2");
        GsonRequest<Object> request = new GsonRequest<>(ApiConstants.newsListUrl, params, TYPE, new Gson(), null, null);
        // Each parameter is appended as key=value followed by '&', so one parameter still leaves a
        // trailing '&'.
        assertEquals(ApiConstants.newsListUrl + "?page=2&", request.getUrl());
        assertFalse(request.getHeaders().containsKey("token"));

        UserInfor user = new Gson().fromJson("{\"uid\":\"7\",\"token\":\"t7\"}", UserInfor.class);
        // The user is set after the request was built, yet the next getHeaders call returns its
        // token. Headers are read from UserManager each time getHeaders is called.
        UserManager.getInstance().setUserInfo(user);
        Map<String, String> headers = request.getHeaders();
        assertEquals("t7", headers.get("token"));
        assertEquals("1.0.0", headers.get("cv"));
        assertEquals(ApiConstants.baseUrl, headers.get("referer"));
        assertEquals(ApiConstants.getClientInfo(), headers.get("ms"));
        // The MIME decoder tolerates line breaks in the Base64 text. The decoded value must hold 7
        // '#'-separated fields, beginning with the ones asserted.
        String info = new String(Base64.getMimeDecoder().decode(headers.get("ms")), StandardCharsets.UTF_8);
        assertTrue(info, info.startsWith("1#1.0.0#1#official#"));
        assertEquals(7, info.split("#").length);
    }

    @Test
    public void bodyThatIsNotJsonEndsInOnError() {
        TestServer.start();
        // The stub's body for this URL is not JSON, so the result arrives through onError as a
        // ParseError. No params are sent.
        assertTrue(TestServer.call(ApiConstants.taskAboutUrl, TYPE, null) instanceof ParseError);
    }

    @Test
    public void noConnectionAnswersFromTheCache() {
        TestServer.start();
        HttpParams one = new HttpParams();
        one.put("page", "1");
        DataBean<?> first = (DataBean<?>) TestServer.call(ApiConstants.appStartUpUrl, TYPE, one);
        assertTrue(first.noErrorData());
        // The proxy properties still point at the stopped server's port, so the next requests
        // cannot connect.
        TestServer.stop();
        HttpParams two = new HttpParams();
        two.put("page", "2");
        // page=2 was never fetched, so there is no cached answer and the connection failure comes
        // through as NoConnectionError.
        assertTrue(TestServer.call(ApiConstants.appStartUpUrl, TYPE, two) instanceof NoConnectionError);
        // Same URL and page=1 as the first call, so the answer comes from the cache with equal
        // data. The cached answer is matched by params as well as URL.
        Object second = TestServer.call(ApiConstants.appStartUpUrl, TYPE, one);
        assertEquals(first.getData(), ((DataBean<?>) second).getData());
    }

}
