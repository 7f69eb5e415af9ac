/*
 * Wraps an iterator so that each element it yields is exposed as a Describable, by way of
 * DescribedValue.
 */
package matcher.adapters;

import app.describe.Describable;

import java.util.Iterator;

public class DescribedIterator<T> implements Iterator<Describable> {

    /**
     * the iterator
     */
    private Iterator<T> iterator;

    /**
     * @param iterator to adapt
     */
    public DescribedIterator(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public void remove() {
        iterator.remove();
    }

    @Override
    public Describable next() {
        // A new wrapper is built on each call, so calling next twice on the same position is never
        // possible and wrappers are never shared.
        return new DescribedValue<T>(iterator.next());
    }

}
