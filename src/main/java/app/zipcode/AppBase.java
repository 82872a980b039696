package app.zipcode;

import ui.BaseActivity;

/**
 * An empty subclass; all behaviour comes from BaseActivity.
 */
public class AppBase extends BaseActivity { }
