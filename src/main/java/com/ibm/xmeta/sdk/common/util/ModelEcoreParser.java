/*
 * Scans an Ecore XML document with SAX and collects the name and nsURI attributes of
 * ecore:EPackage elements into a map. parse creates a fresh map, runs the parser with this
 * handler, and returns the map that startElement filled while elements arrived.
 */
package com.ibm.xmeta.sdk.common.util;

import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.exception.ModelArchiveParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelEcoreParser extends DefaultHandler {
    /**
     * Each constant is both the attribute name that is read and the map key that is returned.
     */
    public static final String NAME_KEY   = "name";
    public static final String NSURI_KEY  = "nsURI";

    private HashMap metainfo_;

    public ModelEcoreParser() {
        super();
    }

    public HashMap parse(InputStream in) throws ModelArchiveIOException, ModelArchiveParserException {
        // A new map on every call keeps values from a previous stream out of the result.
        metainfo_ = new HashMap();

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Validation is off, so the document is not checked against any DTD it declares.
            factory.setFeature("http://xml.org/sax/features/validation", false); // NOI18N
            // do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); // NOI18N
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); // NOI18N
            SAXParser parser = factory.newSAXParser();
            // This method does not close in, so closing it is left to the caller.
            parser.parse(in, this);

        } catch (ParserConfigurationException e) {
            throw new ModelArchiveParserException(e);
        } catch (SAXException e) {
            throw new ModelArchiveParserException(e);
        } catch (IOException e) {
            throw new ModelArchiveIOException(e);
        }

        return metainfo_;
    }

    // SAX2 DefaultHandler methods
    public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
        // The match is on the literal qualified name, so an Ecore package written with a different
        // namespace prefix is not picked up. When several EPackage elements appear, the later ones
        // overwrite the earlier values.
        if ("ecore:EPackage".equals(qName)) {
            String value = attr.getValue(NAME_KEY);
            // A missing attribute leaves any value from an earlier EPackage in place.
            if (null != value) {
                metainfo_.put(NAME_KEY, value);
            }

            value = attr.getValue(NSURI_KEY);
            if (null != value) {
                metainfo_.put(NSURI_KEY, value);
            }
        }
    }
}
