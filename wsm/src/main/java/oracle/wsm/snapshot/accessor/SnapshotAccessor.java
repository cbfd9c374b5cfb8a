/*
 * Declares lookup, write, timestamp and seeded-check operations on a snapshot document store;
 * SnapshotAccessorImpl turns store failures into IOException, except in the timestamp and seeded
 * checks, which fall back to the current time and false.
 */
package oracle.wsm.snapshot.accessor;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Accessor for snapshot.
 */
public interface SnapshotAccessor {
    
    public Map<String, String> retrieve(String searchString) throws IOException;
    
    public Map<String, String> retrieve(String searchString, Map<String, String> properties) throws IOException;
    
    public Map<String, Map<String, String>> retrieve(Map<String, String> searchStringMap, Map<String, String> properties) throws IOException;
    
    /**
     * SnapshotAccessorImpl passes the list to its store's writeDocuments with WRITE_ALWAYS.
     */
    public void refresh(List<String> documentIds) throws IOException;
    
    public Date getSnapshotWriteTimestamp();
    
    /**
     * SnapshotAccessorImpl reads the source documents first, then deletes the snapshot's
     * non-read-only documents and writes the read ones back; it does nothing unless the snapshot
     * is seeded and a source manager exists.
     */
    public void refresh() throws IOException;

    /**
     * returns true if snapshot store is seeded else false
     * @return boolean seeded
     */
    public boolean isSnapshotSeeded();

}
