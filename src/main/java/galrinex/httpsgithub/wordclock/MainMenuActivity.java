/*
 * Builds the menu screen. onCreate inflates the layout, loads one typeface from the app's assets,
 * and passes each of the three buttons to opens. opens gives each button that font and makes a tap
 * on it start its activity.
 */
package galrinex.httpsgithub.wordclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Where every fling and back button leads. Opens the word clock, the stopwatch and the timer.
 */
public class MainMenuActivity extends AppCompatActivity {

    Button btnClock;
    Button btnStopwatch;
    Button btnTimer;
    Typeface caviar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        btnClock = (Button) findViewById(R.id.btnClock);
        btnStopwatch = (Button) findViewById(R.id.btnStopwatch);
        btnTimer = (Button) findViewById(R.id.btnTimer);

        // This runs before the opens calls below because opens reads caviar when it sets each
        // button's font. If it moved after them, setTypeface would be given null.
        caviar = Typeface.createFromAsset(getAssets(), "fonts/caviar_dreams/CaviarDreams.ttf");

        opens(btnClock, ClockActivity.class);
        opens(btnStopwatch, StopwatchActivity.class);
        opens(btnTimer, TimerInputActivity.class);
    }

    /**
     * Sets the button's font and makes a tap on it start the given screen.
     */
    private void opens(Button button, final Class<?> screen) {
        button.setTypeface(caviar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent names its target class, so a tap always starts that screen. screen is
                // final so that the anonymous listener can capture it.
                startActivity(new Intent(MainMenuActivity.this, screen));
            }
        });
    }
}
