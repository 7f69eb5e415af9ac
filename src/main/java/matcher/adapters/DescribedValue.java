/*
 * Wraps a single value so that it can be handed to anything that expects a Describable.
 */
package matcher.adapters;

import app.describe.Describable;
import app.describe.Description;

public class DescribedValue<T> implements Describable {
    
    /**
     * the value
     */
    private T value;

    /**
     * @param value the value to describe
     */
    public DescribedValue(T value) {
        this.value = value;
    }

    @Override
    public void describeTo(Description description) {
        // The raw value is passed to appendValue, which decides how to render it.
        description.appendValue(value);
    }

}
