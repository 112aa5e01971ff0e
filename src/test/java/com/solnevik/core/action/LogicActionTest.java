/*
 * Drives LogicAction's private showDialog by reflection with hand-built UserCenter values,
 * checking when the bind-phone prompt may show. The calls depend on their order: a prompt for
 * player01 blocks the next one until the test backdates the showLatestBindPhoneTime preference.
 */
package com.solnevik.core.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solnevik.core.server.account.UserCenter;
import com.solnevik.core.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogicActionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LogicAction action = new LogicAction();

    /** The bind-phone prompt after login: unbound accounts that have paid, once a day per account. */
    @Test
    public void bindPhonePromptForPayingUnboundAccountsOnceADay() {
        // The action is built without a context, so mContext is set before showDialog runs.
        ReflectionHelpers.setField(action, "mContext", context);

        assertTrue(prompts("player01", false, 6));
        assertFalse(prompts("player01", false, 6));
        // One day in milliseconds plus one second of margin, so the stored time is already more
        // than a day old when showDialog compares it.
        long dayAgo = System.currentTimeMillis() - 86400000L - 1000L;
        PreferenceUtil.putString(context, "showLatestBindPhoneTime", dayAgo + "");
        assertTrue(prompts("player01", false, 6));
        // Another account is prompted as well, while accounts that paid nothing or are already
        // bound are not.
        assertTrue(prompts("player02", false, 6));
        assertFalse(prompts("player03", false, 0));
        assertFalse(prompts("player04", true, 6));
    }

    /**
     * A fresh UserCenter per call varies only the name, bind flag and paid amount; showDialog is
     * private, so the call goes through ReflectionHelpers with its parameter type.
     */
    private boolean prompts(String username, boolean bound, double paid) {
        UserCenter userCenter = new UserCenter();
        userCenter.setUsername(username);
        userCenter.setIs_bind_phone(bound);
        userCenter.setRm(paid);
        return ReflectionHelpers.callInstanceMethod(action, "showDialog",
                ReflectionHelpers.ClassParameter.from(UserCenter.class, userCenter));
    }
}
