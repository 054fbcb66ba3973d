/*
 * Tests the consent screen MainPrivacyActivity: the box that must be ticked, the accept button,
 * permission requests through Dexter, the stored consent flag and the policy dialog. Consent is
 * the boolean "nova" in the SharedPreferences file "notOnes". The tests read and write it
 * directly. Each test grants the permissions it needs before the activity acts on them.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import setcaller.ringtone.maker.callertune.ringtone.caller.R;

@RunWith(RobolectricTestRunner.class)
public class MainPrivacyActivityTest {
    /**
     * Granting all three skips the request. Granting only the first two leaves RECORD_AUDIO to be
     * asked for through Dexter.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private MainPrivacyActivity accept(boolean ticked) {
        MainPrivacyActivity activity = Robolectric.setupActivity(MainPrivacyActivity.class);
        // checkBox is reached directly because the test shares the activity's package.
        activity.checkBox.setChecked(ticked);
        activity.findViewById(R.id.btn_accept).performClick();
        // Runs anything the click posted to the main thread, so its effects have happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean consented() {
        // Reads false when the key was never written, so a fresh start counts as no consent.
        return RuntimeEnvironment.getApplication().getSharedPreferences("notOnes", 0).getBoolean("nova", false);
    }

    @Test
    public void acceptDoesNothingWhileTheBoxIsUnticked() {
        MainPrivacyActivity activity = accept(false);
        // null means the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(consented());
    }

    @Test
    public void grantedPermissionsStoreConsentAndOpenTheSongListThroughTheSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainPrivacyActivity activity = accept(true);
        assertTrue(consented());
        // Accept finishes this screen and starts the splash rather than the song list. The splash,
        // built from that intent, then starts MainSetcallerActivity.
        assertTrue(activity.isFinishing());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        MainSplashScreenActivity splashActivity = Robolectric.buildActivity(MainSplashScreenActivity.class, splash).setup().get();
        assertEquals(MainSetcallerActivity.class.getName(),
                shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionOffersThisAppsSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        MainPrivacyActivity activity = accept(true);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // With RECORD_AUDIO not granted, the click started Dexter's own activity. Building it
        // makes it issue the request, which the next call answers by hand with a denial.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // A denial leaves consent unset and shows a dialog instead.
        assertFalse(consented());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens this app's page in the system settings, addressed by a
        // package: URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void aReturningUserGoesStraightToTheSplash() {
        // commit returns after the write, so consent is already stored when the activity is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("notOnes", 0).edit().putBoolean("nova", true).commit();
        MainPrivacyActivity activity = Robolectric.setupActivity(MainPrivacyActivity.class);
        // A stored consent makes the screen finish during setup and go straight to the splash,
        // without a tap.
        assertTrue(activity.isFinishing());
        assertEquals(MainSplashScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyOpensInADialog() {
        MainPrivacyActivity activity = Robolectric.setupActivity(MainPrivacyActivity.class);
        activity.findViewById(R.id.txt_privacy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message view holds the policy text, so it must not be empty.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().length() > 0);
    }
}
