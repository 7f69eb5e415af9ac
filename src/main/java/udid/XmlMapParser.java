package udid;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a SharedPreferences-style file, &lt;map&gt;&lt;string name="K"&gt;V&lt;/string&gt;...&lt;/map&gt;,
 * into a map of its string entries.
 */
class XmlMapParser {

	static HashMap<String, String> parse(InputStream in) throws XmlPullParserException, IOException {
		HashMap<String, String> map = new HashMap<>();
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take it from the XML declaration.
		parser.setInput(in, null);
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Only <string> entries are read. Other typed entries, and a <string> without a name,
			// are skipped.
			if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
				String name = parser.getAttributeValue(null, "name");
				if (name != null) {
					// nextText() leaves the parser on the closing tag. A repeated name keeps the
					// last value.
					map.put(name, parser.nextText());
				}
			}
		}
		return map;
	}
}
