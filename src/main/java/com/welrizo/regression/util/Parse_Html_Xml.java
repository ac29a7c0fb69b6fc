package com.welrizo.regression.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class Parse_Html_Xml {

	/**
	 * Parses with the XML parser, so tag and attribute case, the XML declaration and the DOCTYPE
	 * are kept, and document.html() gives the content back as XML.
	 */
	public static Document XML(String content) {
		return Jsoup.parse(content, "", Parser.xmlParser());
	}
}
