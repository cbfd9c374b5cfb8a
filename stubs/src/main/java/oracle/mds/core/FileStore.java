/*
 * Stand-in for the metadata store: the file store kind of oracle.mds.core.MDSInstance. A document
 * /<type>/<uri> of the global partition is the file <dir>/<type>/<uri>.xml, one of a tenant's
 * partition is under <dir>/_tenants/<tenant>/. One version, no transactions.
 */
package oracle.mds.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import oracle.mds.exception.MDSException;

class FileStore extends MDSInstance {

    private static final String SUFFIX = ".xml";
    private static final String TENANTS = "_tenants";

    private final File[] dirs;

    FileStore(File[] dirs, String tenant) {
        super(tenant);
        this.dirs = dirs.clone();
    }

    @Override
    public boolean isVersioned() {
        return false;
    }

    @Override
    public boolean isTransactional() {
        return false;
    }

    private static Path root(File dir, String partition) {
        return partition == null ? dir.toPath() : dir.toPath().resolve(TENANTS).resolve(partition);
    }

    private static Path file(File dir, String partition, String path) {
        return root(dir, partition).resolve(path.substring(1) + SUFFIX);
    }

    private Path find(String partition, String path) {
        for (File dir : dirs) {
            Path file = file(dir, partition, path);
            if (Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public List<String> listPaths(String partition) throws MDSException {
        TreeSet<String> paths = new TreeSet<String>();
        for (File dir : dirs) {
            Path root = root(dir, partition);
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(f -> Files.isRegularFile(f) && f.toString().endsWith(SUFFIX))
                    .map(f -> "/" + root.relativize(f).toString().replace(File.separatorChar, '/'))
                    .filter(p -> !p.startsWith("/" + TENANTS + "/"))
                    .forEach(p -> paths.add(p.substring(0, p.length() - SUFFIX.length())));
            } catch (IOException e) {
                throw new MDSException("Cannot list " + root, e);
            }
        }
        return new ArrayList<String>(paths);
    }

    @Override
    public List<Version> getVersions(String partition, String path) {
        Path file = find(partition, path);
        return file == null ? Collections.<Version>emptyList()
            : Collections.singletonList(new Version(1, null, file.toFile().lastModified()));
    }

    @Override
    public byte[] read(String partition, String path, long version) throws MDSException {
        Path file = find(partition, path);
        if (file == null || version > 1) {
            return null;
        }
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new MDSException("Cannot read " + file, e);
        }
    }

    @Override
    public synchronized void apply(List<Change> changes) throws MDSException {
        for (Change change : changes) {
            if (change.expectedTip >= 0 && getVersions(change.partition, change.path).size() != change.expectedTip) {
                throw concurrentUpdate(change);
            }
        }
        for (Change change : changes) {
            try {
                if (change.kind == Change.Kind.PUT) {
                    Path file = file(dirs[0], change.partition, change.path);
                    Files.createDirectories(file.getParent());
                    Files.write(file, change.content);
                } else if (change.kind == Change.Kind.DELETE || change.kind == Change.Kind.DELETE_VERSION) {
                    for (File dir : dirs) {
                        Files.deleteIfExists(file(dir, change.partition, change.path));
                    }
                }
            } catch (IOException e) {
                throw new MDSException("Cannot write " + change.path, e);
            }
        }
    }
}
