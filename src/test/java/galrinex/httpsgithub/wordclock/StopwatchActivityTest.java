/*
 * Drives the stopwatch on Robolectric's simulated clock. The test taps the instructions to start,
 * lets time pass, taps the count to pause, taps the pause text to resume, clears, and flings to
 * the menu. The second test shows that time keeps counting while the activity is stopped, but the
 * text only catches up after resume.
 */
package galrinex.httpsgithub.wordclock;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

/**
 * The app's classes are instrumented so that their System.nanoTime() follows Robolectric's clock,
 * and the choreographer is paused so that drawing a frame does not move that clock on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "galrinex.httpsgithub.wordclock")
public class StopwatchActivityTest {

    @Test
    public void countsInWordsPausesResumesAndClears() {
        // Set before the activity is built in each test, so setup itself doesn't move the clock
        // and the counts below come out as exact seconds.
        ShadowChoreographer.setPaused(true);
        StopwatchActivity stopwatch = Robolectric.setupActivity(StopwatchActivity.class);
        assertEquals(View.VISIBLE, stopwatch.instructions.getVisibility());
        assertEquals(View.INVISIBLE, stopwatch.pauseTextView.getVisibility());
        // Before starting, the count shows the digit 0 with the plural "seconds", not a spelled
        // word.
        assertEquals("It's been\n0\nseconds.", stopwatch.stopwatchTextView.getText().toString());

        stopwatch.instructions.performClick();
        User.waits(62);
        String sixtyTwo = "It's been\none\n minute\nand\ntwo\n seconds.";
        assertEquals(sixtyTwo, stopwatch.stopwatchTextView.getText().toString());
        // Only the number words and the closing full stop carry importantColor. "minute", "and"
        // and "seconds" do not.
        assertEquals(Arrays.asList("one", "two", "."), User.coloured(stopwatch.stopwatchTextView.getText(), stopwatch.importantColor));

        stopwatch.stopwatchTextView.performClick();
        assertEquals(View.VISIBLE, stopwatch.pauseTextView.getVisibility());
        // While paused, 30 seconds pass and the text stays at 62. One second after resuming it
        // reads 63, so paused time is not counted.
        User.waits(30);
        assertEquals(sixtyTwo, stopwatch.stopwatchTextView.getText().toString());
        stopwatch.pauseTextView.performClick();
        User.waits(1);
        assertEquals("It's been\none\n minute\nand\nthree\n seconds.", stopwatch.stopwatchTextView.getText().toString());

        // Clearing resets the count to 0 and counting goes on. 3600 seconds later it reads one
        // hour, and the zero minutes and seconds are left out entirely.
        stopwatch.btnClear.performClick();
        assertEquals("It's been\n0\nseconds.", stopwatch.stopwatchTextView.getText().toString());
        User.waits(3600);
        assertEquals("It's been\none\n hour.", stopwatch.stopwatchTextView.getText().toString());

        User.fling(stopwatch);
        assertEquals(MainMenuActivity.class.getName(), User.opened(stopwatch));
    }

    @Test
    public void keepsCountingButStopsRedrawingWhileHidden() {
        ShadowChoreographer.setPaused(true);
        ActivityController<StopwatchActivity> controller = Robolectric.buildActivity(StopwatchActivity.class).setup();
        StopwatchActivity stopwatch = controller.get();
        stopwatch.instructions.performClick();
        User.waits(2);
        // Two seconds are counted before the stop. Sixty more pass while stopped and the text
        // still says two seconds. After resume, with no further wait, it shows 62, so the hidden
        // time was counted.
        controller.pause().stop();
        User.waits(60);
        assertEquals("It's been\ntwo\n seconds.", stopwatch.stopwatchTextView.getText().toString());
        controller.restart().resume();
        User.waits(0);
        assertEquals("It's been\none\n minute\nand\ntwo\n seconds.", stopwatch.stopwatchTextView.getText().toString());
    }
}
