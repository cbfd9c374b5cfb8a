package oracle.wsm.seeding;

import java.text.ParseException;
import java.util.List;

import oracle.wsm.seeding.logging.SeedingMessageLogger;

/**
 * This is a data class used to keep the necessary information for an artifact
 */
public class UpdateInfo  {
   
   private final String  docURL;
   private long  createdReleaseID; 
   private long  lastUpdatedReleaseID;
   
   /**
    * @param docURL the document URI of the artifact
    * @param releaseIDsStr a string of the space separated list of one or two release IDs
    *                      (created, and optionally last updated)
    * @throws ParseException if the number of release IDs is wrong or they are out of order
    */
   public UpdateInfo(final String docURL, final String  releaseIDsStr) throws ParseException {     
       this.docURL = docURL;  
       
       // One ID means the artifact was never updated after creation, so both IDs are the same. For
       // example, "5" gives created 5 and last updated 5, while "5 7" gives 5 and 7.
       List<String> verList = SeedingUtil.convertStrsToList(releaseIDsStr);
       if (verList.size() == 1) {
           // A non-numeric ID throws NumberFormatException, not ParseException.
           createdReleaseID = Long.parseLong(verList.get(0));
           lastUpdatedReleaseID = createdReleaseID;
       } else if(verList.size() == 2) {
           createdReleaseID     = Long.parseLong(verList.get(0));
           lastUpdatedReleaseID = Long.parseLong(verList.get(1));
       } else {
           throw new ParseException(SeedingMessageLogger.severeArtifactUpdateInvalidNumOfReleaseIDs(docURL, releaseIDsStr), 0);
       }
       
       // Equal IDs are allowed, but a last update older than the creation is rejected.
       if (createdReleaseID > lastUpdatedReleaseID) {
           throw new ParseException(SeedingMessageLogger.severeArtifactUpdateInvalidReleaseIDOrder(lastUpdatedReleaseID, docURL, createdReleaseID), 0);
       }
   }    
   
   public String getDocURL(){
     return docURL;  
   }
   
   public long getCreatedReleaseID() {
       return createdReleaseID;
   }
   public long getLastUpdatedReleaseID(){
       return lastUpdatedReleaseID;
   }   
}
