/*
 * Rewrites a configuration XML file into a simpler form in which each Parameter or ParameterSet
 * element becomes an element named after its name attribute. SAX events drive the rewrite:
 * startElement writes the opening tag and pushes the name on a stack, and endElement pops it to
 * write the matching close tag. The stack depth sets the four-space indentation. Only
 * configuration_file, Parameter and ParameterSet produce tags; any other element is skipped.
 */
package com.fensaro.ctfclient.config;

import com.fensaro.ctfclient.tools.util.xml.ConfigConstants;

import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ConfigCTFClientSAXHandler extends DefaultHandler implements ConfigConstants {
	private final static String STR_OPEN_CLOSE_TAG = "</",
								STR_OPEN_OPEN_TAG  = "<",
								STR_CLOSE_OPEN_TAG = ">",
								ATTR_NAME          = "name",
								TAB_SPACE          = "    ";

	private StringBuilder xmlOutput,
						  elementValue;
	private Stack<String> elementsStack;

	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text node in several calls, so chunks are appended; the buffer is
		// reset at each Parameter or ParameterSet start.
		if( this.elementValue  == null ){
			this.elementValue = new StringBuilder();
		}
		this.elementValue.append( ch, start, length );
	}
	public void startDocument() {
		this.xmlOutput    = new StringBuilder();
		this.elementsStack = new Stack<String>();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		for( int i = 0; i < this.elementsStack.size(); i++ ){
			this.xmlOutput.append( TAB_SPACE );
		}

		switch( qName ){
			case "Parameter" :
			case "ParameterSet" : {
				this.elementValue = new StringBuilder();
				// For <ParameterSet name="A"><Parameter name="B">x</Parameter></ParameterSet>
				// inside configuration_file, this writes four spaces and <A>, then eight spaces
				// and <B>; the value x then follows on the next line, unindented, directly before
				// </B>.
				this.xmlOutput.append( STR_OPEN_OPEN_TAG ).append( attributes.getValue(ATTR_NAME) ).append( STR_CLOSE_OPEN_TAG ).append( System.lineSeparator() );
				this.elementsStack.push( attributes.getValue(ATTR_NAME) );
				break;
			}
			case "configuration_file" : {
				this.xmlOutput.append( STR_OPEN_OPEN_TAG ).append( qName ).append( STR_CLOSE_OPEN_TAG ).append( System.lineSeparator() );
				this.elementsStack.push( qName );
				break;
			}
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if( !qName.equals( "Parameter" ) && !qName.equals( "ParameterSet" ) && !qName.equals( "configuration_file" ) ){
			return;
		}
		if( qName.equals( "Parameter" ) ){
			// Whitespace-only text is dropped, but non-blank text is written untrimmed, including
			// surrounding spaces and line breaks.
			if( this.elementValue.toString().trim().length() > 0 ){
				this.xmlOutput.append( this.elementValue );
			}
		}else{
			for( int i = 0; i < this.elementsStack.size() - 1; i++ ){
				this.xmlOutput.append( TAB_SPACE );
			}
		}
		
		if( this.elementsStack.size() > 0 ){
			this.xmlOutput.append( STR_OPEN_CLOSE_TAG ).append( this.elementsStack.pop() ).append( STR_CLOSE_OPEN_TAG ).append( System.lineSeparator() );
		}
	}

	public String getXmlOutput() {
		return xmlOutput.toString();
	}

	public static String parseAndOutputNewXML(String fileFullPath) {
		SAXParserFactory factory = SAXParserFactory.newInstance();

		try {
			// entidades externas desabilitadas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser saxParser = factory.newSAXParser();
			ConfigCTFClientSAXHandler handler = new ConfigCTFClientSAXHandler();
			saxParser.parse( fileFullPath, handler );
			return handler.getXmlOutput();

		} catch (ParserConfigurationException | SAXException | IOException e) {
			// Any parse or I/O failure is printed and the method returns null instead of throwing,
			// so callers must check for null.
			e.printStackTrace();
		}
		
		return null;
	}

	public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
		String fileFullPath = "..\\build\\bin\\configCTFClient.xml";
		
		System.out.println( parseAndOutputNewXML( fileFullPath ) );
	}
}
