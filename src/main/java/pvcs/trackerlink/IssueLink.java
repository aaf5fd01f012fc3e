package pvcs.trackerlink;

import java.util.Hashtable;
import java.util.Vector;

import pvcs.util.DelimitedStringList;
import pvcs.util.SmartCommaSeparatedStringList;
import pvcs.util.URLExe;

public class IssueLink {
	public static final String GROUP_SEP = "*";
	public static final String PATH_SEP = "|";
	public static final String ENTITY_REV_DELIMITER = ":"; // separator of revision from the file name in entity name 
	public static final String ENTITY_DELIMITER = "|"; // separator of multiple entities
	public static final String EOL_MARK = "\n\r"; // for mutiline issue description pre-formatting
	
	public static final String ENTITY = "entity";
	public static final String TYPE = "action";
	public static final String IDS = "scr";
	
	public static final int GET = 1;
	public static final int PUT = 2;
	public static final int UNLOCK = 3;
	public static final int CREATE = 4;
	
	public static final String UNKNOWN_REV = "UNKNOWN"; // place holder for a processed file with no known revision

	private URLExe m_exe;
	private String m_tp;
    private Hashtable m_revisionsByEntityPath;
    private Vector m_groups; // of IssueLinkGroup
    private String m_entityPathPrefix; // WS/project/CI
	private String m_currentEntityPath; // used to access group matching the current file
	private String m_currentRevision; // revision of the current file, null until it is marked processed

	private Hashtable m_groupsByEntityPath; // of Vector <== of IssueLinkGroup

	/**
	 * Create an IssueLinker.
	 * @param trackerlinkURL			URL the tracker link requests are sent to.
	 * @param tp                        Type
	 * @param entityPathPrefix          The entity path prefix e.g. WS/project/CI
	 * @param groupSpec                 Groups specification. Entity list and logic using most of TrackerLink flags description and *-separated groups.
	 */
	public IssueLink(String trackerlinkURL, int tp, String entityPathPrefix, String groupSpec ) {
		m_exe = new URLExe(trackerlinkURL, true);
		m_tp = Integer.toString(tp);

		m_currentEntityPath = null;
		// m_entityPathPrefix, if not null, is prefixed to every entity path to create full path
		m_entityPathPrefix = null; 
		if (entityPathPrefix != null && entityPathPrefix.length() > 0) {
			m_entityPathPrefix = entityPathPrefix;
		}

        m_groupsByEntityPath = new Hashtable();
        m_revisionsByEntityPath = new Hashtable();

		// Parse the group specification to get the groups
        m_groups = new Vector();
        Vector groupDescs = new DelimitedStringList(groupSpec, GROUP_SEP).toStringVector();
        for (int g=0; g<groupDescs.size(); g++) {
            m_groups.addElement(parseGroup((String)groupDescs.elementAt(g))); 
        }
        
        // Set up table so given an entity full path, we can find list of groups for that path
        for (int g=0; g<groupDescs.size(); g++) {
            IssueLinkGroup group = (IssueLinkGroup)m_groups.elementAt(g);
            Vector paths = group.m_paths;
            for (int p=0; p<paths.size(); p++) {
                String path = (String)paths.elementAt(p);
		        if (m_entityPathPrefix != null) {
		        	path = m_entityPathPrefix + path;
		        }

            	// A path named in several groups maps to all of them, in group order.
            	Vector groupsForPath = (Vector) m_groupsByEntityPath.get(path);
            	if (groupsForPath == null) {
            		groupsForPath = new Vector(1);
					m_groupsByEntityPath.put(path, groupsForPath);
            	}
				groupsForPath.add(group);
            }
        }
	}

	/**
	 * Get the issue (Description).
	 * @return A String.
	 */
	public String getDescription() {
        if (m_currentEntityPath == null) {    
        	return null;
        }
        
        Vector groupsForPath = (Vector) m_groupsByEntityPath.get(m_currentEntityPath);
        if (groupsForPath == null) {
        	return null;
        }
        
		StringBuffer buf = new StringBuffer(100);
		IssueLinkGroup group;
		String descr;
		// Descriptions from every group matching the current path are joined with EOL_MARK, and
		// empty ones are skipped.
		for (int g=0; g<groupsForPath.size(); g++) {
			group = (IssueLinkGroup) groupsForPath.elementAt(g);
			descr = group.m_description;
	        if (descr != null  &&  descr.length() > 0) {
				if (buf.length() > 0) {
					buf.append(EOL_MARK);
				}
				buf.append(descr);
	        }
		}
		
		// Returns null rather than "" when no matching group has a description.
		if (buf.length() == 0) {
			return null;
		} else {
			return buf.toString();
		}
	}

