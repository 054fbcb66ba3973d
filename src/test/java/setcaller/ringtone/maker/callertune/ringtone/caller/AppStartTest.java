/*
 * Finds the activity that answers MAIN with the launcher category in this package and builds it
 * through Robolectric with that same intent. It then collects the text of every TextView shown in
 * its window. The test passes when that screen shows both "Privacy Policy" and "Accept". The
 * printed list shows what was there when it does not.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in starting the app: Robolectric has created the manifest's application; this
 * opens the activity that the launcher would, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensThePrivacyScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                launch.setClassName(info.packageName, info.name)).setup().get();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Shown: " + activity.getClass().getSimpleName() + " " + texts);
        assertTrue(texts.contains("Privacy Policy"));
        assertTrue(texts.contains("Accept"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its parents is not visible, so hidden texts are
        // left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks children depth first in child order, so texts appear in the list in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
