/*
 * Shows a consent screen that leads to the splash activity only after the checkbox is ticked and
 * the storage and audio permissions are granted. At that point the boolean "nova" is stored in the
 * "notOnes" preferences. setupViews, called from onCreate after the layout is set, checks that
 * flag first and moves straight on when it is already true. Each accept press without granted
 * permissions starts a Dexter request. A denial shows a dialog that can open the app's system
 * settings page.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nova.log.PrivacyPolicy;

import java.util.List;

import setcaller.ringtone.maker.callertune.ringtone.caller.R;

public class MainPrivacyActivity extends AppCompatActivity {
    SharedPreferences.Editor editor;
    /**
     * Set only inside the Dexter callback once every permission is granted; the accept button then
     * stores consent without asking again.
     */
    boolean permissionsGranted = false;
    SharedPreferences preferences;
    CheckBox checkBox;

    private void setupViews() {
        // Mode 0 keeps the preferences private to this app.
        preferences = getSharedPreferences("notOnes", 0);
        editor = preferences.edit();
        checkBox = findViewById(R.id.check_box);
        findViewById(R.id.txt_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicy.show(MainPrivacyActivity.this);
            }
        });
        // Someone who already accepted skips this screen, and finish removes it from the back
        // stack.
        if (preferences.getBoolean("nova", false)) {
            startActivity(new Intent(this, MainSplashScreenActivity.class));
            finish();
        }

        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press does nothing unless the box is ticked and consent is not yet stored.
                if (!preferences.getBoolean("nova", false) && checkBox.isChecked()) {
                    if (permissionsGranted) {
                        editor.putBoolean("nova", true);
                        editor.commit();
                        editor.apply();
                        startActivity(new Intent(MainPrivacyActivity.this, MainSplashScreenActivity.class));
                        finish();
                        return;
                    }
                    requestPermissions();
                }

            }
        });
    }

    private void openAppSettings() {
        // The package URI picks this app's details page in system settings.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them main_in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    public void requestPermissions() {
        // All three permissions are requested together, and Dexter reports on them in one
        // callback.
        Dexter.withActivity(this)
                .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
                        , "android.permission.RECORD_AUDIO")
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                        // The request goes on to the system prompt without showing any explanation
                        // first.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            permissionsGranted = true;
                            editor.putBoolean("nova", true);
                            editor.commit();
                            editor.apply();
                            startActivity(new Intent(MainPrivacyActivity.this, MainSplashScreenActivity.class));
                            finish();
                        }
                        // A result other than 0, the granted value, for any of the three
                        // permissions shows the settings dialog.
                        if (ContextCompat.checkSelfPermission(MainPrivacyActivity.this, "android.permission.RECORD_AUDIO") != 0 || ContextCompat.checkSelfPermission(MainPrivacyActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != 0 ||
                                ContextCompat.checkSelfPermission(MainPrivacyActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            showPermissionDeniedDialog();
                        }
                    }
                }).check();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setupViews, since its findViewById calls look up views in
        // it.
        setContentView(R.layout.activity_main_privacy);
        setupViews();
    }
}
