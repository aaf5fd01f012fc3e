/*
 * Holds one file's tracker data (archive file name, old and new revision, user, version label and
 * description) plus a commit-succeeded flag, as a serializable bean. The full constructor and
 * every string setter store null as the empty string, so the getters never return null.
 */
package pvcs.trackerlink;

import java.io.Serializable;

public class TrackerInfo implements Serializable {
   private String m_fileName;
   private String m_oldRevision;
   private String m_newRevision;
   private String m_user;
   private String m_lable;
   private String m_description;
   /**
    * Stays false until setCommitOk changes it.
    */
   private boolean m_commitOK = false;

   /**
    * Passes all nulls, so every string field starts as "" rather than null.
    */
   public TrackerInfo() {
      this(null, null, null, null, null, null);
   }

   /**
    * Each null argument is stored as "". For example, new TrackerInfo("a.c", null, "1.2", null,
    * null, null) gives oldRevision "" and newRevision "1.2".
    */
   public TrackerInfo(String filename, String oldRev, String newRev, String user, String lable, String descr) {
   	 if (filename != null) {
		m_fileName = filename;
	} else {
		m_fileName = "";
	}

   	 if (oldRev != null) {
		m_oldRevision = oldRev;
	} else {
		m_oldRevision = "";
	}

	 if (newRev != null) {
		m_newRevision = newRev;
	} else {
		m_newRevision = "";
	}

   	 if (user != null) {
		m_user = user;
	} else {
		m_user = "";
	}

	 if (lable != null) {
		m_lable = lable;
	} else {
		m_lable = "";
	}

      if (descr != null)
         m_description = descr;
      else
         m_description = "";
   }

   public boolean isCommitOk() {
   	  return m_commitOK;
   }

   public void setCommitOk(boolean val) {
   	  this.m_commitOK = val;
   }

   public void setFileName(String name) {
   	 if (name == null) {
		name = "";
	}
	 this.m_fileName = name;
   }

   public String getFileName() {
   	  return m_fileName;
   }

   public void setOldRevision(String rev) {
   	 if (rev == null) {
		rev = "";
	}
	 this.m_oldRevision = rev;
   }

   public String getOldRevision() {
   	  return m_oldRevision;
   }

   public void setNewRevision(String rev) {
   	 if (rev == null) {
		rev = "";
	}
	 this.m_newRevision = rev;
   }

   public String getNewRevision() {
   	  return m_newRevision;
   }

   public void setUser(String username) {
   	 if (username == null) {
		username = "";
	}
	 this.m_user = username;
   }

   public String getUser() {
   	  return m_user;
   }

   public void setVersionLable(String value) {
   	 if (value == null) {
		value = "";
	}
	 this.m_lable = value;
   }

   public String getVersionLable() {
   	  return m_lable;
   }

   public void setDescription(String value) {
   	 if (value == null) {
		value = "";
	}
	 this.m_description = value;
   }

   public String getDescription() {
   	  return m_description;
   }

   /**
    * Starts with a newline and puts each value on its own tab-indented line; an empty field prints
    * as nothing after "= ", and commitOK prints as true or false.
    */
   @Override
public String toString() {
    return "\n\tTracker archive = " + m_fileName + "\n" +
        "\toldRevision = " + m_oldRevision + "\n" +
        "\tnewRevision = " + m_newRevision + "\n" +
        "\tuser = " + m_user + "\n" +
        "\tversion lable = " + m_lable + "\n" +
        "\tdescription = " + m_description + "\n" +
        "\tcommitOK = " + (new Boolean(m_commitOK)).toString();
   }
}
