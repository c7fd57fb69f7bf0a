package vn.com.telremex.utils;

import org.w3c.dom.Document;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** XML parsing helper. */
public class XmlUtils {

	/** Parses the stream into a DOM document; throws on bad XML. */
	public static Document convertToDocument(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}
}
