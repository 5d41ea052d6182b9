/*
 * Checks the time entry screen. Go with zero time shows a toast and starts nothing. Go with hours,
 * minutes and seconds starts TimerActivity with the total in milliseconds. Back returns to the
 * menu.
 */
package galrinex.httpsgithub.wordclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerInputActivityTest {

    @Test
    public void goHandsOnTheTimeInMillisecondsOrAsksForSome() {
        TimerInputActivity input = Robolectric.setupActivity(TimerInputActivity.class);
        input.minutesET.setText("0");
        input.btnGo.performClick();
        assertEquals("Whoops! Enter some time!", ShadowToast.getTextOfLatestToast());
        // opened returns null when nothing was started, so the empty entry is rejected without
        // navigating anywhere.
        assertNull(User.opened(input));

        input.hoursET.setText("1");
        input.minutesET.setText("2");
        input.secondsET.setText("5");
        input.btnGo.performClick();
        // getNextStartedActivity uses up this intent, so the later opened call sees only the Back
        // navigation.
        Intent countdown = shadowOf(input).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), countdown.getComponent().getClassName());
        // 1 h, 2 min and 5 s give 3600000 + 120000 + 5000 = 3725000 ms.
        assertEquals(3725000L, countdown.getLongExtra("ms", 0));

        input.btnBack.performClick();
        assertEquals(MainMenuActivity.class.getName(), User.opened(input));
    }
}
