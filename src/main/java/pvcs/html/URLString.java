package pvcs.html;

import java.net.URLEncoder;

/**
 * A simple static method class for encoding and decoding URL fragments. The difference between these
 * and the standard URLEncoder/Decoder class is that these methods can encode and decode Unicode.
 **/
public class URLString
{
	/**
		Hide the constructor.
	*/
	private URLString()
	{
	}
	
	/**
	 * Encode the string using the UTF-8 Unicode encoding.
 	*/
	public static String encode(String toEncode)
	{
		// A null argument is passed straight to the codec; this method adds no handling of its
		// own.
		return URLUTF8Codec.encode(toEncode);
	}
	
	/**
	    Old encode.
	    @deprecated  use URLUTF8Codec encode().
    */
	public static String _encode(String toEncode)
	{
		StringBuffer sbUnicode = new StringBuffer();
		for (int i = 0; i < toEncode.length(); i++)
		{
			final char cChar = toEncode.charAt(i);
			
			//NOTE: + and \ are special...we'll go
			//with a mask sequence for them.
			switch (cChar)
			{
				case '+':
				case '\\':
					// '+' and '\' get a '*' prefix so _decode can tell a literal plus or backslash
					// from one that URLEncoder produced. For example "a+b" becomes "a*+b" before
					// encoding.
					sbUnicode.append('*');
					sbUnicode.append(cChar);
					break;
					
				default:
					sbUnicode.append(cChar);
			}
		}
		
		//let URLEncoder escape whitespace
		//and reserved characters
		final String retValue =
			URLEncoder.encode(sbUnicode.toString());
		
		return retValue;
	}

	public static String decode(String toDecode)
	{
		return URLUTF8Codec.decode(toDecode);
	}
	
	/**
	    Old decode...has been modified
	    to handle unicode chars...
	    @deprecated use URLUTF8Codec decode().
	*/
	public static String _decode(String toDecode)
	{
		//We have to deal with literal slashes,
		//literal plus signs, encoded plus signs,
		//encoded slashes and masked literals.
		
		StringBuffer retValue = new StringBuffer();
		for (int i = 0; i < toDecode.length(); i++)
		{
			final char next = toDecode.charAt(i);
			switch(next)
			{
				case '%':
				{
					try
					{
						//get the ascii value of the next hex string
						char asciiValue = (char)Integer.parseInt(toDecode.substring(i + 1, i + 3), 16);
						if (asciiValue == '+')
						{
							// A '*' just written out marks the next plus or slash as masked. The
							// '*' is overwritten in place, so "*%2B" decodes to "+".
							if ((retValue.length() > 0) && 
								(retValue.charAt(retValue.length() - 1) == '*'))
							{
								retValue.setCharAt(retValue.length() - 1, '+');
							}
							else
								retValue.append(asciiValue);
						}
						else
						if (asciiValue == '\\')
						{
							if ((retValue.length() > 0) && 
								(retValue.charAt(retValue.length() - 1) == '*'))
							{
								retValue.setCharAt(retValue.length() - 1, '\\');
							}
							else
								retValue.append(asciiValue);								
						}
						else
						if (asciiValue == '/')
						{
							if ((retValue.length() > 0) && 
								(retValue.charAt(retValue.length() - 1) == '*'))
							{
								// A masked '/' is restored as a backslash, not a slash, so
								// backslashes survive a round trip even if they were re-encoded as
								// '/'.
								retValue.setCharAt(retValue.length() - 1, '\\');
							}
							else
								retValue.append(asciiValue);								
						}
						else
						{
							retValue.append(asciiValue);
						}
					}
					catch(NumberFormatException nfe)
					{
						throw new IllegalArgumentException();
					}
					
					// Skips the two hex digits just consumed; the loop's own i++ steps past the
					// '%'.
					i = i + 2;
				}
				break;

				case '+':
				{
					if ((retValue.length() > 0) && 
						(retValue.charAt(retValue.length() - 1) == '*'))
					{
						retValue.setCharAt(retValue.length() - 1, '+');
					}
					else
						retValue.append(' ');
				}						
				break;

				case '\\':
				case '/':
				{
					if ((retValue.length() > 0) && 
						(retValue.charAt(retValue.length() - 1) == '*'))
					{
						retValue.setCharAt(retValue.length() - 1, '\\');
					}
					else
						retValue.append(next);						
				}					
				break;

				default:
				{
					retValue.append(next);				
				}
				break;
			}
		}
		
		return retValue.toString();
	}	

	/**
	 * Encodes the path on a slash by slash basis.
 	*/	
	public static String encodePath(String toEncode)
	{
		StringBuffer temp = new StringBuffer();
		// Null and empty input are returned unchanged, not as an empty string.
		if((toEncode != null) && (toEncode.length() > 0))
		{
			String workingString = toEncode;
			int    currSlashNdx  = -1;
			while((currSlashNdx = workingString.indexOf("/")) >= 0)
			{
				// Each segment is encoded separately, so the '/' separators stay literal and empty
				// segments are kept. For example "/a//b" keeps all three slashes.
				temp.append(encode(workingString.substring(0, currSlashNdx)));
				temp.append("/");
				workingString = workingString.substring(currSlashNdx + 1);	
			} 
				
			//append the last piece
			temp.append(encode(workingString));
			
			//mask the % signs; decodePath turns them back
			return temp.toString().replace('%', '*');
		}
		else
			return toEncode;
	}

