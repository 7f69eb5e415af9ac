/*
 * Builds a text description by routing every append through two abstract sinks, appendChar and
 * appendRaw, which a subclass supplies. appendValue chooses a rendering by runtime type: quoted
 * and escaped text for strings and chars, angle brackets with a suffix for some boxed numbers, a
 * bracketed list for arrays, and angle brackets around String.valueOf for anything else. Arrays go
 * through appendIterable and appendList, which hand each element to appendDescriptionOf as a
 * Describable. Each append method returns this, so calls can be chained.
 */
package app.describe;

import java.util.Iterator;
import matcher.adapters.ArrayIterator;
import matcher.adapters.DescribedIterator;

public abstract class AbstractDescription implements Description {
    protected abstract void appendChar(char c);

    protected abstract void appendRaw(String str);

    @Override
    public Description appendText(String text) {
        appendRaw(text);
        return this;
    }

    @Override
    public Description appendDescriptionOf(Describable describable) {
        describable.describeTo(this);
        return this;
    }

    // Strings and chars are quoted; Short, Long and Float values get a type suffix.
    @Override
    public Description appendValue(Object value) {
        if (value == null) {
            appendRaw("null");
        } else if (value instanceof String) {
            appendQuoted((String) value);
        } else if (value instanceof Character) {
            appendChar('\"');
            appendEscapedChar(((Character) value).charValue());
            appendChar('\"');
        } else if (value instanceof Short) {
            appendChar('<');
            appendRaw(toSafeString(value));
            appendRaw("s>");
        } else if (value instanceof Long) {
            appendChar('<');
            appendRaw(toSafeString(value));
            appendRaw("L>");
        } else if (value instanceof Float) {
            appendChar('<');
            appendRaw(toSafeString(value));
            appendRaw("F>");
        } else if (value.getClass().isArray()) {
            // An empty array still gets its brackets, "[]", because appendList writes start and
            // end even when there are no elements.
            appendIterable("[", ", ", "]", new ArrayIterator(value));
        } else {
            appendChar('<');
            appendRaw(toSafeString(value));
            appendChar('>');
        }
        return this;
    }

    private <T> Description appendIterable(String start, String separator, String end, Iterator<T> iterator) {
        appendList(start, separator, end, new DescribedIterator(iterator));
        return this;
    }

    private Description appendList(String start, String separator, String end, Iterator<? extends Describable> iterator) {
        appendRaw(start);
        // separate is false for the first element, so separators go only between items: three
        // items get two separators.
        boolean separate = false;
        while (iterator.hasNext()) {
            if (separate) {
                appendRaw(separator);
            }
            appendDescriptionOf(iterator.next());
            separate = true;
        }
        appendRaw(end);
        return this;
    }

    private void appendQuoted(String quoted) {
        appendChar('\"');
        for (int i = 0; i < quoted.length(); i++) {
            appendEscapedChar(quoted.charAt(i));
        }
        appendChar('\"');
    }

    private void appendEscapedChar(char c) {
        // The cases are char codes 9 tab, 10 newline, 13 carriage return and 34 double quote; any
        // other char, a backslash included, is written unchanged.
        switch (c) {
            case 9:
                appendRaw("\\t");
                return;
            case 10:
                appendRaw("\\n");
                return;
            case 13:
                appendRaw("\\r");
                return;
            case 34:
                appendRaw("\\\"");
                return;
            default:
                appendChar(c);
                return;
        }
    }

    /**
     * item is never null here because appendValue handles null first; if the object's toString
     * throws, the result is the class name, "@" and the hex hash code.
     */
    private String toSafeString(Object item) {
        try {
            return String.valueOf(item);
        } catch (Exception e) {
            return item.getClass().getName() + "@" + Integer.toHexString(item.hashCode());
        }
    }
}
