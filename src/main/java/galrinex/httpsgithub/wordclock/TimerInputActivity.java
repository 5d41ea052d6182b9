/*
 * Reads hours, minutes and seconds from three text fields and rejects an all-zero entry with a
 * toast. Otherwise it converts the entry to milliseconds and starts TimerActivity with that total
 * in the "ms" extra. The back button returns to the main menu, and the soft keyboard stays hidden
 * when the screen opens.
 */
package galrinex.httpsgithub.wordclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class TimerInputActivity extends AppCompatActivity {

    EditText hoursET;
    EditText minutesET;
    EditText secondsET;
    Button btnGo;
    Button btnBack;
    LinearLayout ll;

    int hours;
    int minutes;
    int seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_input);

        hoursET = (EditText) findViewById(R.id.hoursInputEditText);
        minutesET = (EditText) findViewById(R.id.minutesInputEditText);
        secondsET = (EditText) findViewById(R.id.secondsInputEditText);
        ll = (LinearLayout) findViewById(R.id.timerLL);
        btnGo = (Button) findViewById(R.id.btnTimerGo);
        btnBack = (Button) findViewById(R.id.btnTimerInputBack);

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/theboldfont.ttf");
        Typeface caviar = Typeface.createFromAsset(getAssets(), "fonts/caviar_dreams/CaviarDreams.ttf");

        hoursET.setTypeface(boldFont);
        minutesET.setTypeface(boldFont);
        secondsET.setTypeface(boldFont);

        btnGo.setTypeface(caviar);
        btnBack.setTypeface(caviar);

        hideKeyboard();

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or non-numeric fields count as 0, so an empty form reaches the all-zero
                // check.
                hours = getInt(hoursET);
                minutes = getInt(minutesET);
                seconds = getInt(secondsET);

                if(hours == 0 && minutes == 0 && seconds == 0) {
                    Toast.makeText(getApplicationContext(), "Whoops! Enter some time!", Toast.LENGTH_SHORT).show();
                }
                else {
                    long ms = 0;

                    // Each int is widened to long by the long constants. For 1 h 2 m 5 s this
                    // gives 5,000 + 120,000 + 3,600,000 = 3,725,000 ms.
                    ms += seconds * TimerActivity.MS_IN_SEC;
                    ms += minutes * TimerActivity.MS_IN_MIN;
                    ms += hours * TimerActivity.MS_IN_HOUR;

                    Intent i = new Intent(TimerInputActivity.this,TimerActivity.class);
                    // The key "ms" must match the getLongExtra key in TimerActivity, which
                    // otherwise counts down from 0.
                    i.putExtra("ms",ms);
                    startActivity(i);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TimerInputActivity.this,MainMenuActivity.class));
            }
        });
    }

    /**
     * Parses the field's text as an int and returns 0 when parsing throws NumberFormatException.
     */
    private int getInt(EditText et) {
        int i = 0;
        try{
            i = Integer.parseInt(et.getText().toString());
        }
        catch(NumberFormatException e) {}
        return i;
    }

    private void hideKeyboard() {
        // Requests that the soft keyboard stay hidden when this window opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
