package com.solnevik.ui.activity;

import com.solnevik.core.UnionApplication;
import com.solnevik.core.UnionSDK;
import com.solnevik.core.utils.LogUtil;
import com.solnevik.core.utils.PreferenceUtil;

/**
 * The H5 game's page. Only its logout hook is used here: when the user centre logs out an H5 build
 * ("isWebH5App"), the game's own callback gets the result, so this clears the login state the way
 * LogicAction's logout callback does and puts the float window away.
 */
public class WebActivity {

    public static void logout() {
        LogUtil.d("WebActivity logout");
        // The login flag is cleared before the adapter check, so the user counts as logged out
        // even when no user-centre adapter is set.
        PreferenceUtil.putBoolean(UnionApplication.getContext(), "is_login", false);
        if (UnionSDK.mUserCenterAdpater != null) {
            UnionSDK.mUserCenterAdpater.hideFloatWindow();
        }
    }
}
