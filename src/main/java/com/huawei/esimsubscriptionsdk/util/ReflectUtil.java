/*
 * Calls methods of a platform telephony class by reflection, so this code still runs where that
 * class is absent. The checked reflection exceptions are logged and reported as false. Each call
 * looks the class up by name, builds an instance with its no-argument constructor, finds the
 * declared method by name and parameter type and invokes it; only a Boolean result is passed
 * through. setField is a generic helper that writes a field, optionally walking up the class
 * chain.
 */
package com.huawei.esimsubscriptionsdk.util;

import java.lang.reflect.Field;

import com.huawei.esimsubscriptionsdk.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射Util.
 */
public class ReflectUtil {
    private static final String REFLECT_UTIL = "ReflectUtil";

    private static final String HW_TELEPHONY_MANAGER = "android.telephony.HwTelephonyManager";

    private static final String SET_ACCESSORY_DEVICE_TETHERING = "setAccessoryDeviceTethering";

    private static final String IS_IMS_REGISTERED = "isImsRegistered";

    /**
     * MultiSim: 设置可穿戴设备网络共享.
     *
     * @param value true表示可穿戴设备网络共享；false表示关闭可穿戴设备网络共享
     * @return 是否设置成功
     */
    public static boolean setAccessoryDeviceTethering(boolean value) {
        try {
            // The class is looked up on each call; where it does not exist, ClassNotFoundException
            // ends in false.
            Class<?> handledClass = Class.forName(HW_TELEPHONY_MANAGER);
            // newInstance needs an accessible no-argument constructor; otherwise
            // InstantiationException or IllegalAccessException ends in false.
            Object object = handledClass.newInstance();
            // getDeclaredMethod finds a method of any visibility declared by this class itself,
            // not an inherited one; setAccessible below lets a non-public one be invoked.
            Method method = handledClass.getDeclaredMethod(SET_ACCESSORY_DEVICE_TETHERING, boolean.class);
            method.setAccessible(true);
            Object result = method.invoke(object, value);
            Logger.debug(REFLECT_UTIL, "setAccessoryDeviceTethering successed");
            // A null or non-Boolean result counts as false.
            return result instanceof Boolean ? (Boolean) result : false;
        } catch (ClassNotFoundException e) {
            Logger.error(REFLECT_UTIL, "setAccessoryDeviceTethering ClassNotFoundException");
        } catch (IllegalAccessException e) {
            Logger.error(REFLECT_UTIL, "setAccessoryDeviceTethering IllegalAccessException");
        } catch (InvocationTargetException e) {
            Logger.error(REFLECT_UTIL, "setAccessoryDeviceTethering InvocationTargetException");
        } catch (InstantiationException e) {
            Logger.error(REFLECT_UTIL, "setAccessoryDeviceTethering InstantiationException");
        } catch (NoSuchMethodException e) {
            Logger.error(REFLECT_UTIL, "setAccessoryDeviceTethering NoSuchMethodException");
        }

        return false;
    }

    /**
     * 检查指定slot上，是否已经注册了IMS.
     *
     * @param slotId slot id
     * @return 是否注册了IMS
     */
    public static boolean isImsRegistered(int slotId) {
        try {
            Class<?> handledClass = Class.forName(HW_TELEPHONY_MANAGER);
            Object object = handledClass.newInstance();
            Method method = handledClass.getDeclaredMethod(IS_IMS_REGISTERED, int.class);
            method.setAccessible(true);
            // slotId is boxed to Integer for invoke and unboxed again to match the int parameter.
            Object result = method.invoke(object, slotId);
            Logger.debug(REFLECT_UTIL, IS_IMS_REGISTERED);
            return result instanceof Boolean ? (Boolean) result : false;
        } catch (ClassNotFoundException e) {
            Logger.error(REFLECT_UTIL, "isImsRegistered ClassNotFoundException");
        } catch (IllegalAccessException e) {
            Logger.error(REFLECT_UTIL, "isImsRegistered IllegalAccessException");
        } catch (InstantiationException e) {
            Logger.error(REFLECT_UTIL, "isImsRegistered InstantiationException");
        } catch (NoSuchMethodException e) {
            Logger.error(REFLECT_UTIL, "isImsRegistered NoSuchMethodException");
        } catch (InvocationTargetException e) {
            Logger.error(REFLECT_UTIL, "isImsRegistered InvocationTargetException");
        }

        return false;
    }

    /**
     * Sets a field of the object, looked up in its class and, when asked, its superclasses.
     * Returns false when there is no such field or it cannot be set.
     */
    public static boolean setField(String fieldName, Object target, Object value, boolean searchSuperclasses) {
        // A null target throws instead of returning false.
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        // With searchSuperclasses false the loop checks only the runtime class; with true it
        // climbs to Object and stops when getSuperclass returns null. E.g. for a field declared in
        // B, the parent of C, on a C instance: C throws NoSuchFieldException, then B's field is
        // set.
        for (Class<?> type = target.getClass(); type != null; type = searchSuperclasses ? type.getSuperclass() : null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                // A value of the wrong type makes set throw IllegalArgumentException, which is
                // caught below as a RuntimeException.
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Any failure other than a missing field ends the search at once, without trying
                // superclasses.
                return false;
            }
        }
        // Reached when no searched class declares the field.
        return false;
    }
}
