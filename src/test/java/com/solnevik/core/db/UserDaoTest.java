/*
 * Checks that the account store outlives its singleton. Clearing the static sInstance makes
 * getInstance build a new UserDao over the same context, so the values read afterwards must come
 * from storage and not from memory.
 */
package com.solnevik.core.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solnevik.core.common.bean.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void currentAccountSurvivesANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        UserDao dao = newDao(context);
        // CUR_ACCOUNT is a key whose password value holds the current account name; before
        // anything is saved it reads as an empty string.
        assertEquals("", dao.findPassword(UserDao.CUR_ACCOUNT));
        dao.add("player01", "pw0001");
        dao.update(UserDao.CUR_ACCOUNT, "player01");

        UserDao again = newDao(context);
        assertEquals("player01", again.findPassword(UserDao.CUR_ACCOUNT));
        assertEquals("pw0001", again.findPassword("player01"));
        List<UserInfo> accounts = again.findAll();
        assertEquals(1, accounts.size());
        assertEquals("player01", accounts.get(0).getUserAccount());
    }

    private static UserDao newDao(Context context) {
        ReflectionHelpers.setStaticField(UserDao.class, "sInstance", null);
        return UserDao.getInstance(context);
    }
}
