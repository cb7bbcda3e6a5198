/*
 * Stand-in for the phone's Expat XML parser behind android.util.Xml.parse, which Robolectric
 * lacks on this machine (its native half is missing). The JDK's SAX parser does the same work,
 * namespace-aware as Android's is, so android.sax handlers see local names.
 */
package phone;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

@Implements(Xml.class)
public class ShadowXml
{
	@Implementation
	public static void parse(String xml, ContentHandler handler) throws SAXException
	{
		try
		{
			parse(new InputSource(new StringReader(xml)), handler);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Implementation
	public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException
	{
		InputSource source = new InputSource(in);
		source.setEncoding(encoding.name().replace('_', '-'));
		parse(source, handler);
	}

	static void parse(InputSource source, ContentHandler handler) throws IOException, SAXException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}
}
