package app.zipcode;

import base.BaseActivity;

/**
 * An empty subclass; all behaviour comes from BaseActivity.
 */
public class AppBase extends BaseActivity { }
