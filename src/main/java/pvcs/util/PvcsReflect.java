/*
 * Resolves and invokes a method by name at run time, picking among a class's public methods the
 * one whose parameter list best fits the runtime types of the arguments. reflectCall goes through
 * findMethod, which derives argument types with getArgumentTypes and tests each candidate with
 * isMoreSpecific; toPrim and wraptab let a wrapper argument match the matching primitive
 * parameter. Candidate lists are cached in a shared static table by method name and class, so
 * later lookups on the same class reuse the filtered list instead of rescanning.
 */
package pvcs.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsNoApplicableMethodException;
import pvcs.exception.PvcsRuntimeException;

/**
 * The PvcsReflect class is used to implement the reflective
 * Class instantiation and method call.
 */
public class PvcsReflect
{
	/**
	 * Type recorded for a null argument; isMoreSpecific lets it match any non-primitive parameter.
	 */
	private static  final Class ANYREF = null;
	private static  final int INIT_CLASSES_PER_METHOD = 17;
	/**
	 * Maps a method name to an inner table from Class to that class's public methods of that name.
	 */
	private static  final Hashtable c_methodCache = new Hashtable();

	public static Object reflectCall(Object clssObj, String strMethodName, Object args[])
		throws InvocationTargetException
	{
		Object result = null;

		Method m;
		try
		{
			if (Debug.getMode() == Debug.VERBOSE)
				Debug.println("--> invoking " + strMethodName + " on " +
					clssObj.getClass().getName());

			// When clssObj is itself a Class its own methods are searched; Method.invoke ignores
			// the receiver of a static method, so static calls work this way.
			m = findMethod(clssObj, strMethodName, args);
			result = m.invoke(clssObj, args);
		}
		catch (IllegalAccessException iae)
		{
			// The trace prints only in exactly BRIEF mode; the access failure becomes an unchecked
			// PvcsRuntimeException carrying just its message.
			if (Debug.getMode() ==Debug.BRIEF)
			{
				Debug.println("IllegalAccessException - PvcsReflect.reflectCall");
				iae.printStackTrace();
			}

			throw new PvcsRuntimeException(iae.getMessage());
		}
		catch (InvocationTargetException ite)
		{
			if (Debug.getMode() ==Debug.BRIEF)
			{
				Debug.println("InvocationTargetException - PvcsReflect.reflectCall");
				ite.getTargetException().printStackTrace();
			}
			throw ite;
		}

		if (Debug.getMode() == Debug.VERBOSE)
			Debug.println("Returning from Reflect Call for "+strMethodName);

		return result;
	}

	/** find the most specific method */
	public static Method findMethod(Object clssObj, String strMethodName,
										Object args[])
		throws InvocationTargetException
	{
		Class argClasses[] = getArgumentTypes(args);

		Class cls;
		if (clssObj instanceof Class)
			cls = (Class) clssObj;
		else
			cls = clssObj.getClass();

		// The name entry is created at once, but a class's list is stored only after a method is
		// chosen, so a failed lookup rescans next time.
		Hashtable methods = (Hashtable)c_methodCache.get(strMethodName);
		Method methodList[] = null;
		Vector methodVector = null;

		if (methods== null)
		{
			methods= new Hashtable(INIT_CLASSES_PER_METHOD);
			c_methodCache.put(strMethodName, methods);
		}
		else
			methodList = (Method[])methods.get(cls);

		// On a miss every public method, inherited ones included, is scanned and same-name ones
		// are collected; a cached list already holds only those, so the name test is skipped.
		if (methodList == null)
		{
			// find and test all possible methods on this object
			methodVector = new Vector();
			methodList = cls.getMethods() ;
		}

		Method chosen = null, m;
		Class methodArgTypes[];

		for (int i = 0; i < methodList.length; i++)
		{
			m = methodList[i];

			if (methodVector != null)
			{
				if (!m.getName().equals(strMethodName))
					continue;

				methodVector.addElement(methodList[i]);
			}

			methodArgTypes = m.getParameterTypes();

			if (!isMoreSpecific(argClasses, methodArgTypes))
			{
				/* not eligible */
				// test next
				continue;
			}
			// The first eligible method stays until a later one's parameters are each assignable
			// to its own; ties keep the earlier. Example: a String argument with f(Object) then
			// f(String) ends on f(String).
			if (chosen== null)
			{
				chosen= m;
				// test next
				continue;
			}
			if (isMoreSpecific(methodArgTypes, chosen.getParameterTypes()))
			{
				// chosen is no longer best
				chosen= m;
				// test next
				continue;
			}
			// eligible, but not better
			// test next
		}

		if (chosen== null)
		{
			// Reached when no candidate has the right count and compatible types.
			throw new PvcsNoApplicableMethodException(strMethodName, argClasses,
			   cls);
		}

		if (methodVector != null)
		{
			Method methodsAry[] = new Method[methodVector.size()];
			for (int x = 0; x < methodsAry.length; x++)
				methodsAry[x] = (Method) methodVector.elementAt(x);

			methods.put(cls, methodsAry);
		}

		return chosen;
	}

