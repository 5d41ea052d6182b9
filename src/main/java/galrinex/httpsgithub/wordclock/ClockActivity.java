package galrinex.httpsgithub.wordclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the time by colouring words inside one fixed string of all possible words. Any fling opens
 * the main menu.
 */
public class ClockActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {
    TextView clockTextView;
    Calendar cal;
    int hour;
    int minute;
    int minuteTensPlace;
    int minuteOnesPlace;
    int second;
    String hourString;
    String minuteTensString;
    String minuteOnesString;
    String secondString;
    int importantColor;
    int secondaryColor;
    int itsColor;
    Handler handler;
    Runnable updateClock;
    SpannableStringBuilder sb;
    Stringifier stringifier;
    private GestureDetectorCompat mDetector;
    /**
     * colorWord marks only the last match of a word, so a ones word is found after the teens that
     * begin with it. Hour names are capitalised so they are found separately from the lowercase
     * minute names. Any word to be highlighted has to appear here.
     */
    String allWords = "It's One Two Three Four Five Six Seven Eight Nine Ten Eleven Twelve o'clock ohten twenty thirty forty fifty eleven twelve thirteen fourteen fifteen sixteen seventeen eighteen nineteen" +
            "one two three four five six seven eight nine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        mDetector = new GestureDetectorCompat(this, this);

        // sb starts as allWords. It is reset to allWords at the end of every update().
        sb = new SpannableStringBuilder(allWords);
        clockTextView = (TextView) findViewById(R.id.clockTextView);
        handler = new Handler();
        stringifier = new Stringifier();

        importantColor = getResources().getColor(R.color.red);
        secondaryColor = getResources().getColor(R.color.midDarkGray);
        itsColor = getResources().getColor(R.color.red);

        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/theboldfont.ttf");
        clockTextView.setTypeface(customFont);

        // Each run posts itself again one second later. The first run is posted at once from
        // onCreate; onStop removes it and onRestart posts it again.
        updateClock = new Runnable() {
            public void run() {
                update();
                handler.postDelayed(this, 1000);
            }
        };

        handler.postDelayed(updateClock, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(updateClock);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(updateClock, 0);
    }

    private void update(){
        cal = Calendar.getInstance();

        // Calendar.HOUR runs 0 to 11, so midnight and noon both come through as 0 and are shown as
        // Twelve.
        hour = cal.get(Calendar.HOUR);
        if (hour == 0){
            hour = 12;
        }
        minute = cal.get(Calendar.MINUTE);
        minuteTensPlace = getTensPlace(minute);
        minuteOnesPlace = getOnesPlace(minute);
        second = cal.get(Calendar.SECOND);

        // Capitalised so it matches the capitalised hour words in allWords rather than the
        // lowercase minute words.
        hourString = capitalize(stringifier.toString(hour));
        minuteTensString = stringifier.toString(minuteTensPlace * 10);
        minuteOnesString = stringifier.toString(minuteOnesPlace);
        secondString = stringifier.toString(second);

        colorWord("It's", itsColor);
        ArrayList<String> importantWords = new ArrayList<String>();
        importantWords.add(hourString);
        // Minute words by case: 7:00 gives "o'clock", 7:05 gives "oh" + "five", 7:15 gives the
        // single word "fifteen", and 7:42 gives "forty" + "two".
        if (minute == 0){
            importantWords.add("o'clock");
        }
        else if (minuteTensPlace == 0){
            importantWords.add("oh");
            importantWords.add(minuteOnesString);
        }
        if (minuteTensPlace == 1){
            importantWords.add(stringifier.toString(minute));
        }
        else{
            importantWords.add(minuteTensString);
        }
        if (minuteTensPlace > 1) {
            importantWords.add(minuteOnesString);
        }
        importantWords.add(String.valueOf(second));
        // The seconds text is appended past the end of allWords. It exists only until the reset at
        // the end of this method.
        sb.append("and" + second);
        sb.append(second == 1 ? "second" : "seconds");
        for (String string : importantWords){
            colorWord(string, importantColor);
        }
        // None of these words is in allWords, so they are found only in the tail appended above.
        String[] secondaryWords = {"and", "second", "seconds"};
        for (String string : secondaryWords){
            colorWord(string, secondaryColor);
        }
        // shrink every space after the first one to zero width
        String space = " ";
        // Starts from the second space, so the gap after "It's" keeps its normal width. Only
        // positions inside allWords are shrunk; the appended tail is left as it is.
        int index = allWords.indexOf(space);
        index = allWords.indexOf(space, index + 1);

        while(index >= 0) {
            sb.setSpan(new RelativeSizeSpan(0f), index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            index = allWords.indexOf(space, index + 1);
        }

        clockTextView.setText(sb);
        // Clearing and re-appending removes this tick's spans and seconds tail, so the next search
        // starts from plain allWords.
        sb.clear();
        sb.append(allWords);
    }

    /**
     * Colours only the last occurrence of word. A word that is not present is skipped.
     */
    private void colorWord (String word, int color){
        int start = sb.toString().lastIndexOf(word);
        if (start >= 0) {
            sb.setSpan(new ForegroundColorSpan(color), start, start + word.length(), 0);
        }
    }

    /**
     * This method takes a String and returns a version of the String with the first letter capitalized.
     */
    private String capitalize(String input){
        // Upper-cases the first letter only, e.g. "one" becomes "One".
        return (input != "") ? input.substring(0,1).toUpperCase() + input.substring(1) : "";
    }

    /**
     * Accepts either an hour or minute and returns the TENS PLACE of a two digit number. (23 -> 2, 4 -> 0)
     */
    private int getTensPlace(int x){
        return x / 10;
    }
    /**
     * Accepts either an hour or a minute and returns the ONES PLACE of a two digit number. (23 -> 3, 4 -> 4)
     */
    private int getOnesPlace(int x){
        return x%10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes touches to the detector so that flings reach onFling.
        this.mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the detector go on to report a fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