	/**
	 * Get the labels for the tracker.
	 * @return A Vector of labels, or null if there are none.
	 */
	public Vector getLabels() {
        if (m_currentEntityPath == null) {    
        	return null;
        }

        Vector groupsForPath = (Vector) m_groupsByEntityPath.get(m_currentEntityPath);
        if (groupsForPath == null) {
        	return null;
        }

        Vector labels = null;
		IssueLinkGroup group;
		Vector grouplabels;
		for (int g=0; g<groupsForPath.size(); g++) {
			group = (IssueLinkGroup) groupsForPath.elementAt(g);
			grouplabels = group.m_labels;
			if (grouplabels == null || grouplabels.size() == 0) {
				// Groups with no labels add nothing, and the result stays null if every group is
				// like this.
				; // no-op
			} else if (labels == null) {
				labels = (Vector) grouplabels.clone();
			} else {
				labels.addAll(grouplabels);
			}
		}
		
		return labels;
	}
	
	/**
	 * @return vector of IssueLinkGroup objects
	 */
	public Vector getGroups() {
		return m_groups;
	}

	/**
	 * Must be called to pass info on all selected files.
	 */
    public void processAllSelections() throws IssueLinkException {
		// Sends one request per group covering all processed files, then clears the record so the
		// next batch starts empty.
		sendInfo(true);
		m_revisionsByEntityPath.clear();
    }
    
    /**
     * Resets the revision, so a file counts as processed only after setProcessed is called for
     * this path.
     */
    public void setEntityPath(String path) {
    	m_currentEntityPath = path;
		m_currentRevision = null;
    }
    
    // Use it to record processed file in processSelection() and to mark file as processed by IssueLink
    public void setProcessed(String rev) {
		// A processed file is indicated by non-null revision - UNKNOWN rev contains unknown string
		// therefore, our IssueLink object records all processed files regardless of revision
    	m_currentRevision = (rev == null) ? UNKNOWN_REV : rev;
		m_revisionsByEntityPath.put(m_currentEntityPath, m_currentRevision);
    }
    
    
	/**
	 * Sends info on the current file if it has been marked as processed.
	 */
	public void processSelection() throws IssueLinkException {		
		// Does nothing for a file that was never marked processed.
		if (m_currentRevision != null) {
			sendInfo(false);
		}
   }

	private void sendInfo(boolean sendAllGroups) throws IssueLinkException {    	
    	// A single file looks up only the groups listing its full path, and a batch sends every
    	// group.
    	Vector groups = sendAllGroups ? m_groups : (Vector) m_groupsByEntityPath.get(m_currentEntityPath);
		if (groups == null)
			return;

		for (int i=0; i<groups.size(); i++) {
 	        IssueLinkGroup group = (IssueLinkGroup)groups.elementAt(i);
 	        
 	        String entity; 
        	if (sendAllGroups) {
				entity = entitiesForGroup(group);
        	} else {
   				entity = m_currentEntityPath;
				// An unknown revision is sent as the bare path, and a known one as "path:rev".
				if (!m_currentRevision.equals(UNKNOWN_REV)) {
					entity = entity + ENTITY_REV_DELIMITER + m_currentRevision;
				}
        	}
			// An empty entity means none of the group's paths were marked processed, so no request
			// is sent for it.
			if (entity.length() > 0) {
				m_exe.clearParameters();
				m_exe.addParam(ENTITY, entity);
				m_exe.addParam(TYPE, m_tp);
				m_exe.addParam(IDS, group.m_trackerIds);
				

				try {
		            String result = m_exe.execute();
		            // Any non-null reply that does not start with "OK" counts as a failure, and a
		            // null reply counts as success.
		            if (result != null  &&  !result.startsWith("OK")) { 
		                throw new IssueLinkException("Failed to update IssueLink: " + result);
		            }
		        } catch (Exception ex) {
		            throw new IssueLinkException(ex.getMessage());
		        }
				
			}
		}
	}
	
