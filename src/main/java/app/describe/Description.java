/*
 * Defines a chainable sink for describing objects, plus NONE, a shared instance that discards
 * every append and prints as an empty string.
 */
package app.describe;

public interface Description {
    public static final Description NONE = new NullDescription();

    /**
     * appendDescriptionOf ignores its argument, so describeTo is never invoked on a Describable
     * passed to NONE.
     */
    final class NullDescription implements Description {
        @Override
        public Description appendDescriptionOf(Describable describable) {
            return this;
        }

        @Override
        public Description appendValue(Object value) {
            return this;
        }

        @Override
        public Description appendText(String text) {
            return this;
        }

        @Override
        public String toString() {
            return "";
        }
    }

    Description appendDescriptionOf(Describable describable);

    Description appendText(String str);

    Description appendValue(Object obj);
}
