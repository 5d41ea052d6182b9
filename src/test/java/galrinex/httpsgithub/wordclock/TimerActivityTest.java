/*
 * Tests the countdown screen. Each activity is built from an Intent carrying the duration in
 * milliseconds under "ms". The tests check the countdown in words and its coloured parts, the
 * vibration and notification when time runs out, and that leaving early by the back button or a
 * fling prevents both.
 */
package galrinex.httpsgithub.wordclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    @Test
    public void countsDownInWords() {
        // 3725000 ms is 3600000 + 120000 + 5000, so 1 h, 2 min and 5 s. Hours and minutes are
        // shown as words and seconds as digits.
        TimerActivity timer = start(3725000L);
        String shown = timer.timerTextView.getText().toString();
        // Either lead-in is accepted for the same time. Apart from the opening words, the two
        // differ only in the trailing "left.".
        assertTrue(shown, shown.equals("Only\nOne\nhour,\ntwo\nminutes,\nand\n5\nseconds\nleft.")
                || shown.equals("You've got\nOne\nhour,\ntwo\nminutes,\nand\n5\nseconds."));
        // The expected order, with "." before "5", is the order in which getSpans returns the
        // spans.
        assertEquals(Arrays.asList("One", "two", ".", "5"), User.coloured(timer.timerTextView.getText(), timer.importantColor));
        User.waits(1);
        assertTrue(timer.timerTextView.getText().toString().contains("two\nminutes,\nand\n4\nseconds"));
    }

    @Test
    public void alertsWhenTimeIsUp() {
        TimerActivity timer = start(2000L);
        User.waits(1);
        assertTrue(timer.timerTextView.getText().toString().contains("1\nsecond"));
        User.waits(1);
        assertEquals("Time's Up!", timer.timerTextView.getText().toString());
        // vibrated reports the milliseconds recorded by the Vibrator shadow. The test below
        // expects 0 there when the timer was left early.
        assertEquals(500, vibrated(timer));
        Notification alert = shadowOf(notifications(timer)).getAllNotifications().get(0);
        assertEquals("Time's up!", alert.extras.getString(Notification.EXTRA_TITLE));
        // The end time must be in 12-hour form with minutes zero-padded and AM or PM, for example
        // "3:07 PM".
        assertTrue(alert.extras.getString(Notification.EXTRA_TEXT).matches("Your countdown ended at ([1-9]|1[0-2]):[0-5]\\d [AP]M"));

        // Once time is up, Back leads to the menu. Before the end, the next test shows it leads to
        // the input screen instead.
        timer.btnTimerBack.performClick();
        assertEquals(MainMenuActivity.class.getName(), User.opened(timer));
    }

    @Test
    public void leavingBeforeTheEndSilencesTheAlert() {
        // Two 2 s timers: one is left by its back button, the other by a fling. After 3 s the
        // backed one still reads "Time's Up!", yet no vibration or notification is recorded.
        TimerActivity backed = start(2000L);
        TimerActivity flung = start(2000L);
        backed.btnTimerBack.performClick();
        assertEquals(TimerInputActivity.class.getName(), User.opened(backed));
        User.fling(flung);
        assertEquals(MainMenuActivity.class.getName(), User.opened(flung));

        User.waits(3);
        assertEquals("Time's Up!", backed.timerTextView.getText().toString());
        assertEquals(0, vibrated(backed));
        assertEquals(0, shadowOf(notifications(backed)).size());
    }

    private static TimerActivity start(long ms) {
        return Robolectric.buildActivity(TimerActivity.class, new Intent().putExtra("ms", ms)).setup().get();
    }

    private static long vibrated(Context context) {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
