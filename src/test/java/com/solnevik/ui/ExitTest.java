/*
 * Exercises the demo's exit button: the exit screen either returns to the game with a failure
 * message or ends the main activity. A game relaunched after quitting must show the float window's
 * account entry again once logged in. The second test builds its own MainActivity controller so it
 * can take the first instance through destroy before building a fresh one.
 */
package com.solnevik.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnevik.anysdk.MainActivity;
import com.solnevik.anysdk.R;
import com.solnevik.core.res.UIManager;
import com.solnevik.ui.activity.ExitActivity;
import com.solnevik.ui.floatview.AccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ExitTest extends UiTestBase {

    @Test
    public void continueKeepsTheGameAndQuitEndsIt() throws Exception {
        main.findViewById(R.id.btn_exit).performClick();
        Activity exit = open(ExitActivity.class);
        click(exit, "by_btn_continue_game");
        // Continuing is reported to the game as a failed exit, so the result text ends with that
        // message.
        waitFor(() -> result().endsWith("退出游戏失败，继续游戏"));
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btn_exit).performClick();
        click(open(ExitActivity.class), "by_btn_exit_game");
        waitFor(() -> main.isFinishing());
    }

    @Test
    public void aRelaunchAfterQuittingShowsTheFloatWindowAgainOnceLoggedIn() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        main = game.get();
        waitFor(() -> result().contains("初始化成功"));
        registerOnPlatform("player07", "secret7");
        login("player07", "secret7");
        main.findViewById(R.id.btn_exit).performClick();
        click(open(ExitActivity.class), "by_btn_exit_game");
        waitFor(() -> main.isFinishing());
        // The quit instance goes through pause, stop and destroy, so the relaunch below starts
        // after a full teardown.
        game.pause().stop().destroy();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> result().contains("初始化成功"));
        login("player07", "secret7");
        // The account entry is searched for in the whole decor view, and clicking it must lead to
        // AccountActivity.
        assertTrue(main.getWindow().getDecorView().findViewById(UIManager.getID(main, "tv_account")).performClick());
        open(AccountActivity.class);
    }
}
