package pvcs.util;

import java.util.Dictionary;
import java.util.Enumeration;

public class EqualityTester 
{
   /**
      Compares two objects to determine whether their respective values
	  are equal or not.
	  This test is still effective when one or both values are null.
	  E.g. <br>null<br> equals <br>null<br> = true
	   <br>null<br> equals <br>an object<br> = false
	  @param o1 One of the objects to be compared.
	  @param o2 The other object to be compared.
	  @return <br>true</br> - if the two objects values are equal.
	  @return <br>false</br> - if the two objects values are not equal.
   */
   public static boolean equals (final Object o1, final Object o2)
   {
	   return (o1 == null ? o2 == null : o1.equals(o2));
   }

   public static boolean equals (final String[] a0, final String[] a1)
   {
        if (a0 == null)
		     return (a1 == null);
        if (a1 == null)
		     return false;

		int p0 = a0.length;
		if (p0 != a1.length)
		     return false;

		for (int p=0; p<p0; p++)
		{
		     if (!equals(a0[p], a1[p]))
		          return false;
		}
		return true;
   }

   public static boolean equals (final char[] a0, final char[] a1)
   {
        if (a0 == null)
		     return (a1 == null);
        if (a1 == null)
		     return false;

		int p0 = a0.length;
		if (p0 != a1.length)
		     return false;

		for (int p=0; p<p0; p++)
		{
		     if (a0[p] != a1[p])
		          return false;
		}
		return true;
   }

   public static boolean equals (final byte[] a0, final byte[] a1)
   {
        if (a0 == null)
		     return (a1 == null);
        if (a1 == null)
		     return false;

		int p0 = a0.length;
		if (p0 != a1.length)
		     return false;

		for (int p=0; p<p0; p++)
		{
		     if (a0[p] != a1[p])
		          return false;
		}
		return true;
   }

   public static boolean equals (final Object[] a0, final Object[] a1)
   {
        if (a0 == null)
		     return (a1 == null);
        if (a1 == null)
		     return false;

		int p0 = a0.length;
		if (p0 != a1.length)
		     return false;

		for (int p=0; p<p0; p++)
		{
		     if (!equals(a0[p], a1[p]))
		          return false;
		}
		return true;
   }


   public static boolean equals (final Dictionary d0, final Dictionary d1)
   {
        if (d0 == null)
		     return (d1 == null);
        if (d1 == null)
		     return false;

		if (d0.size() != d1.size())
		     return false;

        Enumeration keys = d0.keys();
		while (keys.hasMoreElements())
		{
		    Object key = keys.nextElement();
		    Object value0 = d0.get(key);
		    Object value1 = d1.get(key);
			if (!value0.equals(value1))
			     return false;
		}
		return true;
   }

	
}
