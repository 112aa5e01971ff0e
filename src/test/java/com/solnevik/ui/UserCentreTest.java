/*
 * Drives the float window's account screens through the UI against the platform server, which
 * keeps everything in memory. Each test first registers and logs in player01, then opens the user
 * centre from the main activity's account button. Rows are read by building their views from the
 * list's adapter. The tests follow the forms that bind, change and unbind a phone, reset the
 * password and verify a real name, and also cover a token the server never issued and the service
 * centre. SMS codes are never guessed: a helper waits until the server holds a code for the phone,
 * then types that code.
 */
package com.solnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.core.res.UIManager;
import com.solnevik.core.utils.PreferenceUtil;
import com.solnevik.ui.floatview.AccountActivity;
import com.solnevik.ui.floatview.CommonFragmentContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The float window's user centre, for a logged-in account. */
public class UserCentreTest extends UiTestBase {

    /**
     * Runs before each test, so every test starts logged in as player01. The name fits the
     * server's rule of 6-20 letters, digits or underscores, and secret1 fits its 6-20 character
     * password rule.
     */
    @Before
    public void logIn() throws Exception {
        registerOnPlatform("player01", "secret1");
        login("player01", "secret1");
    }

    /**
     * Opens the centre the way a player does. The assert needs the click to be handled, since
     * performClick gives true only when a click listener ran. The test then waits until the
     * account list has an adapter, because no row can be read before one is set.
     */
    private Activity userCentre() throws Exception {
        assertTrue(main.getWindow().getDecorView().findViewById(UIManager.getID(main, "tv_account")).performClick());
        final Activity centre = open(AccountActivity.class);
        waitFor(() -> list(centre).getAdapter() != null);
        return centre;
    }

    private ListView list(Activity centre) {
        return (ListView) view(centre, "by_float_btn_account_listView");
    }

    /** The row's state label (未绑定/已绑定, 未设置/已认证) or another of its texts. */
    private String state(Activity centre, int row) {
        // In these tests row 0 is the phone row and row 1 the real-name row, and both keep their
        // state label in this same view id.
        return text(centre, row, "by_float_btn_account_item_bindPhone");
    }

