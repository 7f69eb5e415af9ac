package com.huawei.esimsubscriptionsdk;

import com.huawei.esimsubscriptionsdk.multisim.MultiSimManager;
import com.huawei.esimsubscriptionsdk.utils.Utils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The eSIM module keeps process-wide state in statics, which a new process starts without; the
 * tests of one class share a process, so each test starts from that state again.
 */
final class EsimStatics {
    private EsimStatics() {
    }

    /**
     * Each field gets its default again, so the next test builds MultiSimManager anew and sees no
     * earlier callbacks or phone number.
     */
    static void reset() throws ReflectiveOperationException {
        set(MultiSimManager.class, "instance", null);
        ((Map<?, ?>) get(MultiSimManager.class, "callbackMap")).clear();
        set(MultiSimManager.class, "phoneNumber", null);
        set(Utils.class, "lastClickTime", 0L);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }
}
