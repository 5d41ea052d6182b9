/*
 * Unit tests of Stringifier, which spells 0 to 99 as lowercase words joined with no space between
 * tens and units. They also test the variant that puts a newline after the tens word.
 */
package galrinex.httpsgithub.wordclock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringifierTest {

    private final Stringifier stringifier = new Stringifier();

    @Test
    public void spellsNumbersBelowAHundred() {
        // Zero spells as the empty string in both forms.
        assertEquals("", stringifier.toString(0));
        assertEquals("seven", stringifier.toString(7));
        assertEquals("ten", stringifier.toString(10));
        assertEquals("thirteen", stringifier.toString(13));
        assertEquals("nineteen", stringifier.toString(19));
        assertEquals("forty", stringifier.toString(40));
        assertEquals("fortytwo", stringifier.toString(42));
        assertEquals("ninetynine", stringifier.toString(99));
    }

    @Test
    public void putsANewlineAfterTheTensWord() {
        assertEquals("", stringifier.toStringWithNewlines(0));
        assertEquals("fifteen", stringifier.toStringWithNewlines(15));
        // A round ten keeps its trailing newline even with no units word after it. Teens stay on
        // one line.
        assertEquals("forty\n", stringifier.toStringWithNewlines(40));
        assertEquals("forty\ntwo", stringifier.toStringWithNewlines(42));
    }
}
