/*
 * Robolectric tests of the clock screen. The first rebuilds the red words for the current hour and
 * minute with Stringifier and compares them with the spans User.coloured finds. The second checks
 * that updates stop while the activity is stopped and come back after a restart. The third follows
 * a fling to the menu and then each menu button to its screen.
 */
package galrinex.httpsgithub.wordclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {

    @Test
    public void coloursTheWordsOfTheCurrentTimeEverySecond() {
        Calendar now;
        ClockActivity clock;
        // Retries until the minute read before setup still holds after it, so the expected words
        // worked out from now describe the same minute the activity drew.
        do {
            now = Calendar.getInstance();
            clock = Robolectric.setupActivity(ClockActivity.class);
        } while (Calendar.getInstance().get(Calendar.MINUTE) != now.get(Calendar.MINUTE));
        int red = clock.getResources().getColor(R.color.red);
        int gray = clock.getResources().getColor(R.color.midDarkGray);
        Stringifier words = new Stringifier();
        // Calendar.HOUR gives 0 at twelve o'clock, so it is turned into 12. For example, 00:05 and
        // 12:05 both expect "Twelve".
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);

        List<String> expected = new ArrayList<>();
        expected.add("It's");
        String hourWord = words.toString(hour);
        expected.add(hourWord.substring(0, 1).toUpperCase() + hourWord.substring(1));
        // Worked cases: minute 0 gives "o'clock", minute 7 gives "oh" then "seven", minute 15
        // gives "fifteen" alone, minute 42 gives "forty" then "two", and minute 40 gives "forty"
        // only because 40 % 10 is 0.
        if (minute == 0) expected.add("o'clock");
        else if (minute < 10) expected.add("oh");
        if (minute >= 10 && minute < 20) expected.add(words.toString(minute));
        else if (minute >= 20) expected.add(words.toString(minute / 10 * 10));
        if (minute % 10 > 0 && (minute < 10 || minute >= 20)) expected.add(words.toString(minute % 10));

        CharSequence text = clock.clockTextView.getText();
        List<String> reds = User.coloured(text, red);
        // The second can't be known before setup, so it is read back from the text after the last
        // "and" with every non-digit removed. It is then expected as the last red entry.
        String tail = text.toString().substring(text.toString().lastIndexOf("and"));
        expected.add(tail.replaceAll("\\D", ""));
        assertEquals(expected, reds);
        List<String> grays = User.coloured(text, gray);
        assertEquals("and", grays.get(0));
        // The final gray word must be singular or plural to match how the shown text ends.
        assertEquals(tail.endsWith("seconds") ? "seconds" : "second", grays.get(grays.size() - 1));

        // After one simulated second the view must hold a different CharSequence object. This is
        // checked by reference, not by content.
        User.waits(1);
        assertNotSame(text, clock.clockTextView.getText());
    }

    @Test
    public void stopsUpdatingWhileHiddenAndCarriesOnWhenBack() {
        ActivityController<ClockActivity> controller = Robolectric.buildActivity(ClockActivity.class).setup();
        ClockActivity clock = controller.get();
        // While the activity is paused and stopped, two seconds pass and the text object stays the
        // same. After restart and resume, the text is replaced with no time passing.
        controller.pause().stop();
        CharSequence hidden = clock.clockTextView.getText();
        User.waits(2);
        assertSame(hidden, clock.clockTextView.getText());
        controller.restart().resume();
        User.waits(0);
        assertNotSame(hidden, clock.clockTextView.getText());
    }

    @Test
    public void flingOpensTheMenuWhoseButtonsOpenEachScreen() {
        ClockActivity clock = Robolectric.setupActivity(ClockActivity.class);
        User.fling(clock);
        // opened takes the next started intent, so each check uses up one intent, in the order the
        // clicks were made.
        assertEquals(MainMenuActivity.class.getName(), User.opened(clock));

        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
        ((Button) menu.findViewById(R.id.btnClock)).performClick();
        assertEquals(ClockActivity.class.getName(), User.opened(menu));
        ((Button) menu.findViewById(R.id.btnStopwatch)).performClick();
        assertEquals(StopwatchActivity.class.getName(), User.opened(menu));
        ((Button) menu.findViewById(R.id.btnTimer)).performClick();
        assertEquals(TimerInputActivity.class.getName(), User.opened(menu));
    }
}
