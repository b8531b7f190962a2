package com.atlassian.inception;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Path and file helpers shared by the installer scripts and the other helper classes.
 */
public class InstallerUtils {

    /**
     * True when child is parent or lies beneath it, compared on normalised absolute paths, so
     * /opt/app2 is not beneath /opt/app.
     */
    public static boolean isSubDir(String parent, String child) {
        // Path.startsWith compares whole name elements, not characters, so /opt/app2 does not
        // start with /opt/app but /opt/app/home does.
        return normalised(child).startsWith(normalised(parent));
    }

    private static Path normalised(String path) {
        // Relative paths resolve against the working directory, and normalize drops "..", so
        // /opt/app/data/../home becomes /opt/app/home.
        return new File(path).toPath().toAbsolutePath().normalize();
    }

    /**
     * The first element of that name in an XML file, such as the Resource of a Tomcat server.xml,
     * or null when there is none.
     */
    static Element firstElement(File xmlFile, String tagName) throws IOException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlFile);
            // NodeList.item returns null for an index past the end, which is how a missing element
            // becomes null.
            return (Element) document.getElementsByTagName(tagName).item(0);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Cannot read " + xmlFile + ": " + e.getMessage(), e);
        }
    }
}
