/*
 * Checks XmlDocument. It loads from a stream or a file path, and SelectSingleNode and SelectNodes
 * take XPath expressions. An expression that does not parse gives null from both. A valid
 * expression with no match gives null from SelectSingleNode but an empty list from SelectNodes.
 */
package com.evravo.eyesrelax.tools;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class XmlDocumentTest {

    /**
     * Two step elements, with kind "close" and then "wink", so an index and an attribute can be
     * selected.
     */
    private static final String XML = "<plan><version>1.2</version><step kind=\"close\"/><step kind=\"wink\"/></plan>";

    @Test
    public void loadsFromAStreamOrAFileAndSelects() throws Exception {
        XmlDocument stream = new XmlDocument();
        stream.Load(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        assertEquals("1.2", stream.SelectSingleNode("/plan/version").getTextContent());
        assertEquals(2, stream.SelectNodes("/plan/step").getLength());

        File file = File.createTempFile("plan", ".xml");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        XmlDocument fromFile = new XmlDocument();
        fromFile.Load(file.getPath());
        // Selects the kind attribute of the second step. An attribute node's value is its text,
        // "wink".
        assertEquals("wink", fromFile.SelectSingleNode("//step[2]/@kind").getNodeValue());
    }

    @Test
    public void aBadExpressionGivesNullAndNoMatchGivesNullOrEmpty() {
        XmlDocument doc = new XmlDocument();
        doc.Load(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        // "/plan/[" is not a valid XPath expression. Both methods return null instead of throwing.
        assertNull(doc.SelectSingleNode("/plan/["));
        assertNull(doc.SelectNodes("/plan/["));
        assertNull(doc.SelectSingleNode("/plan/missing"));
        // A valid expression with no match gives an empty list, not null.
        assertEquals(0, doc.SelectNodes("/plan/missing").getLength());
    }
}
