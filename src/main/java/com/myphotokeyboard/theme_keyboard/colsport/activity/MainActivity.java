/*
 * Opens the system input-method settings when this app's keyboard is not yet enabled, then starts
 * a SettingsScreenWatcher on a background timer.
 */
package com.myphotokeyboard.theme_keyboard.colsport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;

import unnamed.SettingsScreenWatcher;

/** Sends the user to the keyboard settings until the keyboard is enabled. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enabled list's string form is searched for the package name, so any match of that
        // text counts as enabled.
        if (!getSystemService(InputMethodManager.class).getEnabledInputMethodList().toString().contains(getPackageName())) {
            startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
            // Runs at once, then every 500 ms on the timer's own thread.
            new Timer().schedule(new SettingsScreenWatcher(this, true), 0, 500);
        }
    }
}
