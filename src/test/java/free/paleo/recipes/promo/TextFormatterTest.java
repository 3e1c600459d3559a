/*
 * Checks TextFormatter on its own. format collapses runs of white space and trims the ends.
 * formatLines keeps line breaks but drops blank lines. Both return null for null.
 */
package free.paleo.recipes.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextFormatterTest {

    @Test
    public void formatFoldsWhiteSpaceAndKeepsNull() {
        // Tab, newline and double spaces each collapse to one space.
        assertEquals("Grilled salmon with asparagus", TextFormatter.format("  Grilled \t salmon\nwith  asparagus "));
        assertNull(TextFormatter.format(null));
    }

    @Test
    public void formatLinesKeepsLineBreaksAndDropsBlankLines() {
        // A line of only spaces counts as blank and is dropped.
        assertEquals("Serve warm.\nKeeps a day.", TextFormatter.formatLines(" Serve  warm. \n\n  \nKeeps a day.\n"));
        assertNull(TextFormatter.formatLines(null));
    }
}
