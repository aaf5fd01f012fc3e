package pvcs.vm.param;

import java.io.Serializable;

/**
This class represents the One Extended Attribute on a File
*/
	public class ExtendedAttribute implements Serializable
	{
		private String m_keyword;
		private byte[] m_userData;

/**
Simple Constructor.
*/
		public ExtendedAttribute(String keyword, byte[] userData)
		{
			m_keyword = keyword;
			m_userData = userData;
		}

/**
Get the Keyword in the Attribute.
@return a String containing the Attribute's Keyword
*/
		public String getKeyword()
		{
			return m_keyword;
		}

/**
Get the user Data of the Attribute.
@return a byte array of the User Data
*/
		public byte[] getUserData()
		{
			return m_userData;
		}

/**
Get the length of the Attribute. The Keyword Length + User Data length
@return the Length of the Attribute
*/
		public int length()
		{
			return (m_keyword.length() + m_userData.length);
		}

/**
Get the Attribute in String Notation
@return Attribute String
*/
		public String toString()
		{
			String s   = "Keyword:    " + m_keyword + '\n' +
						"User Data:  " +
						new String( m_userData ) + '\n';

			return s;
		}
	}
