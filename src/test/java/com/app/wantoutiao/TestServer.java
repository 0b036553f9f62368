/*
 * Runs an in-process StubServer for Robolectric tests and sends the app's HTTP traffic to it by
 * pointing the JVM properties http.proxyHost and http.proxyPort at the loopback address and the
 * server's port. start replaces any running server, so each test gets fresh server state. call
 * posts through the app's HttpClient, then spins the main looper in await until a callback fills a
 * one-slot box. login and signIn are built on call. The server lives in one static field shared by
 * every test in the JVM, so tests pair start with stop, usually in an @After method.
 */
package com.app.wantoutiao;

import com.android.volley.VolleyError;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.callback.BaseCallback;
import com.app.wantoutiao.config.ApiConstants;
import com.app.wantoutiao.custom.components.HttpParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.network.HttpClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Assert;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The stand-in server for tests: in-process, fresh state, reached through the JVM proxy properties. */
public final class TestServer {
    private static StubServer server;

    public static StubServer start() {
        // Stopping first means a second start never leaves the earlier server running beside the
        // new one.
        stop();
        try {
            // 0 is passed here, and the port actually in use is read back through server.port()
            // for the proxy setting below.
            server = StubServer.start(0);
        } catch (IOException e) {
            // The IOException becomes an AssertionError, so the test fails here and callers don't
            // have to declare the checked exception.
            throw new AssertionError(e);
        }
        // The JVM's standard HTTP handling reads these proxy properties for plain http URLs, so
        // requests to the app's real-looking hosts reach the stub. stop leaves them set, still
        // pointing at the old port.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static void stop() {
        // Because of this null check, stop can be called when nothing was started, such as from
        // @After in tests that never call start.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    public static void await(BooleanSupplier cond) {
        // The deadline is fixed once, 10 000 ms after the first check, and is not reset between
        // polls.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting");
            }
            // Callbacks posted to the main looper only run when it is idled, so without this a
            // condition that waits on a callback would never turn true. The 10 ms sleep gives
            // background network threads time to finish.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in the data file's first user through ApiConstants.loginUrl and keeps it in UserManager. */
    public static UserInfor signIn() {
        JsonObject user;
        try {
            // The stubs.data system property can point this at a different data file. Otherwise
            // the default path is used, relative to the working directory.
            String json = new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.data", "stubs/server/data.json"))),
                    StandardCharsets.UTF_8);
            // Takes users[0]. A missing or empty "users" array makes this throw instead of failing
            // an assertion.
            user = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        DataBean<UserInfor> answer = login(user.get("mobile").getAsString(), user.get("password").getAsString());
        // If the server answers with an error, the server's msg becomes the failure message.
        Assert.assertTrue(answer.getMsg(), answer.noErrorData());
        // Stores the signed-in user so that later requests pick up its token when their headers
        // are built.
        UserManager.getInstance().setUserInfo(answer.getData());
        return answer.getData();
    }

    /** Posts mobile and password to ApiConstants.loginUrl through HttpClient and waits for the answer. */
    @SuppressWarnings("unchecked")
    public static DataBean<UserInfor> login(String mobile, String password) {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", password);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson parses "data" as
        // UserInfor. The cast is unchecked because call returns Object.
        return (DataBean<UserInfor>) call(ApiConstants.loginUrl, new TypeToken<DataBean<UserInfor>>() {
        }.getType(), params);
    }

    /** Sends a request through HttpClient and waits: the parsed answer, or the VolleyError. */
    public static Object call(String url, Type type, Map<String, String> params) {
        // A one-element array lets the anonymous callback store a result the method can still
        // read. While the slot is null there is no answer yet.
        final Object[] box = new Object[1];
        HttpClient.post(url, type, "test", params, new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                box[0] = data;
            }

            @Override
            public void onError(VolleyError error) {
                box[0] = error;
            }
        });
        // If onSuccess delivers null, the box stays empty and await fails after its 10 s deadline.
        await(() -> box[0] != null);
        return box[0];
    }
}