	/**
	 * Encodes the query on an = by = basis. Ampersands are left intact.
 	*/	
	public static String encodeQuery(String toEncode)
	{
		StringBuffer temp = new StringBuffer();
		if((toEncode != null) && (toEncode.length() > 0))
		{
			String workingString = toEncode;
			int    currEqualNdx  = -1;
			// Splits on each '=', then splits the part before it on '&', so both separators stay
			// literal. For example "a b=c&d=e" becomes encode("a
			// b")=encode("c")&encode("d")=encode("e").
			while((currEqualNdx = workingString.indexOf("=")) >= 0)
			{
				String qualifier = null;
				int    currAmpNdx = -1;
				qualifier = workingString.substring(0, currEqualNdx);
				while((currAmpNdx = qualifier.indexOf("&")) >= 0)
				{
					temp.append(encode(qualifier.substring(0, currAmpNdx)));
					temp.append("&");
					qualifier = qualifier.substring(currAmpNdx + 1);
				}
				
				temp.append(encode(qualifier));
				temp.append("=");
				workingString = workingString.substring(currEqualNdx + 1);	
			} 
				
			//Should be left with the last query piece - no amps
			temp.append(encode(workingString));
						
			return temp.toString();
		}
		else
			return toEncode;
	}	
	
	/**
	 * Decodes a path encoded by encodePath.
 	*/	
	public static String decodePath(String toDecode)
	{
		if (toDecode == null)
			return toDecode;
		
		//unmask the % signs before decoding
		return URLUTF8Codec.decode(toDecode.replace('*', '%'));
	}

	/**
	    Old decode...has been modified
	    to handle unicode chars...
	    @deprecated  use URLUTF8Codec decode().
	*/		
	public static String _decodePath(String toDecode)
	{
		//We have to deal with literal slashes,
		//literal plus signs, encoded plus signs,
		//encoded slashes and masked literals.
		
		StringBuffer returnValue = new StringBuffer();
		if((toDecode != null) && (toDecode.length() > 0))
		{
			for (int i = 0; i < toDecode.length(); i++)
			{
				final char next = toDecode.charAt(i);
				switch(next)
				{
					case '%':
					{
						try
						{
							//get the ascii value of the next hex string
							final char asciiValue = 
								(char)Integer.parseInt(toDecode.substring(i + 1, i + 3), 16);
							
							if (asciiValue == '+')
							{
								if ((returnValue.length() > 0) && 
									(returnValue.charAt(returnValue.length() - 1) == '*'))
								{
									returnValue.setCharAt(returnValue.length() - 1, '+');
								}
								else
									returnValue.append(asciiValue);
							}
							else
							if (asciiValue == '\\')
							{
								if ((returnValue.length() > 0) && 
									(returnValue.charAt(returnValue.length() - 1) == '*'))
								{
									returnValue.setCharAt(returnValue.length() - 1, '\\');
								}
								else
									returnValue.append(asciiValue);								
							}
							else
							if (asciiValue == '/')
							{
								if ((returnValue.length() > 0) && 
									(returnValue.charAt(returnValue.length() - 1) == '*'))
								{
									returnValue.setCharAt(returnValue.length() - 1, '\\');
								}
								else
									returnValue.append(asciiValue);								
							}
							else
							{
								returnValue.append(asciiValue);
							}
						}
						catch(NumberFormatException nfe)
						{
							throw new IllegalArgumentException();
						}
						
						i = i + 2;
					}
					break;
	
					case '+':
					{
						if ((returnValue.length() > 0) && 
							(returnValue.charAt(returnValue.length() - 1) == '*'))
						{
							returnValue.setCharAt(returnValue.length() - 1, '+');
						}
						else
							returnValue.append(' ');
					}						
					break;
	
					case '\\':
					case '/':
					{
						if ((returnValue.length() > 0) && 
							(returnValue.charAt(returnValue.length() - 1) == '*'))
						{
							returnValue.setCharAt(returnValue.length() - 1, '\\');
						}
						else
							returnValue.append(next);						
					}					
					break;
	
					default:
					{
						returnValue.append(next);				
					}
					break;
				}
			}
			
			return returnValue.toString();
		}
		else
		return toDecode;
	}	
	
	/**
	 * A manual round-trip check that prints each sample before and after encoding and decoding.
	 * The null path shows that encodePath and decodePath pass null through unchanged.
	 */
	public static void main (String[] args)
	{
		String[] lines = new String[]
		{
			"abcdefghijlkmnopqrstuvwxyz1234567890",
			"ABCDEFGHIJLKMNOPQRSTUVWXYZ1234567890",
			"` ~ ! @ # $ % ^ & * ( ) - _ = + [ ] { } \\ | ; : ' \" , . < > / ?",
			"! ~ = - _ @ # $ % ^ () {} . , ' \n \t \r",
			"\u20AC \u00A5 \u00A3 \u00E7 \u20ac"
		};
		
		String[] paths = new String[]
		{
			"abc/def/@#$",
			"abc/def/@#$",			
			"abc/def/@#$",
			"/abc/def/@#$",
			"abc/def/@#$/",
			"/",
			"///",
			"",
			"\u20ac/\u00a5/\u00a3",
			null
		};
		
		System.out.println("Lines:");
		for (int i = 0; i < lines.length; i++)
		{
			System.out.println("before: " + lines[i]);
			System.out.println("encode: " + encode(lines[i]));			
			System.out.println("decode: " + decode(encode(lines[i])));
			System.out.println("");
		}
		
		System.out.println("Paths:");
		for (int i = 0; i < paths.length; i++)
		{
			System.out.println("before: " + paths[i]);
			System.out.println("encode: " + encodePath(paths[i]));			
			System.out.println("decode: " + decodePath(encodePath(paths[i])));
			System.out.println("");
		}		
	}	
}
