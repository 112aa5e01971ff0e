/*
 * Runs the anycore HTTP layer against a local HttpServer that answers each path with the status
 * and body a test has set, and records every request as its path, raw query and body. The
 * sdk.server system property points the SDK at that server; each request then arrives with the
 * configured host as the first path segment, which is why answer prefixes every path. Callbacks
 * are collected as strings in results, and await idles the main looper until the expected number
 * of results has arrived, then checks that no extra ones came. The tests cover where requests go,
 * request signing, the message used for each kind of bad answer, the activation flags, network
 * failure, unpaid order rows and the device UUID file.
 */
package com.solnevik.anycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.solnevik.anycore.bean.DeviceInfo;
import com.solnevik.anycore.bean.RoleInfo;
import com.solnevik.anycore.bean.SdkInfo;
import com.solnevik.anycore.bean.TokenResponse;
import com.solnevik.anycore.bean.UnionCode;
import com.solnevik.anycore.db.UserPayDao;
import com.solnevik.anycore.http.AccountHttpHelper;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.utils.FileUtil;
import com.solnevik.anycore.utils.HttpUtil;
import com.solnevik.anycore.utils.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How the anycore layer takes the gateway's answers, against a gateway that answers what each
 * test sets (status and body per path) and records the requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AnyChannelInterfaceGatewayTest {
    /**
     * Started fresh for each test on a free port chosen by the system.
     */
    private HttpServer server;
    /**
     * Maps a full request path to {status, body}; paths with no entry get 404 with "{}".
     */
    private final Map<String, Object[]> answers = new HashMap<>();
    /**
     * Thread-safe list, because the server handler runs on the server's own threads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private Activity activity;
    /**
     * Each callback adds one "ok ..." or "fail ..." line; the tests compare these lines, not the
     * callback objects.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(path + (query == null ? "" : "?" + query) + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Looks up the path alone, without the query, so one answer covers any query string.
            Object[] answer = answers.getOrDefault(path, new Object[]{404, "{}"});
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads the whole body and the connection
            // closes cleanly.
            ex.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // Later SDK requests go to this server; a test that clears or changes the property sends
        // its requests elsewhere.
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInfo.getInstance().init(activity);
        // SdkInfo and DeviceInfo are set up before any request is built, since the request data
        // and signing depend on them.
        DeviceInfo.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        // Cleared so that a later test never aims at a server that has already stopped.
        System.clearProperty("sdk.server");
        server.stop(0);
    }

    private void answer(String path, int status, String body) {
        // Gateway paths reach the server with the host of the configured gateway in front, for
        // example "/account/token" becomes "/api.gateway.example/account/token".
        answers.put("/api.gateway.example" + path, new Object[]{status, body});
    }

    private AnyCallBack<Object> recorder() {
        return new AnyCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // A TokenResponse is written as id/access_token/username so one string can check
                // all three fields; any other value is written through its string form.
                results.add("ok " + (o instanceof TokenResponse
                        ? ((TokenResponse) o).getId() + "/" + ((TokenResponse) o).getAccess_token() + "/" + ((TokenResponse) o).getUsername()
                        : o));
            }

            @Override
            public void onFailure(String msg) {
                results.add("fail " + msg);
            }
        };
    }

    private void await(int count) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; idling the main looper runs callbacks
        // the SDK posts to the main thread.
        for (int i = 0; i < 250 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks the exact count, so a duplicate callback that has already arrived fails here,
        // with the collected results as the message.
        assertEquals(results.toString(), count, results.size());
    }

    @Test
    public void requestsGoToTheServerSettingWithTheHostFirstOrToTheUrlAsWritten() throws Exception {
        Callback done = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                results.add("fail");
            }

            @Override
            public void onResponse(Call call, Response response) {
                results.add("ok");
            }
        };
        Map<String, Object> params = new TreeMap<>();
        params.put("a", 1);
        // With sdk.server set, the URL's host moves into the path, giving
        // "/agent.platform.example/app/channel?..." on the local server, with the query kept as it
        // was written, %20 included.
        HttpUtil.getInstance().postNew("https://agent.platform.example/app/channel?x=1&y=%20", params, done);
        await(1);
        System.clearProperty("sdk.server");
        // With the property cleared, the URL goes where it is written; here that is the local
        // server, so both requests are recorded.
        HttpUtil.getInstance().postNew("http://127.0.0.1:" + server.getAddress().getPort() + "/plain?z=2", params, done);
        await(2);
        // The TreeMap parameters are sent as a JSON body.
        assertEquals("/agent.platform.example/app/channel?x=1&y=%20 {\"a\":1}", requests.get(0));
        assertEquals("/plain?z=2 {\"a\":1}", requests.get(1));
    }

    @Test
    public void tokenExchangeSignsTheCodeAndReportsEachBadAnswer() throws Exception {
        answer("/account/token", 200, "{\"state\":1,\"data\":{\"unique_id\":\"7\",\"access_token\":\"tk\"}}");
        AnyChannelInterface.setDebugTokenKey("key");
        // The callback is passed as a raw AnyCallBack because changeToken's expected callback type
        // differs from the recorder's Object type.
        AnyChannelInterface.changeToken(activity, "806~code", "player", (AnyCallBack) recorder());
        await(1);
        assertEquals("ok 7/tk/player", results.get(0));
        // The JSON body starts after the first space of the recorded line.
        JSONObject body = new JSONObject(requests.get(0).substring(requests.get(0).indexOf(' ') + 1));
        Map<String, Object> signed = new TreeMap<>();
        signed.put("authorize_code", "806~code");
        signed.put("time", body.getString("time"));
        // The expected sign is rebuilt from authorize_code and the request's own time with the
        // debug key; the request must carry exactly this sign.
        assertEquals(DeviceInfo.getInstance().getTokenSign(signed, "key"), body.getString("sign"));

        // A 500 status is reported with the server-error message.
        answer("/account/token", 500, "{}");
        AnyChannelInterface.changeToken(activity, "c", "player", (AnyCallBack) recorder());
        await(2);
        // A 200 whose body is not JSON is reported with the parse-error message.
        answer("/account/token", 200, "<html>");
        AnyChannelInterface.changeToken(activity, "c", "player", (AnyCallBack) recorder());
        await(3);
        assertEquals("fail 服务器出错了～", results.get(1));
        assertEquals("fail 数据解释错误", results.get(2));
    }

    @Test
    public void activationFlagsDecideTheRoleReportAndItsFailureReachesTheGame() throws Exception {
        Context context = activity.getApplicationContext();
        // An answer with state 0 is reported with the parse-error message, not with the server's
        // own msg.
        answer("/app/active", 200, "{\"state\":0,\"msg\":\"应用未激活\"}");
        AccountHttpHelper.getInstance().activate(new TreeMap<String, Object>(), (AnyCallBack) recorder());
        await(1);
        assertEquals("fail 数据解释错误", results.get(0));
        // A failed activation leaves the stored role flag unset (0).
        assertEquals(0, PreferenceUtil.getInt(context, UnionCode.SPCode.ISUPDATEROLE_INFO));

        // A successful activation stores the role and stream flags as given: role 1 turns role
        // reporting on, stream 0 keeps order reporting off.
        answer("/app/active", 200, "{\"state\":1,\"data\":{\"role\":1,\"stream\":0,\"interval\":600,\"kf\":0}}");
        AccountHttpHelper.getInstance().activate(new TreeMap<String, Object>(), (AnyCallBack) recorder());
        await(2);
        assertEquals(1, PreferenceUtil.getInt(context, UnionCode.SPCode.ISUPDATEROLE_INFO));
        assertEquals(0, PreferenceUtil.getInt(context, UnionCode.SPCode.ISUPDATEORDER_INFO));

        // Role reporting is now on, so uploadUserData sends the role, and the 500 answer must
        // reach the game's callback.
        answer("/game/role", 500, "{}");
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setAction(RoleInfo.ActionCode.ENTER_SERVER);
        roleInfo.setRole_id("1001");
        AnyChannelInterface.uploadUserData(activity, roleInfo, recorder());
        await(3);
        assertEquals("fail 服务器出错了～", results.get(2));
        // The role request is the third recorded request, after the two activations.
        assertTrue(requests.get(2), requests.get(2).startsWith("/api.gateway.example/game/role "));
        // The action enum is sent by its name.
        assertTrue(requests.get(2), requests.get(2).contains("\"action\":\"ENTER_SERVER\""));
    }

    private Map<String, Object> order(String uid, String orderNo) {
        Map<String, Object> params = new TreeMap<>();
        params.put("id", "1");
        params.put("uid", uid);
        params.put("order_no", orderNo);
        return params;
    }

    @Test
    public void aDeadNetworkIsRetriedOnceAndThenReportedOnce() throws Exception {
        // Nothing accepts connections on port 1, so every request fails at the network level.
        System.setProperty("sdk.server", "http://127.0.0.1:1");
        // A per-run uid keeps rows from other runs out of the unpaid-order count below.
        String uid = "u" + System.nanoTime();
        AccountHttpHelper.getInstance().activate(new TreeMap<String, Object>(), (AnyCallBack) recorder());
        AccountHttpHelper.getInstance().getApiType(new TreeMap<String, Object>(), recorder());
        AccountHttpHelper.getInstance().uploadLoginRsp(new TreeMap<String, Object>(), recorder());
        AccountHttpHelper.getInstance().midas(activity, order(uid, "A"), recorder());
        await(4);
        // The extra wait lets any late second report arrive before the exact list is compared.
        Thread.sleep(300);
        assertEquals(Arrays.asList("fail 网络错误～", "fail 网络错误～", "fail 网络错误～", "fail 网络错误～"), results);
        // the order that did not get through is kept once as unpaid
        assertEquals(1, UserPayDao.getInstance(activity).findAll(uid).size());
    }

    @Test
    public void answersWithoutTheirDataReachTheCallerOnceAsFailures() throws Exception {
        answer("/app/init", 200, "<html>");
        AccountHttpHelper.getInstance().getApiType(new TreeMap<String, Object>(), recorder());
        await(1);
        answer("/app/code", 200, "<html>");
        AccountHttpHelper.getInstance().requestSMSCode(new TreeMap<String, Object>(), recorder());
        await(2);
        answer("/account/login", 200, "{\"state\":0,\"msg\":\"登录已失效\"}");
        AccountHttpHelper.getInstance().uploadLoginRsp(new TreeMap<String, Object>(), recorder());
        await(3);
        assertEquals(Arrays.asList("fail 数据解释错误", "fail 数据解释错误", "fail 数据解释错误"), results);

        // support without contact details, or a group without its key, is still one successful activation
        answer("/app/active", 200, "{\"data\":{\"role\":1,\"stream\":1,\"interval\":600,\"kf\":1}}");
        AccountHttpHelper.getInstance().activate(new TreeMap<String, Object>(), (AnyCallBack) recorder());
        await(4);
        answer("/app/active", 200, "{\"data\":{\"role\":1,\"stream\":1,\"interval\":600,\"kf\":1,\"contact\":"
                + "{\"qq\":\"1\",\"tel\":\"2\",\"email\":\"e@x\",\"time\":\"9-5\",\"group\":\"3\"}}}");
        AccountHttpHelper.getInstance().activate(new TreeMap<String, Object>(), (AnyCallBack) recorder());
        await(5);
        // Waits further so that a second callback from either activation would show up in the
        // count.
        Thread.sleep(1300);
        assertEquals(results.toString(), 5, results.size());
        assertTrue(results.get(3).startsWith("ok ") && results.get(4).startsWith("ok "));
        // The support flag and the contact's email are stored in preferences from the second
        // answer.
        assertTrue(PreferenceUtil.getBoolean(activity, "any_kefu"));
        assertEquals("e@x", PreferenceUtil.getString(activity, "email"));
    }

    @Test
    public void aChargedOrderClearsOnlyItsOwnUnpaidRow() throws Exception {
        String uid = "u" + System.nanoTime();
        UserPayDao dao = UserPayDao.getInstance(activity);
        // Two unpaid rows for the same uid, orders A and B.
        dao.add("1", uid, "A");
        dao.add("2", uid, "B");
        // The gateway confirms order A, so only the row with order_no A should go.
        answer("/trade/midas", 200, "{\"state\":1,\"data\":{\"order_no\":\"A\"}}");
        AccountHttpHelper.getInstance().midas(activity, order(uid, "A"), recorder());
        await(1);
        // Polls up to about five seconds, since the row can still be there when the success is
        // recorded.
        for (int i = 0; i < 250 && dao.findAll(uid).size() == 2; i++) {
            Thread.sleep(20); // the row is cleared just after the game hears of the success
        }
        assertEquals(1, dao.findAll(uid).size());
        assertEquals("B", dao.findAll(uid).get(0).getOrder_no());
        // an order the gateway does not know is a failure, and its unpaid row stays
        answer("/trade/midas", 200, "{\"state\":0,\"msg\":\"订单不存在\"}");
        AccountHttpHelper.getInstance().midas(activity, order(uid, "B"), recorder());
        await(2);
        // The success value's string form is empty, giving "ok " with nothing after it.
        assertEquals(Arrays.asList("ok ", "fail 数据解释错误"), results);
        // Order B's row stays after the failure.
        assertEquals(1, dao.findAll(uid).size());
    }

    @Test
    public void aChannelMissingFromTheSharedUuidFileGetsItsOwnStoredUuid() {
        // The shared UUID file is a JSON map in a fixed folder of external storage.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/beach_any/";
        // The file holds an entry for another key only, so this channel's entry is missing.
        FileUtil.writeTxtToFile("{\"other\":\"0000\"}", dir, "randomId.json");
        String first = DeviceInfo.getInstance().getHeadDeviceData();
        // The UUID is the last comma-separated field of the head device data.
        String uuid = first.substring(first.lastIndexOf(',') + 1);
        // 36 characters is the length of a standard UUID string.
        assertEquals(36, uuid.length());
        // A second call returns the same data, so the UUID is stored and not drawn again.
        assertEquals(first, DeviceInfo.getInstance().getHeadDeviceData());
        // The other entry in the shared file is kept.
        assertTrue(FileUtil.getFileContent(new File(dir, "randomId.json")).contains("\"other\":\"0000\""));
    }
}
