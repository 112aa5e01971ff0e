/*
 * Covers the account login screen: empty fields and a wrong password refused with toasts, picking
 * a saved account from the dropdown, and resetting a forgotten password by SMS code for an account
 * registered by phone. Accounts are created directly on the local server, and loginScreen passes
 * through the visitor screen while no current account is stored.
 */
package com.solnevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solnevik.ui.activity.NewUIFindPswActivity;

import org.junit.Test;

public class LoginTest extends UiTestBase {

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        registerOnPlatform("player01", "secret1");
        Activity login = loginScreen();
        click(login, "newui_btn_phone_enter_game");
        // Empty fields are refused before any request, so the toast is read at once; the wrong
        // password needs the server's answer and is waited for.
        assertEquals("账号/手机号不能为空", toast());
        type(login, "newui_etx_phone_account", "player01");
        click(login, "newui_btn_phone_enter_game");
        assertEquals("密码不能为空", toast());
        type(login, "newui_etx_login_password", "wrong12");
        click(login, "newui_btn_phone_enter_game");
        waitForToast("登录失败:密码错误");
        // The login screen stays open and the game is never told of a success.
        assertFalse(login.isFinishing());
        assertFalse(result().contains("登录成功"));
    }

    @Test
    public void savedAccountIsChosenFromTheListWithoutTypingItsPassword() throws Exception {
        registerOnPlatform("player01", "secret1");
        registerOnPlatform("player02", "secret2");
        login("player01", "secret1");
        login("player02", "secret2");
        Activity login = loginScreen();
        assertEquals("player02", ((EditText) view(login, "newui_etx_phone_account")).getText().toString());
        // The stored password is shown as six asterisks, not at its real length of seven.
        assertEquals("******", ((EditText) view(login, "newui_etx_login_password")).getText().toString());
        click(login, "by_iv_choose_account");
        ListView saved = (ListView) popup(login, "by_lv_account");
        assertEquals(2, saved.getAdapter().getCount());
        // The test does not rely on the dropdown's order, so the row holding player01 is looked up
        // in the adapter.
        int row = "player01".equals(saved.getAdapter().getItem(0)) ? 0 : 1;
        // A row view is built from the adapter and clicked through performItemClick, as a tap in
        // the popup list would be.
        View item = saved.getAdapter().getView(row, null, saved);
        saved.performItemClick(item, row, row);
        assertEquals("player01", ((EditText) view(login, "newui_etx_phone_account")).getText().toString());
        click(login, "newui_btn_phone_enter_game");
        // No password was typed, so this login must use the stored one, which the game's
        // second-login message confirms.
        waitFor(() -> result().endsWith("player01二次登录成功"));
    }

    @Test
    public void forgottenPasswordIsResetByTheBoundPhone() throws Exception {
        // The account is created by phone on the server: an SMS code is requested, then exchanged
        // for an account whose password comes back in the answer.
        platform("/sms/register", "phone=13800138000");
        String password = platform("/code/register", "phone=13800138000&code=" + server.smsCode("13800138000"))
                .getJSONObject("data").getString("password");
        Activity login = loginScreen();
        click(login, "newui_tv_forget_psw");
        Activity find = open(NewUIFindPswActivity.class);
        type(find, "newui_etx_phone_account", "13800138000");
        click(find, "newui_textview_verify");
        waitFor(() -> server.smsCode("13800138000") != null);
        type(find, "newui_etx_find_psw_verify", server.smsCode("13800138000"));
        type(find, "newui_etx_login_password", "newpass1");
        click(find, "newui_btn_find_psw");
        waitForToast("修改密码成功,请重新登录");
        // The generated password must differ from the new one, so the login that follows proves
        // the reset.
        assertFalse(password.equals("newpass1"));
        type(login, "newui_etx_phone_account", "13800138000");
        type(login, "newui_etx_login_password", "newpass1");
        click(login, "newui_btn_phone_enter_game");
        waitFor(() -> result().contains("13800138000二次登录成功"));
    }
}
