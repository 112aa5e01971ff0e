/*
 * Checks the per-account records AccountManager keeps in AnyUserDao's table: the register time and
 * whether it falls today or yesterday, the register, login and charge upload flags, and a stored
 * charge amount. Each test works on new accounts with unique names, and a name that was never
 * added is checked so that its setters fail and its getters fall back to defaults.
 */
package com.solnevik.anycore.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solnevik.anycore.db.AnyUserDao;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The per-account register time and upload flags AccountManager keeps in AnyUserDao's table.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountManager accountManager = new AccountManager();

    private String newAccount() {
        // nanoTime makes the name unique, so each test gets a row no other test has touched.
        String account = "u" + System.nanoTime();
        assertTrue(AnyUserDao.getInstance(context).add(account, "h" + account, 0, "nick"));
        return account;
    }

    private static String at(long millis) {
        // Formats a moment as "yyyy-MM-dd HH:mm:ss", the form setGDTRegisterTime is given here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @Test
    public void registerTimeTellsTodayFromYesterday() {
        String account = newAccount();
        // An account with no register time set is not counted as registered today.
        assertFalse(accountManager.findRegisterTimeIsToday(context, account));

        assertTrue(accountManager.setGDTRegisterTime(context, account, at(System.currentTimeMillis())));
        assertTrue(accountManager.findRegisterTimeIsToday(context, account));
        assertFalse(accountManager.findRegisterTimeIsYesterDay(context, account));

        // Minus 86400000 ms is exactly 24 hours back, which lands on yesterday's date.
        accountManager.setGDTRegisterTime(context, account, at(System.currentTimeMillis() - 86400000L));
        assertFalse(accountManager.findRegisterTimeIsToday(context, account));
        assertTrue(accountManager.findRegisterTimeIsYesterDay(context, account));

        // Setting a time for an account without a row returns false, and the lookup then gives
        // false too.
        assertFalse(accountManager.setGDTRegisterTime(context, "no_such_account", at(System.currentTimeMillis())));
        assertFalse(accountManager.findRegisterTimeIsToday(context, "no_such_account"));
    }

    @Test
    public void uploadFlagsAndChargeArePerAccountAndKind() {
        String account = newAccount();
        String other = newAccount();

        accountManager.setRegisterBefore(context, account);
        assertTrue(accountManager.findUpdateRegisterBefore(context, account));
        assertFalse(accountManager.findUpdateLoginBefore(context, account));
        assertFalse(accountManager.findUpdateChargeBefore(context, account));
        // Flags belong to each account: setting one on account leaves other unset.
        assertFalse(accountManager.findUpdateRegisterBefore(context, other));

        accountManager.setLoginBefore(context, account);
        accountManager.setChargeBefore(context, account);
        assertTrue(accountManager.findUpdateLoginBefore(context, account));
        assertTrue(accountManager.findUpdateChargeBefore(context, account));

        accountManager.setGDTCharge(context, account, 600);
        assertEquals(600, accountManager.getGDTCharge(context, account));
        // An existing account with no stored charge gives 0, while an account without a row gives
        // -1.
        assertEquals(0, accountManager.getGDTCharge(context, other));
        assertEquals(-1, accountManager.getGDTCharge(context, "no_such_account"));
    }
}
