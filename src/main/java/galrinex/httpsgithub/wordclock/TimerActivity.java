/*
 * Shows a countdown as words that refresh every second, and alerts the user when it ends. The
 * length in milliseconds comes from the launching Intent. Each tick splits the remaining time into
 * hours, minutes and seconds and builds a sentence in a reused SpannableStringBuilder. It then
 * colours key words and shows the sentence. When the countdown finishes, the screen shows "Time's
 * Up!" and, unless the user has already left, vibrates, plays the notification sound and posts a
 * notification. Leaving by the button or a fling clears allowedToNotify, and onDestroy cancels the
 * timer.
 */
package galrinex.httpsgithub.wordclock;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class TimerActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {

    private GestureDetectorCompat mDetector;

    TextView timerTextView;
    Button btnTimerBack;
    long hoursLeft;
    long minutesLeft;
    long secondsLeft;
    String hourString;
    String minuteString;
    String secondString;
    SpannableStringBuilder sb;
    Stringifier stringifier;
    String header = "";
    Random random;
    CountDownTimer countDownTimer;
    int importantColor;

    /**
     * Set once the countdown finishes; the back button reads it to pick its destination.
     */
    boolean timesUp = false;
    /**
     * Cleared by the back button and by a fling; onFinish checks it before any alert.
     */
    boolean allowedToNotify = true;

    /**
     * Package-visible so TimerInputActivity builds its millisecond total from the same units.
     */
    final static long MS_IN_HOUR = 3600000L;
    final static long MS_IN_MIN = 60000L;
    final static long MS_IN_SEC = 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        mDetector = new GestureDetectorCompat(this, this);

        timerTextView = (TextView) findViewById(R.id.timerText);
        btnTimerBack = (Button) findViewById(R.id.btnTimerBack);

        sb = new SpannableStringBuilder();

        stringifier = new Stringifier();

        random = new Random();

        String[] headers = {"Only\n","You've got\n"};

        importantColor = getResources().getColor(R.color.red);

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/theboldfont.ttf");
        Typeface caviar = Typeface.createFromAsset(getAssets(), "fonts/caviar_dreams/CaviarDreams.ttf");

        timerTextView.setTypeface(boldFont);
        btnTimerBack.setTypeface(caviar);

        int headerIndex = random.nextInt(headers.length);
        header = headers[headerIndex];

        // Falls back to 0 when the "ms" extra is absent.
        long ms = getIntent().getLongExtra ("ms", 0);

        // Counts down from ms, ticking about once per second.
        countDownTimer = new CountDownTimer(ms, MS_IN_SEC) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole units, rounded up, as each tick comes a
                // little after its second: e.g. 3,724,985 ms gives 1 hour, 2 minutes, 5 seconds.
                millisUntilFinished += MS_IN_SEC - 1;
                hoursLeft = millisUntilFinished / MS_IN_HOUR;
                minutesLeft = (millisUntilFinished - MS_IN_HOUR * hoursLeft) / MS_IN_MIN;
                secondsLeft = (millisUntilFinished - MS_IN_HOUR * hoursLeft - MS_IN_MIN * minutesLeft) / MS_IN_SEC;

                hourString = capitalize(stringifier.toString((int)hoursLeft));
                minuteString = stringifier.toString((int)minutesLeft);

                // sb is reused across ticks, so the text is rebuilt from the header each time and
                // cleared after display.
                sb.append(header);

                // A unit is written only when its count is above zero. A time that is only whole
                // hours ends with "hour." or "hours.", while any later unit gets a trailing comma
                // instead.
                if(hoursLeft > 0) {
                    sb.append(hourString + "\n");
                    if(minutesLeft <= 0 && secondsLeft <= 0) sb.append(hoursLeft == 1 ? "hour." : "hours.");
                    else sb.append(hoursLeft == 1 ? "hour,\n" : "hours,\n");
                }

                if(minutesLeft > 0) {
                    sb.append(minuteString + "\n");
                    if (secondsLeft > 0) {
                        // The comma after minutes appears only when hours came before. For 65 s
                        // this appends the minute word, "minute\nand\n", then "5\n" and
                        // "seconds.".
                        if(hoursLeft > 0) sb.append(minutesLeft == 1 ? "minute,\nand\n":"minutes,\nand\n");
                        else sb.append(minutesLeft == 1 ? "minute\nand\n":"minutes\nand\n");
                    }
                    else sb.append(minutesLeft == 1 ? "minute." : "minutes.");
                }

                if(secondsLeft > 0) {
                    // Seconds are written as digits, not through the stringifier, so
                    // String.valueOf(secondsLeft) below finds the same text.
                    sb.append(secondsLeft + "\n");
                    sb.append(secondsLeft == 1 ? "second." : "seconds.");
                }

                // Turns, for example, "...5\nseconds." into "...5\nseconds\nleft.".
                if(header.equals("Only\n")) {
                    sb.delete(sb.length()-1, sb.length());  //Delete the last character (the period)...
                    sb.append("\nleft.");     //and add "left."
                }

                // Each entry is coloured at its first match only, so "." marks just the first
                // period.
                String[] importantWords = {hourString,minuteString,".",String.valueOf(secondsLeft)};

                for(String string : importantWords) colorWord(string, importantColor);

                timerTextView.setText(sb);
                // Empties the builder so the next tick starts from an empty buffer.
                sb.clear();


            }

            @Override
            public void onFinish() {
                timesUp = true;

                timerTextView.setText("Time's Up!");
                timerTextView.setTextSize(100);
                timerTextView.setTextColor(importantColor);

                // The timer is cancelled only when the screen is destroyed, so onFinish still runs
                // after the user leaves by button or fling; this flag is what stops the alert then.
                if(allowedToNotify) {

                    //VIBRATE
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(500);  //vibrates for half a second

                    //PLAY ALARM
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        ringtone.play();
                    }
                    catch(Exception ignored) {};

                    //NOTIFY
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.HOUR runs 0–11, so 0 is shown as 12. At 12:05 in the afternoon the
                    // text reads "12:05 PM", with the minute zero-padded to two digits.
                    int hour = calendar.get(Calendar.HOUR);
                    if(hour == 0) hour = 12;
                    int minute = calendar.get(Calendar.MINUTE);
                    String pm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(TimerActivity.this)
                                    .setSmallIcon(R.drawable.launcher_icon_small)
                                    .setContentTitle("Time's up!")
                                    .setContentText("Your countdown ended at " + hour + ":" + (minute < 10 ? "0" : "") + minute + " " + pm);

                    // A fixed id means a later "Time's up!" notification replaces an earlier one
                    // rather than adding another.
                    int mNotificationId = 1;

                    NotificationManager mNotifyMgr =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    mNotifyMgr.notify(mNotificationId, mBuilder.build());
                }

            }
        };
        countDownTimer.start();

        btnTimerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allowedToNotify = false;    //assure no notification will be sent if timesUp
                // Before the end the user returns to the input screen to set a new time; after it,
                // to the main menu.
                if(!timesUp) startActivity(new Intent(TimerActivity.this, TimerInputActivity.class));
                else startActivity(new Intent(TimerActivity.this, MainMenuActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks and onFinish once the screen is gone.
        countDownTimer.cancel();
    }

    /**
     * Colours the first occurrence of word in sb. A missing word gives indexOf -1 and is skipped,
     * and the two caught exceptions are ignored, so one word that cannot be coloured leaves the
     * others alone.
     */
    private void colorWord(String word, int color) {
        try {
            int start = sb.toString().indexOf(word);
            if(start >= 0) {
                sb.setSpan(new ForegroundColorSpan(color), start, start + word.length(), 0);
            }
        }
        catch(StringIndexOutOfBoundsException e) {
        }
        catch(NullPointerException e) {
        }
    }

    /**
     * Upper-cases the first character and leaves the rest unchanged.
     */
    private String capitalize(String str){
        return str != "" ?  (str.substring(0,1).toUpperCase() + str.substring(1)) : str;
    }

    /**
     * Passes every touch to the gesture detector so flings reach onFling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me){
        this.mDetector.onTouchEvent(me);
        return super.onTouchEvent(me);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture, which GestureDetector needs before it reports a later
        // fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        allowedToNotify = false;
        this.startActivity(new Intent(TimerActivity.this, MainMenuActivity.class));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {}

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {}

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }
}
