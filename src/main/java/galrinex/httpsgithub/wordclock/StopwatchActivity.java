/*
 * Shows how long a stopwatch has run as English words, with the number words coloured. Elapsed
 * time is System.nanoTime minus startTime, and each resume pushes startTime forward by the length
 * of the pause, so paused time is left out. While running, a Handler runnable calls update once a
 * second; update builds the text in the shared SpannableStringBuilder, colours it, shows it and
 * empties the builder again. The stopwatch starts paused: a tap on the instructions, the time text
 * or the pause label starts or toggles it, the clear button resets it, and a fling opens the main
 * menu.
 */
package galrinex.httpsgithub.wordclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class StopwatchActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {
    // creates stopwatchTextView to display the word clock
    TextView stopwatchTextView;
    TextView instructions;
    Button btnClear;
    int importantColor;
    int secondaryColor;
    Handler handler;
    Runnable updateClock;
    SpannableStringBuilder sb;
    Stringifier stringifier;
    private GestureDetectorCompat mDetector;
    /**
     * Search start for colorWord, reset to 0 on each update and moved past every word that gets
     * coloured.
     */
    int colorFrom;
    /**
     * Nanosecond reading the elapsed time counts from; it is moved forward on each resume, so it
     * is not the real start time.
     */
    long startTime;
    long pauseTime;
    long currentTime;
    long currentHourCount, currentMinuteCount, currentSecondCount;
    /**
     * Starts true, so nothing counts until the first tap.
     */
    boolean paused = true;
    TextView pauseTextView;
    String hourString, minuteString, secondString;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch);
        mDetector = new GestureDetectorCompat(this,this);
        stringifier = new Stringifier();
        sb = new SpannableStringBuilder();
        stopwatchTextView = (TextView) findViewById(R.id.stopwatchTextView);
        btnClear = (Button) findViewById(R.id.btnStopwatchClear);
        pauseTextView = (TextView) findViewById(R.id.pauseTextView);
        instructions = (TextView) findViewById(R.id.instructionsTextView);

        importantColor = getResources().getColor(R.color.red);
        secondaryColor = getResources().getColor(R.color.midDarkGray);

        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/theboldfont.ttf");
        Typeface caviar = Typeface.createFromAsset(getAssets(), "fonts/caviar_dreams/CaviarDreams.ttf");
        stopwatchTextView.setTypeface(customFont);
        btnClear.setTypeface(caviar);
        instructions.setTypeface(caviar);
        pauseTextView.setTypeface(caviar);
        handler = new Handler();
        instructions.setVisibility(View.VISIBLE);

        // The runnable posts itself again only while running. Once paused the chain ends, and
        // resuming posts a new one. onStop removes it and onRestart posts it again.
        updateClock = new Runnable() {
            public void run() {
                if(!paused) {
                    update();
                    handler.postDelayed(this, 1000);
                }
            }
        };
        pauseTime = System.nanoTime();
        // Sets startTime to now and shows "It's been 0 seconds." before any tap.
        clear();
        // The runnable runs while paused is still true, so this run draws nothing and does not
        // post itself again; the first tap starts the chain.
        handler.postDelayed(updateClock, 0);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });

        stopwatchTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                instructions.setVisibility(View.GONE);
                stopwatchTextView.setVisibility(View.VISIBLE);
                btnClear.setVisibility(View.VISIBLE);

                // Toggle first, then act on the new state.
                paused = !paused;

                if (paused) {
                    pauseTime = System.nanoTime();
                    pauseTextView.setVisibility(View.VISIBLE);
                }
                else{
                    // Example: paused at 10 s and resumed at 15 s after start, so startTime moves
                    // 5 s later and at 20 s the display reads fifteen seconds. Math.max keeps the
                    // shift from being negative.
                    long pauseDuration = Math.max(System.nanoTime() - pauseTime, 0);
                    startTime += pauseDuration;

                    pauseTextView.setVisibility(View.INVISIBLE);

                    // The paused runnable stopped posting itself, so a new run is posted here to
                    // restart the once-a-second chain.
                    handler.postDelayed(updateClock, 0);
                }
            }
        });

        pauseTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                instructions.setVisibility(View.GONE);
                stopwatchTextView.setVisibility(View.VISIBLE);
                btnClear.setVisibility(View.VISIBLE);

                paused = !paused;

                if (paused) {
                    pauseTime = System.nanoTime();
                    pauseTextView.setVisibility(View.VISIBLE);
                }
                else{
                    long pauseDuration = Math.max(System.nanoTime() - pauseTime, 0);
                    startTime += pauseDuration;

                    pauseTextView.setVisibility(View.INVISIBLE);

                    handler.postDelayed(updateClock, 0);
                }
            }
        });

        instructions.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                instructions.setVisibility(View.GONE);
                stopwatchTextView.setVisibility(View.VISIBLE);
                btnClear.setVisibility(View.VISIBLE);

                // Only the visible instructions reach this handler, and that is while the
                // stopwatch is still paused, so the toggle makes it run.
                paused = !paused;
                long pauseDuration = Math.max(System.nanoTime() - pauseTime, 0);
                startTime += pauseDuration;

                pauseTextView.setVisibility(View.INVISIBLE);

                handler.postDelayed(updateClock, 0);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the chain but keeps startTime and paused, so time spent stopped still counts once
        // the runnable is posted again, unless paused.
        handler.removeCallbacks(updateClock);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If paused, this run draws nothing and does not post itself again.
        handler.postDelayed(updateClock, 0);
    }

    /**
     * This method takes no input and updates the view stopwatchTextView based on the current time.
     */
    public void update(){

        // Nanoseconds elapsed, excluding pauses.
        currentTime = System.nanoTime() - startTime;
        // The compound assignment converts back to long and truncates, so 90.7e9 ns becomes 90
        // seconds.
        currentTime *= Math.pow(10,-9);
        currentHourCount = secondsToHoursMinutesSeconds(currentTime)[0];
        currentMinuteCount = secondsToHoursMinutesSeconds(currentTime)[1];
        currentSecondCount = secondsToHoursMinutesSeconds(currentTime)[2];

        // Stringifier expects values below 100; minutes and seconds stay below 60.
        hourString = stringifier.toStringWithNewlines((int)currentHourCount);
        minuteString = stringifier.toStringWithNewlines((int)currentMinuteCount);
        secondString = stringifier.toStringWithNewlines((int)currentSecondCount);

        // The builder is empty here because clear and the end of each update empty it.
        sb.append("It's been\n");

        //HOUR, MINUTE, AND SECOND
        if (currentHourCount > 0){
            sb.append(hourString + "\n");
            // The hour word ends the sentence with a period only when no minutes or seconds
            // follow, e.g. exactly 3600 s gives "one hour.".
            if (currentMinuteCount > 0 || currentSecondCount > 0){
                sb.append(currentHourCount == 1 ? " hour\n" : " hours\n");
            }
            else{
                sb.append(currentHourCount == 1 ? " hour." : " hours.");
            }
        }

        if (currentMinuteCount > 0){
            sb.append(minuteString + "\n");
            // "and" goes before the seconds only when both minutes and seconds are shown.
            if (currentSecondCount > 0){
                sb.append(currentMinuteCount == 1 ? " minute\n" : " minutes\n");
                sb.append("and\n");
            }
            else{
                sb.append(currentMinuteCount == 1 ? " minute." : " minutes.");
            }
        }

        if (currentSecondCount > 0){
            sb.append(secondString + "\n");
            sb.append(currentSecondCount == 1 ? " second." : " seconds.");
        }

        // At zero elapsed none of the blocks above add anything, so this line gives "0 seconds.".
        if (currentSecondCount == 0 && currentMinuteCount == 0 && currentHourCount == 0){
            sb.append("0\nseconds.");
        }

        // Words are coloured in this order, so each search begins after the previous coloured
        // match.
        String[] importantWords = {hourString, minuteString, secondString, ".", "zero", String.valueOf(currentSecondCount)};
        colorFrom = 0;
        for (String string : importantWords){
            colorWord(string, importantColor);
        }

        stopwatchTextView.setText(sb);
        // Emptied after setText so the next update builds from nothing.
        sb.clear();
    }

    /**
     * resets the stopwatch to zero.
     */
    public void clear(){
        startTime = System.nanoTime();
        // a pause in progress counts from the reset, not from before it
        pauseTime = startTime;
        sb.clear();
        update();
    }

    /**
     * Example: 3725 gives 3725 % 60 = 5 seconds, 3725 / 60 = 62 minutes, 62 % 60 = 2 minutes and
     * 62 / 60 = 1 hour.
     */
    private long[] secondsToHoursMinutesSeconds(long totalSeconds){
        long seconds = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long minutes = totalMinutes % 60;
        long hours = totalMinutes / 60;
        return new long[]{hours, minutes, seconds};
    }

    /**
     * Takes a string and a color, and colors the string in the String currently in stopwatchTextView,
     * at its first match after the last colored word, or else at its first match, so that "one
     * minute and one second" colors both ones
     * @param word the word to be colored
     * @param color the desired color
     */
    private void colorWord (String word, int color){
        // Example: in "one minute and one second" the minute's "one" is coloured first, colorFrom
        // moves past it, and the second's "one" is then found from there.
        int start = sb.toString().indexOf(word, colorFrom);
        // Falls back to the first match when nothing matches after colorFrom.
        if (start < 0) start = sb.toString().indexOf(word);
        if (start >= 0) {
            sb.setSpan(new ForegroundColorSpan(color), start, start + word.length(), 0);
            colorFrom = start + word.length();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is fed to the gesture detector, which calls onFling below.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Opening the menu stops this activity, and onStop then removes the runnable.
        startActivity(new Intent(this, MainMenuActivity.class));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
