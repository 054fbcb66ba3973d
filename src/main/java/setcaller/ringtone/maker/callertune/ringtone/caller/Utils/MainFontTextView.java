/*
 * A TextView that sets the bundled medium-weight font from the app's assets in each of its three
 * constructors, so the font applies whether the view is built in code or inflated from XML.
 */
package setcaller.ringtone.maker.callertune.ringtone.caller.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MainFontTextView extends TextView {
    public MainFontTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Medium.otf"));
    }

    public MainFontTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Medium.otf"));
    }

    public MainFontTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Medium.otf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is left entirely to TextView, so the font set in the constructors is what sets
        // this view apart.
        super.onDraw(canvas);
    }
}
