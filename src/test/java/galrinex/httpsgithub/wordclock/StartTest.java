/*
 * Starts the app as the launcher would. It resolves the package's launch intent, loads the named
 * class as an Activity subclass, and runs it through setup with that intent. It then prints every
 * shown TextView in the window and asserts that the screen is ClockActivity.
 */
package galrinex.httpsgithub.wordclock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the launcher does it: the package's launch intent, its activity started,
 * and what its screen shows printed. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity, which
        // fails the test before setup.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println(activity.getClass().getSimpleName() + ":\n" + shown(activity.getWindow().getDecorView()));
        assertEquals(ClockActivity.class, activity.getClass());
    }

    /**
     * Walks the view tree depth-first and returns one line per shown TextView, in child order. A
     * group contributes its children's text, and any other view contributes nothing.
     */
    private static String shown(View view) {
        if (view instanceof TextView && view.isShown()) {
            // Coloured letters are printed in capitals.
            CharSequence text = ((TextView) view).getText();
            char[] letters = text.toString().toCharArray();
            // Every ForegroundColorSpan counts, whatever its colour. For example, a span over
            // "two" in "and two" prints as "and TWO".
            if (text instanceof Spanned) {
                for (ForegroundColorSpan span : ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                    for (int i = ((Spanned) text).getSpanStart(span); i < ((Spanned) text).getSpanEnd(span); i++) {
                        letters[i] = Character.toUpperCase(letters[i]);
                    }
                }
            }
            return new String(letters) + "\n";
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text += shown(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
