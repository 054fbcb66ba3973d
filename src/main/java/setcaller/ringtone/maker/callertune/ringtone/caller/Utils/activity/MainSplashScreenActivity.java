/*
 * Sets no layout: it starts the song list activity and finishes at once, so Back from the song
 * list does not land here.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shown after consent; it opens the song list and closes.
 */
public class MainSplashScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(new Intent(this, MainSetcallerActivity.class));
        finish();
    }
}
