/*
 * Checks that a view whose listener extends OnMultiClickListener runs onMultiClick only once when
 * it is clicked twice in immediate succession.
 */
package com.solnevik.ui.base;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnMultiClickListenerTest {

    @Test
    public void aSecondTapRightAfterTheFirstIsIgnored() {
        final int[] opened = {0};
        View link = new View(RuntimeEnvironment.getApplication());
        link.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                opened[0]++;
            }
        });
        link.performClick();
        // This click comes straight after the first with no wait, so the count must stay at 1.
        link.performClick();
        assertEquals(1, opened[0]);
    }
}
