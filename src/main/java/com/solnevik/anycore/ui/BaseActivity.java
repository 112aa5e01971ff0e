package com.solnevik.anycore.ui;

import android.app.Activity;

/**
 * Base of the anycore screens; each screen calls its own init hooks from onCreate.
 */
public abstract class BaseActivity extends Activity {

    /**
     * The base onCreate calls none of these hooks. Each subclass calls them itself, in its own
     * order.
     */
    protected abstract void initView();

    protected abstract void initVariable();

    protected abstract void initListener();
}
