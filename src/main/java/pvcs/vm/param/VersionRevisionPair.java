/*
 * Pairs a version label with a revision string, and equality accepts either another pair or a bare
 * version string.
 */
package pvcs.vm.param;

import java.io.Serializable;

/**
 * A simple Version/Revision pair.
 */
public class VersionRevisionPair implements Serializable
{
	private String m_version;
	private String m_revision;

	public VersionRevisionPair(String version, String revision)
	{
		this.m_version = version;
		this.m_revision = revision;
	}

	public String getVersion()
	{
		return(m_version);
	}

	public String getRevision()
	{
		return(m_revision);
	}

	/**
	 * A String is matched on version alone, so a pair with version V1 and revision 1.2 equals
	 * "V1". A pair must match on both fields, and anything else falls back to Object identity. A
	 * null m_version throws NullPointerException here.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof String)
		{
			String versRev = (String)obj;
			return(m_version.equals(versRev));
		}
		else if (obj instanceof VersionRevisionPair)
		{
			VersionRevisionPair other = (VersionRevisionPair)obj;
			return(m_version.equals(other.m_version) &&
				m_revision.equals(other.m_revision));
		}
		else
		{
			return(super.equals(obj));
		}
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Version:  ").append(m_version)
			.append(" / ").append("Revision:  ").append(m_revision)
			.append('\n');
		return (sb.toString());
	}
}
