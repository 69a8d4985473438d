package com.selnetra.JDDD;

import android.app.Activity;

/** The base of the app's screens. */
public class JDDDActivity extends Activity {
}
