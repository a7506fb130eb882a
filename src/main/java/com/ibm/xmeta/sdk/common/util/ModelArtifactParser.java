/*
 * Reads a model archive's catalog XML with SAX and builds a map from each artifact's fileRef to a
 * model artifact that carries its name, file type, content type, description and bare file name.
 * parse resets the map and error flag, then runs the parser with this object as the handler.
 * startElement fills those fields as the elements stream past, and isConvertedDeployment reports
 * the model element's flag after parsing. Because the results live in fields, one instance must
 * not parse two streams at the same time.
 */
package com.ibm.xmeta.sdk.common.util;

import com.ibm.xmeta.exception.InvalidArchiveCatalogException;
import com.ibm.xmeta.exception.ModelArchiveIOException;
import com.ibm.xmeta.exception.ModelArchiveParserException;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelArtifactParser extends DefaultHandler {
    /**
     * Holds fileRef strings as keys and artifacts as values, and each call to parse replaces it.
     */
    private HashMap catalog_;
    private File tempDir_;
    /**
     * Parsing carries on after a bad entry, so the whole document is read before parse throws.
     */
    private boolean invalidArtifactXML_;
    /**
     * parse does not reset this flag, so it keeps the last value set by a model element that this
     * instance has seen.
     */
    private boolean convertedDeployment_;

    public boolean isConvertedDeployment() {
        return convertedDeployment_;
    }

    public HashMap parse(InputStream in) throws ModelArchiveIOException, ModelArchiveParserException, InvalidArchiveCatalogException {
        catalog_ = new HashMap();
        invalidArtifactXML_ = false;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Validation is off, so the catalog does not need to declare a DTD.
            factory.setFeature("http://xml.org/sax/features/validation", false); // NOI18N
            // do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); // NOI18N
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); // NOI18N
            SAXParser parser = factory.newSAXParser();
            parser.parse(in, this);

            // The check runs after the whole document is parsed, so a single entry without a name
            // or fileRef fails the call and the map is not returned.
            if (invalidArtifactXML_) {
                throw new InvalidArchiveCatalogException();
            }
        } catch (ParserConfigurationException e) {
            throw new ModelArchiveParserException(e);
        } catch (SAXException e) {
            throw new ModelArchiveParserException(e);
        } catch (IOException e) {
            throw new ModelArchiveIOException(e);
        } finally {
            // Runs on every path, including the invalid-catalog throw, and swallows close errors
            // so they cannot replace the real outcome.
            try {
                in.close();
            } catch (IOException e) {
            }
        }

        return catalog_;
    }

    // SAX2 DefaultHandler methods
    public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
        // If it is the model node, then check if it has convertedDeployment
        // attribute
        if (qName.equals("model")) {
            String convertedDeploymentValue = attr.getValue("convertedDeployment");
            // Only the exact string "true" sets the flag, while a missing attribute or any other
            // value gives false.
            convertedDeployment_ = "true".equals(convertedDeploymentValue); // NOI18N
        } else if (qName.equals("artifact")) {
            // For each of the archive file entries, put it in a hash map
            // to allow direct lookup by file reference.
            String name = attr.getValue("name"); // NOI18N
            String fileRef = attr.getValue("fileRef"); // NOI18N
            String fileType = attr.getValue("fileType"); // NOI18N
            String contentType = attr.getValue("contentType"); // NOI18N
            String description = attr.getValue("description"); // NOI18N

            if (name == null || fileRef == null) {
                invalidArtifactXML_ = true;
            } else {
                String fileName = fileRef;
                // For example, fileRef "models/a/b.xml" yields "b.xml", and a fileRef with no
                // slash is kept whole.
                int spos = fileName.lastIndexOf('/');
                if (spos != -1) {
                    fileName = fileName.substring(spos + 1);
                }
                // A repeated fileRef replaces the earlier entry. Each artifact is created with no
                // content bytes.
                catalog_.put(fileRef, InternalModelArtifactFactory.createModelArtifact(null, name, fileType, contentType, description, fileName, (byte[]) null));
            }
        }
    }
}
