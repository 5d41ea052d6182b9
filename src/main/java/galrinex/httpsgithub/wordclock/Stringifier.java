package galrinex.httpsgithub.wordclock;

/**
 * Turns small non-negative ints into English words with no spaces between them.
 */
public class Stringifier {
    /// Long array of tens and ones numbers to number names. Also contains strings of tens places with new lines at the end.
    String[] tensNames =         {"", "ten",        "twenty",          "thirty",          "forty",          "fifty",          "sixty",           "seventy",          "eighty",          "ninety"};
    String[] tensNamesWithNewLines = {"", "ten\n",        "twenty\n",        "thirty\n",        "forty\n",        "fifty\n",        "sixty\n",         "seventy\n",        "eighty\n",        "ninety\n"};
    /**
     * Indexes 0 to 19 directly, so the teens need no tens lookup. Index 0 is empty, so zero gives
     * "".
     */
    String[] generalNames =      {"", "one",        "two",             "three",           "four",           "five",           "six",             "seven",            "eight",           "nine",
            "ten",        "eleven",         "twelve",          "thirteen",        "fourteen",       "fifteen",        "sixteen",         "seventeen",       "eighteen",        "nineteen"};

    /**
     * This is an Int to String converter for non-negative integers below 100. Zero gives an empty String.
     * @param x Must be a non-negative int below 100.
     * @return The method returns a String that is the English words for input x.
     */
    public String toString(int x){
        StringBuilder toReturn = new StringBuilder();
        int div100 = x;
        // Below 20 a single lookup is used. Otherwise the tens word goes in front of the ones word
        // with no space, e.g. 42 becomes "fortytwo" and 40 becomes "forty".
        if (div100 % 100 < 20){
            toReturn.append(generalNames[div100 % 100]);
            div100 /= 100;
        }
        else{
            toReturn.append(generalNames[div100%10]);
            div100 = div100 / 10;
            toReturn.insert(0,tensNames[div100 % 10]);
            div100 = div100 / 10;
        }

        // For inputs below 100 div100 ends at 0 here, so the built text is returned.
        return div100 == 0 ? toReturn.toString() : generalNames[div100] + " hundred" + toString(div100);
    }

    /**
     * This is an Int to String converter for non-negative integers below 100, with a new line after the tens word.
     * @param x Must be a non-negative int below 100.
     * @return The method returns a String that is the English words for input x.
     */
    public String toStringWithNewlines(int x){
        StringBuilder toReturn = new StringBuilder();
        int div100 = x;
        if (div100 % 100 < 20){
            toReturn.append(generalNames[div100 % 100]);
            div100 /= 100;
        }
        else{
            toReturn.append(generalNames[div100%10]);
            div100 = div100 / 10;
            // Here 42 becomes "forty\ntwo" and 40 becomes "forty\n".
            toReturn.insert(0,tensNamesWithNewLines[div100 % 10]);
            div100 = div100 / 10;
        }

        // The hundreds branch calls toString, so that part has no newline.
        return div100 == 0 ? toReturn.toString() : generalNames[div100] + " hundred" + toString(div100);
    }
}
