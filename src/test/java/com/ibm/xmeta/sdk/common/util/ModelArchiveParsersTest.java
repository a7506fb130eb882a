/*
 * Exercises three archive helpers: the catalog parser that turns artifact entries into a map of
 * model artifacts, the Ecore parser that pulls a package's name and namespace URI, and the
 * directory utilities used when unpacking. Each parser test reads XML from an in-memory UTF-8
 * stream. Only the last test touches disk, under a temporary root that JUnit supplies and removes
 * afterwards.
 */
package com.ibm.xmeta.sdk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xmeta.exception.InvalidArchiveCatalogException;
import com.ibm.xmeta.exception.ModelArchiveParserException;
import com.ibm.xmeta.sdk.common.ModelArtifact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelArchiveParsersTest {

    /**
     * Wraps literal XML as a UTF-8 byte stream so each parser call reads exactly the given text.
     */
    private static InputStream xml(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void parsesCatalogArtifactsByFileReference() throws Exception {
        ModelArtifactParser parser = new ModelArtifactParser();
        // The returned map is keyed by each artifact's fileRef, not its name, so the lookups below
        // use "models/core/core.ecore" and "icons.zip".
        HashMap catalog = parser.parse(xml("<catalog><model convertedDeployment=\"true\"/>"
                + "<artifact name=\"Core\" fileRef=\"models/core/core.ecore\" fileType=\"ecore\" contentType=\"text/xml\" description=\"d\"/>"
                + "<artifact name=\"Icons\" fileRef=\"icons.zip\"/></catalog>"));

        assertTrue(parser.isConvertedDeployment());
        assertEquals(2, catalog.size());
        ModelArtifact core = (ModelArtifact) catalog.get("models/core/core.ecore");
        assertEquals("Core", core.getName());
        // The file name is the last path segment of fileRef: "models/core/core.ecore" yields
        // "core.ecore".
        assertEquals("core.ecore", core.getFileName());
        assertEquals("ecore", core.getFileType());
        assertEquals("text/xml", core.getFileContentType());
        assertEquals("d", core.getDescription());
        // A catalog entry carries no namespace URI, so it stays null.
        assertNull(core.getModelNSUri());
        assertEquals("icons.zip", ((ModelArtifact) catalog.get("icons.zip")).getFileName());

        // The same parser is reused, so the flag is recomputed on each parse and matched
        // case-sensitively: "TRUE" is not "true" and reads as false.
        parser.parse(xml("<catalog><model convertedDeployment=\"TRUE\"/></catalog>"));
        assertFalse(parser.isConvertedDeployment());
    }

    @Test
    void invalidCatalogsAreRejected() {
        ModelArtifactParser parser = new ModelArtifactParser();
        // The first artifact is valid, but the second lacks fileRef, and that alone rejects the
        // whole catalog.
        InvalidArchiveCatalogException missing = assertThrows(InvalidArchiveCatalogException.class,
                () -> parser.parse(xml("<catalog><artifact name=\"a\" fileRef=\"a.xml\"/><artifact name=\"b\"/></catalog>")));
        assertTrue(missing.getMessage().contains("catalog is invalid"));
        // A missing name is rejected the same way as a missing fileRef.
        assertThrows(InvalidArchiveCatalogException.class,
                () -> parser.parse(xml("<catalog><artifact fileRef=\"a.xml\"/></catalog>")));

        // The unclosed artifact element makes the XML itself malformed. That raises the general
        // parser exception, which wraps the XML error and copies the cause's text into its
        // message.
        ModelArchiveParserException malformed = assertThrows(ModelArchiveParserException.class,
                () -> parser.parse(xml("<catalog><artifact name=\"a\"></catalog>")));
        assertNotNull(malformed.getCause());
        assertTrue(malformed.getMessage().contains(malformed.getCause().toString()));
    }

    @Test
    void readsEcorePackageNameAndNsUri() throws Exception {
        HashMap info = new ModelEcoreParser().parse(xml("<?xml version=\"1.0\"?>"
                + "<ecore:EPackage xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\" name=\"shop\" nsURI=\"http:///shop.ecore\" nsPrefix=\"shop\">"
                + "<eClassifiers name=\"Item\"/></ecore:EPackage>"));
        assertEquals("shop", info.get(ModelEcoreParser.NAME_KEY));
        assertEquals("http:///shop.ecore", info.get(ModelEcoreParser.NSURI_KEY));
        // Without the Ecore namespace prefix the root element is not recognised, so the map comes
        // back empty instead of the parse failing.
        assertTrue(new ModelEcoreParser().parse(xml("<EPackage name=\"x\"/>")).isEmpty());
        // Truncated XML fails the parse rather than returning an empty map.
        assertThrows(ModelArchiveParserException.class, () -> new ModelEcoreParser().parse(xml("<ecore:EPackage")));
    }

    @Test
    void archiveUtilsMakeCopyAndPurgeDirectories(@TempDir Path root) throws Exception {
        // The directory is created directly under the given root, and the description text is
        // written into description.txt.
        File temp = ArchiveUtils.getTempDirectory(root.toFile(), "unpacked archive");
        assertTrue(temp.isDirectory());
        assertEquals(root.toFile(), temp.getParentFile());
        assertEquals("unpacked archive", Files.readString(new File(temp, "description.txt").toPath()));

        // 3000 zero bytes with a 7 in the last slot check both the returned count and that the
        // final byte reaches the output.
        byte[] data = new byte[3000];
        data[2999] = 7;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(3000, ArchiveUtils.copyStream(new ByteArrayInputStream(data), out));
        assertEquals(7, out.toByteArray()[2999]);

        File sub = new File(temp, "sub");
        sub.mkdir();
        Files.write(new File(sub, "f.bin").toPath(), data);
        // Purging removes nested subdirectories and their files but leaves the directory itself in
        // place.
        ArchiveUtils.purgeDirectory(temp);
        assertTrue(temp.isDirectory());
        assertEquals(0, temp.listFiles().length);
    }
}
