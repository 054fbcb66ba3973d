/*
 * Shows a fixed privacy text in a dialog whose OK button only dismisses it.
 */
package com.nova.log;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the maker's library com.nova.log, which is not served: shows the app's privacy
 * policy in a dialog.
 */
public class PrivacyPolicy {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setMessage("This app keeps everything on your phone. It copies the tones you choose to its folder "
                        + "on your storage and sets them as your ringtone, notification, alarm or a contact's "
                        + "ringtone. The microphone permission only lets the player draw its sound wave; "
                        + "nothing is recorded or sent anywhere.")
                .setPositiveButton("OK", null)
                .show();
    }
}
