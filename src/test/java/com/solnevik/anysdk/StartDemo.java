package com.solnevik.anysdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solnevik.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the platform stand-in on a free loopback port, sdk.server pointed
 * at it, and the demo's launcher activity built as Android would; prints what the screen shows once
 * the SDK has initialised. Not part of `mvn test` (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("sdk.server", server.origin());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            EditText result = main.findViewById(R.id.et_result);
            // Up to 500 rounds of 20 ms, about 10 s, ending as soon as et_result shows text; an
            // empty field after that is printed as it is.
            for (int i = 0; i < 500 && result.getText().length() == 0; i++) {
                // Runs the main-looper work that background callbacks posted.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            StringBuilder screen = new StringBuilder("\n== " + main.getTitle() + "\n");
            print((ViewGroup) main.findViewById(android.R.id.content), screen);
            System.out.println(screen);
        } finally {
            // The server stops even when building the activity throws.
            server.stop();
        }
    }

    /**
     * Walks the views depth first: buttons and edit fields are printed, nested groups are walked,
     * and other views such as plain labels are skipped.
     */
    private static void print(ViewGroup group, StringBuilder screen) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button) {
                screen.append("[ ").append(((Button) v).getText()).append(" ]\n");
            } else if (v instanceof EditText) {
                EditText e = (EditText) v;
                // The result field is labelled by its name; other fields by their hint.
                screen.append(e.getId() == R.id.et_result ? "et_result: " : e.getHint() + ": ")
                        .append(e.getText()).append("\n");
            } else if (v instanceof ViewGroup) {
                print((ViewGroup) v, screen);
            }
        }
    }
}
