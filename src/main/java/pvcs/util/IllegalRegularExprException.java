package pvcs.util;

import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;

public class IllegalRegularExprException extends PvcsException 
{
/** 
* Constructor for the IllegalRegularExpr object 
*/ 
public IllegalRegularExprException() 
{ 
 // The lookup class name comes from the class loaded by name, and the literal is the fallback
 // message text.
 super(I18n.getStr(classForName("pvcs.util.IllegalRegularExprException").getName(),"PVCS_E_ILLEGALREGULAREXPR_GENERAL", "Invalid regular expression")); 
} 
 
 
/** 
* Constructor for the IllegalRegularExpr object 
* 
 * @param val 
 */ 
public IllegalRegularExprException(String val) 
{ 
 super(I18n.getStr(classForName("pvcs.util.IllegalRegularExprException").getName(),"PVCS_E_ILLEGALREGULAREXPR", "Error in regular expression: \"{0}", val)); 
} 
 
// Loads a class by name, turning a missing class into an error
static Class classForName(String name)
{
    Class cls = null;

   try
   {
        // Turns the checked ClassNotFoundException into an unchecked error, so the constructors
        // can call this within super().
        cls = Class.forName(name);
   }
   catch(ClassNotFoundException cnfe)
   {
        // Throw an error. This exception should never occur
        throw new NoClassDefFoundError(cnfe.getMessage());
   }
   return(cls);
}
}
