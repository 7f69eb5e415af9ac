package app.describe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbstractDescriptionTest {

    /** A caller's description, as the library expects it to be subclassed. */
    static class StringDescription extends AbstractDescription {
        /**
         * Collects everything the description writes, so a test can read it back whole.
         */
        final StringBuilder out = new StringBuilder();

        @Override
        protected void appendChar(char c) {
            out.append(c);
        }

        @Override
        protected void appendRaw(String str) {
            out.append(str);
        }
    }

    private static String describe(Object value) {
        StringDescription description = new StringDescription();
        description.appendValue(value);
        return description.out.toString();
    }

    @Test
    public void valuesAreQuotedSuffixedAndListed() {
        // Strings and chars are quoted, with quotes, tabs and line breaks escaped.
        assertEquals("\"a\\\"b\\tc\\n\"", describe("a\"b\tc\n"));
        assertEquals("\"\\r\"", describe('\r'));
        // Other values go in angle brackets. Numbers get a type suffix: L for long, s for short, F
        // for float, none for int.
        assertEquals("<5L>", describe(5L));
        assertEquals("<5s>", describe((short) 5));
        assertEquals("<2.5F>", describe(2.5f));
        assertEquals("<7>", describe(7));
        assertEquals("null", describe(null));
        // Arrays, primitive ones too, list each element as it would be described alone. Null stays
        // bare.
        assertEquals("[<1>, \"x\", null]", describe(new Object[]{1, "x", null}));
        assertEquals("[<1L>, <2L>]", describe(new long[]{1, 2}));
        assertEquals("[]", describe(new int[0]));
    }
}
