/*
 * A payment method that is handed Activity results together with the Activity they arrived in.
 */
package com.solnevik.core.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付方式
 */
public interface IPay {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
