/*
 * Shows the SIM operator's name and a button that opens the phone dialer. An empty or null
 * operator name is shown as "No SIM". The dial intent carries no number, so the dialer opens with
 * nothing typed.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import setcaller.ringtone.maker.callertune.ringtone.caller.R;

/**
 * Caller tunes are set through the SIM's network operator: this screen names the operator and
 * opens the dialer to ask it for the tune.
 */
public class MainSimActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_sim);
        String operatorName = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        ((TextView) findViewById(R.id.txt_operator)).setText(TextUtils.isEmpty(operatorName) ? "No SIM" : operatorName);
        findViewById(R.id.btn_dial).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_DIAL));
            }
        });
    }
}