	private String entitiesForGroup(IssueLink.IssueLinkGroup group) {
	    StringBuffer buf = new StringBuffer(100);
	    Vector paths = group.m_paths;
	    for (int p=0; p<paths.size(); p++) {
	        String path = (String)paths.elementAt(p);
	        if (m_entityPathPrefix != null) {
	        	path = m_entityPathPrefix + path;
	        }

			// Only paths recorded by setProcessed are listed, so the entity names just the files
			// handled in this batch.
			String pathRevision = (String)m_revisionsByEntityPath.get(path);
			if (pathRevision != null) {
		        if (buf.length() > 0) {
		            buf.append(ENTITY_DELIMITER);
		        }
		        buf.append(path);
		        if (!pathRevision.equals(UNKNOWN_REV)) {
		        	buf.append(ENTITY_REV_DELIMITER);
		        	buf.append(pathRevision);
		        }
			}
	    }
	    return buf.toString();
	}
	
	private IssueLinkGroup parseGroup(String groupspec) {
	    Vector entities;
	    
	    // Vector of entity paths for the group
	    Vector paths = new DelimitedStringList(groupspec, PATH_SEP).toStringVector();
	    
	    // The tail of paths may contain entity and description and labels and tracker id list  
	    String tail = (String) paths.lastElement();
	    // The last "|"-separated piece is the description, labels and ids, not a path, so it is
	    // taken off before paths are used.
	    paths.removeElementAt(paths.size()-1); // rid of the now extraneous tail
	    
	    String descr, ids; 
	    Vector labels = null;
	    // A tail that starts with a comma has an empty first field, so a space is put in front to
	    // keep that field rather than lose it.
	    if (tail.charAt(0) == ',')
	        tail = ' ' + tail; // space, no problem in CSLs

	    entities = new SmartCommaSeparatedStringList(tail).toStringVector();
	    // A tail with one field holds only tracker ids, so the group keeps an empty description
	    // and null labels.
	    if (entities.size() < 2) {
	        // case of just ids
	        descr = "";
	    } else {
	        // case of descr - ... - labels - ids
	        descr = (String) entities.firstElement();
	        labels = new Vector(entities.size() - 2);
	        for (int i=0; i<entities.size()-2; i++) {
				labels.add(entities.elementAt(i+1)); // first element description
			}
	    }
	    ids = (String) entities.lastElement();

	    return new IssueLinkGroup(paths, descr, labels, ids);
	}
	
	/**
	 * IssueLinkGroup contains paths, description, labels, trackerIds - fields extracted from a group specification
	 */
	class IssueLinkGroup {
	    Vector m_paths;
		String m_description;
		Vector m_labels;
		String m_trackerIds;
		
		public IssueLinkGroup(Vector paths, String description, Vector labels, String trackerIds) {
	        m_paths = paths;
			m_description = description;
			m_labels = labels;
			m_trackerIds = trackerIds;
		}
	
		public String toString() {
			StringBuffer buf = new StringBuffer(100);
			buf.append("<IssueLinkGroup");
			buf.append("\n\t ids: ");
			for (int i=0; i<m_paths.size(); i++) {
				if (i>0) {
					buf.append(", ");
				}
		        String path = (String)m_paths.elementAt(i);
		        // Shows paths with the prefix, as they are sent, which is why this is an inner
		        // class rather than a static one.
		        if (m_entityPathPrefix != null) {
		        	path = m_entityPathPrefix + path;
		        }
				buf.append(path);
			}
			
			buf.append("\n\t description: ");
			buf.append(m_description);
			
			if (m_labels != null) {
				buf.append("\n\t labels: ");
				for (int i=0; i<m_labels.size(); i++) {
					if (i>0)
						buf.append(", ");
					buf.append(m_labels.elementAt(i));
				}
			}
	
			buf.append("\n\t trackerIds: ");
			buf.append(m_trackerIds);
			return buf.toString();
		}
	}
}
