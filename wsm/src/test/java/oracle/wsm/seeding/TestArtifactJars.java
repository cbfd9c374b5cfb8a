package oracle.wsm.seeding;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the small artifact jars of the tests.
 */
public class TestArtifactJars {

    public static String policy(String name, String attributes) {
        // attributes is spliced in as raw XML, so callers pass complete attribute text with its
        // own quotes.
        return "<wsp:Policy xmlns:wsp='http://www.w3.org/ns/ws-policy' xmlns:orawsp='http://schemas.oracle.com/ws/2006/01/policy'"
            + " Name='" + name + "' " + attributes + "><wsp:All/></wsp:Policy>";
    }

    /**
     * Writes the jar: META-INF/wsm-artifact.properties (none when null) and each document, given as
     * its name under META-INF followed by its content.
     */
    public static Path jar(Path jar, String properties, String... documents) throws Exception {
        Files.createDirectories(jar.getParent());
        // Closing the zip writes its central directory, so the file is only a readable jar after
        // this block.
        try (OutputStream out = Files.newOutputStream(jar); ZipOutputStream zip = new ZipOutputStream(out)) {
            if (properties != null) {
                zip.putNextEntry(new ZipEntry("META-INF/" + ArtifactJarProcessor.ARTIFACT_UPDATE_FILE_NAME));
                // ISO-8859-1 is the encoding Properties.load reads from a byte stream. Documents
                // are written in UTF-8.
                zip.write(properties.getBytes(StandardCharsets.ISO_8859_1));
            }
            // documents alternates name and content. An odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < documents.length; i += 2) {
                zip.putNextEntry(new ZipEntry("META-INF/" + documents[i]));
                zip.write(documents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return jar;
    }

    /** Writes the information of a domain in the folder: its middleware home and policy manager artifact jars. */
    public static Path domain(Path domain, Path mwHome, Path... owsmFiles) throws Exception {
        StringBuilder files = new StringBuilder();
        for (Path file : owsmFiles) {
            // owsmFiles becomes a comma-separated list with no comma before the first entry.
            files.append(files.length() == 0 ? "" : ",").append(file);
        }
        Files.createDirectories(domain.resolve("init-info"));
        Files.writeString(domain.resolve("init-info/domain-info.properties"),
                          "mwHome=" + mwHome + "\n" + (owsmFiles.length == 0 ? "" : "owsmFiles=" + files + "\n"));
        return domain;
    }
}
