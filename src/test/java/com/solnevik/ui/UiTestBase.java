package com.solnevik.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.anysdk.MainActivity;
import com.solnevik.anysdk.R;
import com.solnevik.core.UnionSDK;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.res.UIManager;
import com.solnevik.platform.PlatformServer;

import com.solnevik.ui.activity.NewUILoginActivity;
import com.solnevik.ui.activity.NewUIVisitorLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The demo game with the platform stand-in behind it, as a new user finds it: initialised, nobody
 * logged in. Helpers fill and click the screens the SDK opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiTestBase {

    protected PlatformServer server;
    protected MainActivity main;

    @Before
    public void startGame() throws Exception {
        // The SDK's singletons outlive a test; a new user starts with an empty account store.
        ReflectionHelpers.setStaticField(UserDao.class, "sInstance", null);
        // Cleared for the same reason as the store above.
        UnionSDK.mUserCenterAdpater = null;
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one.
        server = PlatformServer.start(0);
        // While this is set, HttpUtil.serverUrl sends every SDK request to this server.
        System.setProperty("sdk.server", server.origin());
        // Granted up front, so the SDK starts without asking for these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests begin only after the demo reports that init is done.
        waitFor(() -> result().contains("初始化成功"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sdk.server");
    }

    protected String result() {
        return ((EditText) main.findViewById(R.id.et_result)).getText().toString();
    }

    protected void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds with a 20 ms sleep each, about 5 s of real time, for work on other
        // threads. The main looper is drained every round so posted callbacks run.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The failure message shows the demo's output and the last toast.
        fail("timed out; demo shows: " + result() + "; last toast: " + toast());
    }

    /** Builds the next screen started anywhere, skipping others, once it is started. */
    protected <T extends Activity> T open(Class<T> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Intents read here are used up, so screens skipped on the way are never found by a
            // later open.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Robolectric does not start the activity itself, so it is built from the captured intent.
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    protected View view(Activity screen, String id) {
        // Ids are looked up by resource name at runtime.
        View v = screen.findViewById(UIManager.getID(screen, id));
        assertTrue("no view " + id, v != null);
        return v;
    }

    protected void type(Activity screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    protected void click(Activity screen, String id) {
        assertTrue(view(screen, id).performClick());
        // Drains the main looper so work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the popup window the screen showed last. */
    protected View popup(Activity screen, String id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(UIManager.getID(screen, id));
    }

    /** Text of the SDK's last toast (a custom view with by_tv_message). */
    protected String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast without a custom view falls back to its plain text.
        if (t == null || t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) t.getView().findViewById(UIManager.getID(main, "by_tv_message"))).getText().toString();
    }

    protected void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** The login screen from the demo's login button: on a first login through the visitor screen. */
    protected Activity loginScreen() throws Exception {
        // An empty "cur" entry means no account has logged in yet, and then the login button shows
        // the visitor screen first.
        boolean first = UserDao.getInstance(main).findPassword("cur").isEmpty();
        main.findViewById(R.id.btn_login).performClick();
        if (first) {
            click(open(NewUIVisitorLoginActivity.class), "newui_tv_account_login");
        }
        return open(NewUILoginActivity.class);
    }

    /** Account login, as far as the game's second login. */
    protected void login(String user, String password) throws Exception {
        Activity login = loginScreen();
        type(login, "newui_etx_phone_account", user);
        type(login, "newui_etx_login_password", password);
        click(login, "newui_btn_phone_enter_game");
        // Login ends when the demo shows its message with the account name.
        waitFor(() -> result().contains(user + "二次登录成功"));
    }

    /** A call to the platform stand-in, as the platform's other clients make it; its JSON answer. */
    protected JSONObject platform(String path, String form) throws Exception {
        // The host is the first path segment, the same layout serverUrl produces.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/api.gamecenter.example" + path).openConnection();
        // Writing a body makes the request a POST with the form as its body.
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // With \A as the delimiter, the whole answer is read as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** An account that already exists on the platform; its access token. */
    protected String registerOnPlatform(String user, String password) throws Exception {
        platform("/account/register", "username=" + user + "&password=" + password);
        return tokenOf(user, password);
    }

    protected String tokenOf(String user, String password) throws Exception {
        // Two steps: an authorize code first, then that code exchanged for the access token.
        String code = platform("/account/authorize", "username=" + user + "&password=" + password)
                .getJSONObject("data").getString("authorize_code");
        return platform("/account/token", "authorize_code=" + code).getJSONObject("data").getString("access_token");
    }
}
