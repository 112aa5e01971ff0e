package com.solnevik.anycore.ui;

/**
 * Shows the page given in the "h5Url" extra (a pushed notice's link, the online service) in the
 * same web page screen as the H5 game.
 */
public class CustomWebActivity extends AnyWebActivity {
}
