/*
 * Exercises the UnionSDK entry points (init, login, the login response, user info, pay and logout)
 * against one PlatformServer started on a free port for the whole class. Each test clears the SDK
 * and UserDao singletons and the static user-centre adapter, points sdk.server at the server and
 * builds a fresh activity, so state from one test does not carry into the next. Callback answers
 * are captured in Result objects and awaited by idling the main looper in a bounded loop.
 * loginOnPlatform registers an account and logs it in the way the login screen does, and tokenFor
 * exchanges the resulting authorize code for an access token.
 */
package com.solnevik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solnevik.core.common.bean.PayInfo;
import com.solnevik.core.common.bean.UnionUserInfo;
import com.solnevik.core.common.bean.UserInfo;
import com.solnevik.core.db.UserDao;
import com.solnevik.core.interfaces.UnionCallBack;
import com.solnevik.core.res.UIManager;
import com.solnevik.core.server.account.AccountManager;
import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.server.login.LoginResponse;
import com.solnevik.core.server.login.TokenResponse;
import com.solnevik.core.server.pay.PayManager;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.platform.PlatformServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Robolectric runner supplies the Android classes, the main looper and the shadows used
 * throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionSDKTest {

    private static PlatformServer server;
    private Activity activity;
    private UnionSDK sdk;
    /**
     * Given to setLogoutCallBack by init(), so logout answers land here; a test must reset done
     * before awaiting a second answer.
     */
    private final Result<Object> logout = new Result<>();

    /** Records one answer of a callback and the thread it came on. */
    static class Result<T> implements UnionCallBack<T> {
        /**
         * volatile because answers may arrive on a worker thread while the test thread polls these
         * fields.
         */
        volatile boolean done;
        volatile boolean onMainThread;
        volatile T value;
        volatile String error;

        @Override
        public String onSuccess(T t) {
            value = t;
            finish();
            return null;
        }

        @Override
        public void onFailure(String msg) {
            error = msg;
            finish();
        }

        /**
         * Records the thread before setting done, and both fields are volatile, so a reader that
         * sees done as true also sees the right onMainThread.
         */
        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system choose a free port, and origin() then gives the address to put in
        // sdk.server.
        server = PlatformServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Set again before every test because anOrderAnswerWithoutThePayUrlFailsThePayment points
        // it elsewhere and tearDown clears it.
        System.setProperty("sdk.server", server.origin());
        // Resets the switches some tests change, so each test starts with activation allowed and
        // customer service on.
        server.setActivationRefused(false);
        server.setCustomerService(true);
        // Clears the cached instances through reflection, so UnionSDK.getInstance below and the
        // next UserDao use create fresh objects instead of keeping an earlier test's init and
        // login state.
        ReflectionHelpers.setStaticField(UnionSDK.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserDao.class, "sInstance", null);
        UnionSDK.mUserCenterAdpater = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = UnionSDK.getInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty("sdk.server");
    }

    /**
     * Waits for either callback method to have run; a Result that is already done returns at once.
     */
    static void await(Result<?> result) throws InterruptedException {
        await(() -> result.done);
    }

    /**
     * Checks once first, then runs up to 300 rounds of running queued main-looper tasks and
     * sleeping 20 ms, about 6 seconds in all, so answers posted back to the main thread get
     * delivered; it fails with "not reached" if the condition never holds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 300 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            reached = condition.getAsBoolean();
        }
        assertTrue("not reached", reached);
    }

    /**
     * Sets the logout callback before init, since init fails without it (see
     * initWithoutTheLogoutCallbackReportsTheFailure).
     */
    private void init() throws InterruptedException {
        sdk.setLogoutCallBack(logout);
        Result<JSONObject> init = new Result<>();
        sdk.init(activity, init);
        await(init);
        assertNull(init.error);
    }

    /** The next screen started from the game, skipping intents without a screen (permission requests). */
    private String nextStarted() {
        // Each call removes intents from the activity's queue, so a screen read here is gone for
        // later calls; null means the queue is empty.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The next screen started, past those a login response opens by itself once the user's profile arrives. */
    private String nextStartedPastLoginScreens() {
        String screen;
        do {
            screen = nextStarted();
        } while (screen != null && screen.matches("com\\.solnevik\\.ui\\.activity\\.(LoginNotifacation|BindTelInstruction|NewUISvipContact)Activity"));
        return screen;
    }

    /** Registers an account on the platform and logs it in as the login screen does. */
    private LoginResponse loginOnPlatform(String account) throws InterruptedException {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(account);
        userInfo.setPassword("secret88");
        Result<Object> register = new Result<>();
        sdk.regist(userInfo, register);
        // Registration must finish without error before the login starts.
        await(register);
        assertNull(register.error);
        Result<LoginResponse> game = new Result<>();
        // The game's callback is handed to sdk.login here, but it is awaited only after the
        // account login below, whose result is expected to reach it.
        sdk.login(activity, null, game);
        // A separate plain activity acts as the login screen, and AccountManager.login gets the
        // SDK's static sLoginInnerCallback so that its result reaches the game's callback.
        Activity loginScreen = Robolectric.buildActivity(Activity.class).setup().get();
        new AccountManager().login(loginScreen, userInfo, UnionSDK.sLoginInnerCallback);
        await(game);
        assertNull(game.error);
        return game.value;
    }

    private UnionUserInfo tokenFor(LoginResponse login) throws InterruptedException {
        Result<TokenResponse> token = new Result<>();
        // The login's authorize code is exchanged with the partner secret for a token.
        new AccountManager().changeToken(login.getAuthorizeCode(), "partner-secret", token);
        await(token);
        UnionUserInfo user = new UnionUserInfo();
        // The token's id and access token, together with the login's account, make up the user the
        // game passes to onLoginRsp; adding "" turns the id into the string this bean stores.
        user.setUnion_user_id(token.value.getId() + "");
        user.setAccess_token(token.value.getAccess_token());
        user.setUnion_user_account(login.getUnionUserAccount());
        return user;
    }

    @Test
    public void applicationStartsWithTheDeviceIds() {
        assertSame(RuntimeEnvironment.getApplication(), UnionApplication.getContext());
        // The application is expected to have stored a non-empty byOaid device id at start-up,
        // before any SDK call.
        assertFalse(PreferenceUtil.getString(activity, "byOaid").isEmpty());
    }

    @Test
    public void initActivatesAndAnswersOnTheUiThread() throws Exception {
        sdk.setLogoutCallBack(logout);
        Result<JSONObject> init = new Result<>();
        sdk.init(activity, init);
        await(init);
        assertNull(init.error);
        // The init answer must be delivered on the main looper even though activation is a network
        // request.
        assertTrue(init.onMainThread);
        assertTrue(sdk.isInited());
        assertTrue(PreferenceUtil.getBoolean(activity, "by_kefu"));
        assertEquals("800012345", PreferenceUtil.getString(activity, "qq"));

        // a platform without customer service activates the game all the same
        server.setCustomerService(false);
        // A second init on the same instance activates again and now stores by_kefu as false.
        Result<JSONObject> again = new Result<>();
        sdk.init(activity, again);
        await(again);
        assertNull(again.error);
        assertFalse(PreferenceUtil.getBoolean(activity, "by_kefu"));
    }

    @Test
    public void initWithoutTheLogoutCallbackReportsTheFailure() {
        // With the static logout callback cleared, init fails synchronously, so the error is
        // checked without awaiting.
        UnionSDK.sLogoutInnerCallback = null;
        Result<JSONObject> init = new Result<>();
        sdk.init(activity, init);
        assertEquals("UnionSDK init fail,請把setLogoutCallBack放在init接口前調用", init.error);
    }

    @Test
    public void loginBeforeInitFails() {
        Result<LoginResponse> login = new Result<>();
        sdk.login(activity, null, login);
        assertEquals("UnionSDK not init yet", login.error);
        // No screen is queued, so the failure comes before the login screen would open.
        assertNull(nextStarted());
    }

    @Test
    public void loginOpensTheLoginScreenAndAnAccountLoginReachesTheGame() throws Exception {
        init();
        LoginResponse login = loginOnPlatform("player101");
        // The class name is matched by pattern, so any NewUI…LoginActivity screen passes.
        assertTrue(nextStarted().matches("com\\.solnevik\\.ui\\.activity\\.NewUI.*LoginActivity"));
        assertEquals("player101", login.getUnionUserAccount());
        assertNotNull(login.getAuthorizeCode());
        // Polled rather than asserted, because the stored current account may be written after the
        // callback has run.
        await(() -> "player101".equals(UserDao.getInstance(activity).findPassword(UserDao.CUR_ACCOUNT)));
        assertTrue(PreferenceUtil.getBoolean(activity, "is_login"));
    }

    @Test
    public void loginResponseShowsTheFloatWindowThatOpensTheUserCentre() throws Exception {
        init();
        UnionUserInfo user = tokenFor(loginOnPlatform("player102"));
        sdk.onLoginRsp(activity, user);
        // Idles the main looper before the float icon is looked up in the activity's decor view.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        View icon = decor.findViewById(UIManager.getID(activity, "by_float_view_icon_imageView"));
        assertTrue(icon.isShown());
        // Empties the queue so the screens checked next are the ones the float menu opens.
        while (nextStarted() != null) {
            // the login screen opened before
        }
        icon.performClick();
        // The menu entries are looked up in the same decor view after the icon has been clicked.
        decor.findViewById(UIManager.getID(activity, "tv_account")).performClick();
        assertEquals("com.solnevik.ui.floatview.AccountActivity", nextStartedPastLoginScreens());
        decor.findViewById(UIManager.getID(activity, "tv_feedback")).performClick();
        assertEquals("com.solnevik.ui.floatview.CommonFragmentContainerActivity", nextStartedPastLoginScreens());

        // onPause hides the icon and onResume shows it again on the same activity.
        sdk.onPause(activity);
        assertFalse(icon.isShown());
        sdk.onResume(activity);
        assertTrue(icon.isShown());
    }

    @Test
    public void getUserInfoReadsTheProfileOfTheToken() throws Exception {
        init();
        UnionUserInfo user = tokenFor(loginOnPlatform("player104"));
        Result<UserCenter> profile = new Result<>();
        sdk.getUserInfo(user.getAccess_token(), profile, activity);
        await(profile);
        assertEquals("player104", profile.value.getUsername());
        // A newly registered account has no phone bound.
        assertFalse(profile.value.isIs_bind_phone());
    }

    @Test
    public void payNeedsTheLoggedInUser() throws Exception {
        init();
        PayInfo info = new PayInfo();
        info.setOut_trade_no("order-1");
        info.setTotal_charge(600);
        info.setRole_name("hero");
        // A null user leaves no user id, so pay answers with the missing-id error.
        sdk.onLoginRsp(activity, null);
        Result<Object> pay = new Result<>();
        sdk.pay(activity, info, pay);
        await(pay);
        assertEquals("union_user_id can not be null", pay.error);

        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("10001");
        sdk.onLoginRsp(activity, user);
        pay = new Result<>();
        sdk.pay(activity, info, pay);
        await(pay);
        // A user id alone is not enough; the access token is checked next.
        assertEquals("access_token can not be null", pay.error);

        user.setAccess_token("token-1");
        sdk.onLoginRsp(activity, user);
        pay = new Result<>();
        sdk.pay(activity, info, pay);
        // With both fields set, pay does not answer during the call. By then the payment info and
        // the role name have already been stored.
        assertFalse(pay.done);
        assertSame(info, PayManager.getInstance().getPaymentInfo());
        assertEquals("hero", PreferenceUtil.getString(activity, "rolename"));
        // the platform does not know this token, so its anti-addiction check fails the payment
        await(pay);
        assertEquals("登录已失效，请重新登录", pay.error);
    }

    @Test
    public void payOpensThePayPageOnceTheAccountHasARealName() throws Exception {
        init();
        UnionUserInfo user = tokenFor(loginOnPlatform("player105"));
        sdk.onLoginRsp(activity, user);
        PayInfo info = new PayInfo();
        info.setOut_trade_no("order-2");
        info.setTotal_charge(600);
        sdk.pay(activity, info, new Result<>());
        // Without a real name on the account, the first attempt shows a dialog instead of the pay
        // page; the test waits for it and dismisses it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Result<Object> realName = new Result<>();
        // Records a real name and ID number for the token's account, after which the same order
        // leads to PayActivity.
        new AccountManager().identityBind(user.getAccess_token(), "张三", "11010519491231002X", realName);
        await(realName);
        sdk.pay(activity, info, new Result<>());
        await(() -> "com.solnevik.ui.pay.PayActivity".equals(nextStarted()));
    }

    @Test
    public void anOrderAnswerWithoutThePayUrlFailsThePayment() throws Exception {
        HttpServer orders = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A bare HTTP server on a free loopback port answers every path with a success state but
        // no pay URL.
        orders.createContext("/", exchange -> {
            byte[] body = "{\"state\":1,\"msg\":\"success\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        orders.start();
        // Points the SDK at this server for this test only; setUp restores the class server before
        // the next test.
        System.setProperty("sdk.server", "http://127.0.0.1:" + orders.getAddress().getPort());
        try {
            Result<String> pay = new Result<>();
            PayManager.getInstance().pay(activity, new PayInfo(), new UnionUserInfo(), pay);
            await(pay);
            assertEquals("数据解释错误", pay.error);
            // The latest dialog must not be left showing after the failure.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            orders.stop(0);
        }
        // a pay page that asks before any payment has set the user gets none
        ReflectionHelpers.setStaticField(PayManager.class, "mInstance", null);
        // Clearing mInstance gives a new PayManager, which holds no user until a payment sets one.
        assertNull(PayManager.getInstance().getUnionUserInfo());
    }

    @Test
    public void logoutAnswersTheLogoutCallback() throws Exception {
        init();
        sdk.logout(activity);
        await(logout);
        // Logout before any login fails through the logout callback rather than succeeding.
        assertEquals("没有登录", logout.error);

        loginOnPlatform("player103");
        // Reset so await waits for the second answer instead of returning on the first one.
        logout.done = false;
        sdk.logout(activity);
        await(logout);
        assertTrue(logout.onMainThread);
        // Logout clears the login flag and leaves an empty stored access token.
        assertFalse(PreferenceUtil.getBoolean(activity, "is_login"));
        assertEquals("", PreferenceUtil.getString(activity, "access_token"));

        // an H5 game passes its own callback, and the login state is cleared all the same
        PreferenceUtil.putBoolean(activity, "isWebH5App", true);
        loginOnPlatform("player106");
        Result<Object> game = new Result<>();
        sdk.logout(activity, game);
        await(game);
        // The game's own callback must get a success, not an error.
        assertNull(game.error);
        assertFalse(PreferenceUtil.getBoolean(activity, "is_login"));
    }
}
