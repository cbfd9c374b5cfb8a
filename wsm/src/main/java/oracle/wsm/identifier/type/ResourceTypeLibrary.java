package oracle.wsm.identifier.type;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import oracle.wsm.policy.util.ResourcePattern;

/**
 * The types of resources that use policies: one for each subject type.
 */
public class ResourceTypeLibrary {

    /**
     * Every subject type gets these same six terms, from domain down to port.
     */
    private static final List<ResourcePattern.Term> SUBJECT_TERMS =
        Arrays.asList(ResourcePattern.Term.DOMAIN, ResourcePattern.Term.SERVER, ResourcePattern.Term.APPLICATION,
                      ResourcePattern.Term.MODULE, ResourcePattern.Term.SERVICE, ResourcePattern.Term.PORT);

    /** The types of the subjects whose policies attach to a side of a binding. */
    public static SortedSet<SubjectResourceType> getSubjectResourceTypes() {
        // Sorted by simple name. A new set is built on each call.
        SortedSet<SubjectResourceType> types = new TreeSet<SubjectResourceType>();
        for (ResourcePattern.SubjectType type : ResourcePattern.SubjectType.values()) {
            // Only subject types that attach to a side of a binding become SubjectResourceTypes.
            if (type.getAttachTo() != null) {
                types.add(new SubjectResourceType(type, SUBJECT_TERMS));
            }
        }
        return types;
    }

    /** The subject types and the type of repository documents. */
    public static SortedSet<ResourceType> getAllResourceTypes() {
        SortedSet<ResourceType> types = new TreeSet<ResourceType>(getSubjectResourceTypes());
        // TreeSet.add keeps a type already in the set under the same simple name, so this one is
        // dropped if a subject type took that name.
        types.add(new ResourceType(ResourcePattern.SubjectType.DOCUMENT,
                                   Arrays.asList(ResourcePattern.Term.DOCUMENTTYPE, ResourcePattern.Term.DOCUMENTURI)));
        return types;
    }
}