   /**
    * Wrapper classes sit at even indexes and their primitive types at the following odd ones; each
    * wrapper entry also fills the matching static field below.
    */
   public static Class wraptab[] = {
						PvcsReflect.shortClass==null?(PvcsReflect.shortClass=classForName("java.lang.Short")):PvcsReflect.shortClass,
						Short.TYPE,
						PvcsReflect.byteClass==null?(PvcsReflect.byteClass=classForName("java.lang.Byte")):PvcsReflect.byteClass,
						Byte.TYPE,
						PvcsReflect.longClass==null?(PvcsReflect.longClass=classForName("java.lang.Long")):PvcsReflect.longClass,
						Long.TYPE,
						PvcsReflect.floatClass==null?(PvcsReflect.floatClass=classForName("java.lang.Float")):PvcsReflect.floatClass,
						Float.TYPE,
						PvcsReflect.doubleClass==null?(PvcsReflect.doubleClass=classForName("java.lang.Double")):PvcsReflect.doubleClass,
						Double.TYPE,
						PvcsReflect.booleanClass==null?(PvcsReflect.booleanClass=classForName("java.lang.Boolean")):PvcsReflect.booleanClass,
						Boolean.TYPE,
						PvcsReflect.characterClass==null?(PvcsReflect.characterClass=classForName("java.lang.Character")):PvcsReflect.characterClass,
						Character.TYPE,
						PvcsReflect.integerClass==null?(PvcsReflect.integerClass=classForName("java.lang.Integer")):PvcsReflect.integerClass,
						Integer.TYPE };

	/**
	 * Set by the wraptab initializer; having no initializers, these are not reset afterwards.
	 */
	static Class shortClass;
	static Class byteClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
	static Class booleanClass;
	static Class characterClass;
	static Class integerClass;

	public static Class toPrim(Class wc)
	{
		// Only even slots are compared: Integer.class at index 14 returns int at 15, and any
		// unlisted class comes back unchanged.
		for (int i = wraptab.length - 2; i >= 0; i -= 2)
		{
			if (wc == wraptab[i] )
				return wraptab[i + 1];
		}
		return wc;
	}

	public static Class[] getArgumentTypes(Object[] args)
	{
		Class[] types = new Class[args.length];
		for (int i = 0; i < types.length; i++)
		{
			// A Class argument stands for the parameter type it names.
			if (args[i] instanceof Class)
				types[i] = (Class) args[i];
			else
				types[i] = args[i] == null ? ANYREF : args[i].getClass();
		}
		return types;
	}

    /* returns true if tclasses is a more specific parameter
       list than sclasses: each class in tclasses is a subtype of the
       corresponding class in sclasses.
     */
	public static boolean isMoreSpecific(Class[] tclasses, Class[] sclasses)
	{
		// A different arity never matches.
		if (tclasses.length != sclasses.length)
		{
			return false;
		}
		for (int i = 0; i < tclasses.length; i++)
		{
			// Both sides pass through toPrim, so an Integer argument fits an int parameter.
			if (tclasses[i] == ANYREF)
			{ // only object params
				if (sclasses[i].isPrimitive())
					return false;
			}
			else if (!toPrim(sclasses[i]).isAssignableFrom(
			   toPrim(tclasses[i])))
				return false;
		}

		return true;
	}

  	/**
  	 * Turns the checked ClassNotFoundException into an error so the wraptab field initializer can
  	 * call it.
  	 */
  	static Class classForName(String name)
  	{
		try
		{
			return Class.forName(name);
		}
      	catch (ClassNotFoundException e)
      	{
         	throw new java.lang.NoClassDefFoundError(e.getMessage());
      	}
    }

}
