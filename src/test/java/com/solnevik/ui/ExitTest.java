package com.solnevik.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnevik.anysdk.R;
import com.solnevik.ui.activity.ExitActivity;

import org.junit.Test;

public class ExitTest extends UiTestBase {

    @Test
    public void continueKeepsTheGameAndQuitEndsIt() throws Exception {
        main.findViewById(R.id.btn_exit).performClick();
        Activity exit = open(ExitActivity.class);
        click(exit, "by_btn_continue_game");
        waitFor(() -> result().endsWith("退出游戏失败，继续游戏"));
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btn_exit).performClick();
        click(open(ExitActivity.class), "by_btn_exit_game");
        waitFor(() -> main.isFinishing());
    }
}
