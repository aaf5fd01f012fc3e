/*
 * Holds the inputs for one merge or compare run: an ancestor file and label, parallel vectors of
 * derivative files and labels, a merge flag, a whitespace flag and an optional target. The
 * constructor can promote the first derivative to ancestor, and setters adjust the rest before
 * launch.
 */
package pvcs.applet;

import java.util.Vector;

public class MergeToolOptions
{

	private String m_ancestorFile;
	private String m_ancestorLabel;
	private Vector   m_derivativeFiles;
	private Vector   m_derivativeLabels;
	private boolean m_isMerge = false;
	private boolean m_ignoreWhiteSpace = false;
	private String m_target = null;


	/**
	 * The vectors are kept by reference, not copied, so the promotion below removes elements from
	 * the caller's own vectors. For example, no ancestor with files [a,b] and labels [x,y] yields
	 * ancestor a/x and derivatives [b]/[y]. A null derivativeFiles throws at the size() print.
	 */
	public MergeToolOptions(String ancestorLabel, String ancestorFile, Vector DerivativeLabels, Vector  derivativeFiles)
    {
		m_ancestorFile = ancestorFile;
		m_ancestorLabel= ancestorLabel;
		m_derivativeFiles = derivativeFiles;
		m_derivativeLabels = DerivativeLabels;
        System.out.println(m_derivativeFiles.size());

		//source file must always be proceeded by the ancestor.  only two vers.
		if ((m_derivativeFiles.size() == 2) && (m_ancestorFile == null) )
        {
			m_ancestorFile  = (String)m_derivativeFiles.elementAt(0);
			m_ancestorLabel = (String)m_derivativeLabels.elementAt(0);
			m_derivativeFiles.removeElementAt(0);
			m_derivativeLabels.removeElementAt(0);
		}
	}

	//accessors
	public String getAncestorLabel() {
		return m_ancestorLabel;
	}
	public String getAncestorFile() {
		return m_ancestorFile;
	}
	public Vector getDerivativeLabels() {
		return m_derivativeLabels;
	}
	public Vector getDerivativeFiles() {
		return m_derivativeFiles;
	}
	public boolean isMerge() {
		return m_isMerge;
	}
	public void setMerge(boolean isMerge) {
		m_isMerge = isMerge;
	}
    public boolean ignoreWhiteSpace() {
        return m_ignoreWhiteSpace;
    }
    public void setIgnoreWhiteSpace(boolean ignoreWhiteSpace) {
        m_ignoreWhiteSpace = ignoreWhiteSpace;
    }
    public String  getTarget() {
        return  m_target;
    }
    public void setTarget(String target) {
        m_target = target;
    }

}
