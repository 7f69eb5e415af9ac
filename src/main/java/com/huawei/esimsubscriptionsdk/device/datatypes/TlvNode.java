package com.huawei.esimsubscriptionsdk.device.datatypes;

import com.huawei.esimsubscriptionsdk.multisim.Guard;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a Tlv tree node. Each node contains TlvField entries and/or children nodes.
 */
public class TlvNode {
    /**
     * Mutable lists are handed out by the getters, so callers add entries and children directly.
     */
    private List<TlvField> entries = new ArrayList<TlvField>(10);
    private List<TlvNode> children = new ArrayList<TlvNode>(10);

    public List<TlvNode> getChildren() {
        List<TlvNode> result = children;
        Guard.check(result);
        return result;
    }

    public List<TlvField> getEntries() {
        List<TlvField> result = entries;
        Guard.check(result);
        return result;
    }
}
