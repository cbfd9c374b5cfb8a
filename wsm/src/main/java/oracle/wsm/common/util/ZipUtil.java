package oracle.wsm.common.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads jar (zip) files.
 */
public class ZipUtil {

    /** The bytes of each jar, by the path it was given as. */
    public static Map<String, byte[]> readJarFileToByteArrays(Collection<String> jarPaths) throws IOException {
        // The linked map keeps the order of the given paths; a path given twice is read twice and
        // kept once.
        Map<String, byte[]> jars = new LinkedHashMap<String, byte[]>();
        for (String jarPath : jarPaths) {
            jars.put(jarPath, readJarFileToByteArray(jarPath));
        }
        return jars;
    }

    public static byte[] readJarFileToByteArray(String jarPath) throws IOException {
        // Reads the whole file into memory; a missing file throws an IOException.
        return Files.readAllBytes(Paths.get(jarPath));
    }
}
