/*
 * Adapts any Java array, whether its elements are objects or primitives, to an Iterator<Object> by
 * reading elements through reflection.
 */
package matcher.adapters;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ArrayIterator implements Iterator<Object> {
    
    private int index = 0;

    private final Object array;

    public ArrayIterator(Object array) {
        // A null argument fails here with a NullPointerException before the array check.
        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("not an array");
        }
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < Array.getLength(this.array);
    }

    @Override
    public Object next() {
        // There is no bounds check: past the end, Array.get throws ArrayIndexOutOfBoundsException;
        // primitive elements come back boxed.
        return Array.get(array, index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("cannot remove items from an array");
    }

}
