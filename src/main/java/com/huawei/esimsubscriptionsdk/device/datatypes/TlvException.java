/*
 * Declares a checked exception with no fields or constructors beyond the default one.
 */
package com.huawei.esimsubscriptionsdk.device.datatypes;

public class TlvException extends Exception {
}
