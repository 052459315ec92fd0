package com.peltanex.nby.Activity;

import android.app.Activity;

/**
 * Base of the app's screens: a plain Activity.
 */
public class BaseActivity extends Activity {
}
