/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.huawei.esimsubscriptionsdk.device.datatypes;

class TlvMarker {

}
