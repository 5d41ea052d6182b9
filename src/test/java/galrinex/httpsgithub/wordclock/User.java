/*
 * Static helpers shared by the activity tests. fling feeds a swipe gesture straight to an
 * activity. waits moves the main looper's clock on and runs what falls due. opened takes the next
 * started intent. coloured collects the text under foreground-colour spans of one colour.
 */
package galrinex.httpsgithub.wordclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests' user does and sees: a fling across a screen, time passing, the screen that
 * opened, and the coloured words of a text.
 */
class User {

    static void fling(Activity activity) {
        // All three events share one down time and follow a horizontal path at y 400, from x 50 to
        // 450 over 20 ms: a left-to-right swipe.
        long down = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 400, 0));
        activity.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 250, 400, 0));
        activity.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 450, 400, 0));
    }

    static void waits(int seconds) {
        // Runs every task on the main looper that falls due within the given seconds, moving the
        // simulated clock forward. A value of 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String opened(Activity activity) {
        // Each call removes the intent it returns, so repeated calls see successive starts. null
        // means nothing more was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static List<String> coloured(CharSequence shown, int color) {
        Spanned text = (Spanned) shown;
        List<String> words = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            // Empty spans are skipped, and words come in getSpans order. The cast above throws
            // ClassCastException if the text is not Spanned.
            if (span.getForegroundColor() == color && end > start) words.add(text.subSequence(start, end).toString());
        }
        return words;
    }
}
