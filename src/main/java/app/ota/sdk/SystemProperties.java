package app.ota.sdk;

/**
 * Reads Android system properties (a hidden platform API, reached by reflection).
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    /**
     * The property's value, or def when it is unset or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
            // An empty value counts as unset, so def comes back instead of "".
            return value == null || "".equals(value) ? def : (String) value;
        } catch (Exception e) {
            // Any reflection failure also falls back to def.
            return def;
        }
    }
}
