package com.huawei.esimsubscriptionsdk.util.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cydaza.outsapp.R;
import com.huawei.esimsubscriptionsdk.callback.ResponseListener;
import com.huawei.esimsubscriptionsdk.util.card.SupportCardInfo;
import com.huawei.esimsubscriptionsdk.utils.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads res/xml/esim_support_card.xml, one card element per supported MCCMNC with its support
 * information and open method, and reports the list (or -1 when the file cannot be read).
 */
public class SimInfoParser {

    public void parse(Context context, ResponseListener listener) {
        List<SupportCardInfo> cards = new ArrayList<>();
        // Try-with-resources closes the parser on every path, including the failure return.
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.esim_support_card)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only card elements count, and other tags are skipped. A missing attribute is
                // stored as null.
                if (event == XmlPullParser.START_TAG && "card".equals(parser.getName())) {
                    cards.add(new SupportCardInfo(parser.getAttributeValue(null, "mccmnc"),
                            parser.getAttributeValue(null, "supportInfo"), parser.getAttributeValue(null, "openMethod")));
                }
            }
        } catch (Exception e) {
            // Any failure discards the cards read so far. The listener gets -1 and null, never a
            // partial list.
            Logger.error("SimInfoParser", "read support card list failed");
            listener.onResponse(-1, null);
            return;
        }
        // A file with no card elements still reports status 0, with an empty list.
        listener.onResponse(0, cards);
    }
}