    /**
     * Asks the adapter for a new row view (null convertView) and reads the TextView with that id
     * from it, so the text does not depend on which rows the ListView has laid out.
     */
    private String text(Activity centre, int row, String id) {
        ListView list = list(centre);
        return ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(UIManager.getID(centre, id))).getText().toString();
    }

    private Activity tapRow(Activity centre, int row) throws Exception {
        ListView list = list(centre);
        // Passes the row index as both position and id, as a tap on the list would, then returns
        // the container activity the tap starts.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return open(CommonFragmentContainerActivity.class);
    }

    /** Asks for a code, types what the platform sent, as the user reads it from the SMS. */
    private void code(Activity form, String phone, String button, String field) throws Exception {
        click(form, button);
        // The server makes the code only when the request arrives, so the test polls for it. The
        // server keeps only the latest code for each phone, because a new one replaces the old.
        waitFor(() -> server.smsCode(phone) != null);
        type(form, field, server.smsCode(phone));
    }

    @Test
    public void bindsAPhoneThenChangesItAfterVerifyingTheOldOne() throws Exception {
        Activity centre = userCentre();
        assertEquals("未绑定", state(centre, 0));
        Activity bind = tapRow(centre, 0);
        type(bind, "by_float_btn_account_bind_phone_number", "13800138000");
        code(bind, "13800138000", "by_float_btn_account_bind_phone_get_code", "by_float_btn_account_bind_phone_code");
        click(bind, "by_float_btn_account_reset_psw_send");
        waitForToast("绑定手机号码成功");
        // The bind form closes itself after success, which is why the centre is opened again below
        // to read the new state.
        assertTrue(bind.isFinishing());

        centre = userCentre();
        assertEquals("已绑定", state(centre, 0));
        ListView list = list(centre);
        // With a phone bound, the row is clicked directly instead of through tapRow, because the
        // click shows a popup first and the form opens only from the popup's button.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        popup(centre, "newui_btn_to_unbindphone").performClick();
        Activity verify = open(CommonFragmentContainerActivity.class);
        // Changing the phone takes two codes in turn: the first proves the old phone 13800138000,
        // and the second, on the next form, is for the new 13900139000.
        code(verify, "13800138000", "newui_textview_verify", "newui_etx_find_psw_verify");
        click(verify, "by_float_btn_account_reset_psw_send");
        Activity change = open(CommonFragmentContainerActivity.class);
        type(change, "by_float_btn_account_bind_phone_number", "13900139000");
        code(change, "13900139000", "newui_textview_verify", "newui_etx_find_psw_verify");
        click(change, "by_float_btn_account_reset_psw_send");
        waitForToast("换绑手机号码成功");
        // The row shows the new number masked: 13900139000 keeps its first three and last four
        // digits, giving 139****9000.
        assertEquals("139****9000", text(userCentre(), 0, "by_float_btn_account_item_content"));
    }

    @Test
    public void unbindsThePhoneWithTheFormsSubmitButton() throws Exception {
        Activity bind = tapRow(userCentre(), 0);
        type(bind, "by_float_btn_account_bind_phone_number", "13800138000");
        code(bind, "13800138000", "by_float_btn_account_bind_phone_get_code", "by_float_btn_account_bind_phone_code");
        click(bind, "by_float_btn_account_reset_psw_send");
        waitForToast("绑定手机号码成功");
        // Opens the unbind form straight from an intent whose extras give the form type, the
        // account and the bound phone, not through the centre's popup.
        Intent intent = new Intent(main, CommonFragmentContainerActivity.class)
                .putExtra("type", "解绑手机").putExtra("user_name", "player01").putExtra("tel", "13800138000");
        Activity unbind = Robolectric.buildActivity(CommonFragmentContainerActivity.class, intent).setup().get();
        code(unbind, "13800138000", "by_float_btn_account_bind_phone_get_code", "by_float_btn_account_bind_phone_code");
        // This form submits with its own bind_phone_send button, not the reset_psw_send button the
        // other forms use.
        click(unbind, "by_float_btn_account_bind_phone_send");
        waitForToast("解绑手机成功");
        assertEquals("未绑定", state(userCentre(), 0));
    }

    @Test
    public void resetsThePasswordByTheBoundPhone() throws Exception {
        Activity bind = tapRow(userCentre(), 0);
        type(bind, "by_float_btn_account_bind_phone_number", "13800138000");
        code(bind, "13800138000", "by_float_btn_account_bind_phone_get_code", "by_float_btn_account_bind_phone_code");
        click(bind, "by_float_btn_account_reset_psw_send");
        waitForToast("绑定手机号码成功");
        click(userCentre(), "by_float_btn_account_change_psw");
        Activity reset = open(CommonFragmentContainerActivity.class);
        // The reset form shows the bound phone masked: 13800138000 becomes 138****8000.
        assertEquals("138****8000", ((TextView) view(reset, "by_float_btn_account_bind_phone_number")).getText().toString());
        code(reset, "13800138000", "newui_textview_verify", "newui_etx_find_psw_verify");
        type(reset, "by_float_btn_account_reset_pass_new_pass", "newpass1");
        type(reset, "by_float_btn_account_reset_pass_new_pass_two", "newpass1");
        click(reset, "by_float_btn_account_reset_psw_send");
        waitForToast("修改密码成功,请重新登录");
        // This login must succeed with newpass1, which shows the server now holds the new
        // password.
        login("player01", "newpass1");
    }

    @Test
    public void userCentreSaysWhyItCannotLoadAnExpiredLogin() throws Exception {
        // Stores a token the server never issued. The server's byToken finds no grant for it, so
        // every account route answers 登录已失效，请重新登录, and the centre shows that toast instead of
        // loading.
        PreferenceUtil.putString(main, "access_token", "0123456789abcdef0123456789abcdef");
        assertTrue(main.getWindow().getDecorView().findViewById(UIManager.getID(main, "tv_account")).performClick());
        open(AccountActivity.class);
        waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void realNameRefusesABadIdCardAndTakesAGoodOne() throws Exception {
        Activity centre = userCentre();
        assertEquals("未设置", state(centre, 1));
        Activity form = tapRow(centre, 1);
        type(form, "by_float_btn_account_real_name_name", "张三");
        // The check character is wrong. For 11010519491231002 the weighted sum is 167, 167 % 11 =
        // 2, and index 2 of 10X98765432 is X, not 1. The next attempt sends the same number ending
        // in X.
        type(form, "by_float_btn_account_real_name_number", "110105194912310021");
        click(form, "by_float_btn_account_reset_psw_send");
        // The toast is read at once, not waited for, and its text differs from the server's
        // 身份证号码不正确. So the form itself is expected to refuse the number, before any request is
        // sent.
        assertEquals("身份证格式不正确", toast());
        type(form, "by_float_btn_account_real_name_number", "11010519491231002X");
        click(form, "by_float_btn_account_reset_psw_send");
        waitForToast("认证成功");
        assertEquals("已认证", state(userCentre(), 1));
    }

    @Test
    public void serviceCentreListsTheContactsAndLogoutReachesTheGame() throws Exception {
        assertTrue(main.getWindow().getDecorView().findViewById(UIManager.getID(main, "tv_feedback")).performClick());
        Activity service = open(CommonFragmentContainerActivity.class);
        ListView cs = (ListView) view(service, "by_float_btn_cs_listview");
        // Three contacts are expected. Row 1 carries gamecenter_kf, the server's mp contact value,
        // with the 关注公众号 button.
        assertEquals(3, cs.getAdapter().getCount());
        assertEquals("gamecenter_kf", ((TextView) cs.getAdapter().getView(1, null, cs)
                .findViewById(UIManager.getID(service, "by_float_btn_cs_item_number"))).getText().toString());
        assertEquals("关注公众号", ((TextView) cs.getAdapter().getView(1, null, cs)
                .findViewById(UIManager.getID(service, "by_float_btn_cs_item_btn"))).getText().toString());

        Activity centre = userCentre();
        click(centre, "by_float_btn_account_sa");
        // The logout button is tested by its outcome: the game's result must end with 退出登录成功, and
        // the centre must be closing.
        waitFor(() -> result().endsWith("退出登录成功"));
        assertTrue(centre.isFinishing());
    }
}
