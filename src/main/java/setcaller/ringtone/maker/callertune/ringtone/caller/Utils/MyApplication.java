/*
 * Runs once per app process, before any activity starts, and hands the application context to
 * GetAllData.init.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils;

import android.app.Application;

import com.nova.log.GetAllData;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GetAllData.init(getApplicationContext());
    }
}
