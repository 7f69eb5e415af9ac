package com.huawei.esimsubscriptionsdk.util.xml;

/**
 * Reads the open method of each supported card, which the support-card list holds beside its
 * support information.
 */
public class EsimOpenMethodParser extends SimInfoParser {
}
