package pvcs.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * Class:       I18n
 * Description: Internationalization Utility Class
 *              * Constructor -- none
 *
 *              * static setEnable(boolean) -- Used to enable or disable I18n at runtime.
 *
 */

public  class I18n {

   // Enabled by default unless the default locale's language is English.
   public static boolean c_enabled = !Locale.getDefault().getLanguage().equals("en");
   /**
    * Marker that stands for a line break inside property values; getStr swaps it for the platform
    * separator.
    */
   private static String c_newlineToken = "<NEWLINE_TOKEN>";
   protected static boolean m_displayErrors = false;

   /**
    * Cache of loaded bundles keyed by "<package><.lastSegment>-strings"; a failed load is stored
    * as null so it is not retried.
    */
   protected static ResourceList m_rblist = new ResourceList();

   // Enable or disable Internationalization
   public static void setEnable(boolean enableStatus) {
      c_enabled = enableStatus;
   }

   // Display errors for missing keys and properties files.
   public static void setDisplayErrors(boolean displayKeyErrorStatus) {
      m_displayErrors = displayKeyErrorStatus;
   }

   public static boolean getDisplayErrors() {
      return m_displayErrors;
   }


/*******************************************************************************
    getStr Definitions
    1. All methods return the localized String or "defaultStr" if not found.
    2. Class that calls must pass either itself, its class or its classname.

        I18n.getStr(this, "MY_STRING", "default");
        I18n.getStr(myButton.getClass().getName(), "MY_STRING", "default");
        I18n.getStr(MyClass.class, "MY_STRING", "default");

    3. The last parameter(s) are used for substituting values into the string to be returned.
        The values are substituted with MessageFormat.format(). Basically, each delimiter is
        surrounded by {}. The values inside the braces are used to tell MessageFormat which
        parameter to use for substituting the value on the string.
        For example, if the code passes the following string to be localized:
            I18n.getStr(this, "MY_PAREN_KEY", "The property {0} of {1}", new Object[] { "format1", "2" });
        And the translated entry in the properties file reads:
            The property {0} of {1}
        Then the value returned by the method call is:
            The property format1 of 2
    4. The NLS translation should always include all parameters as the code passes them. For example:
            If the code passes one parameter then the translation should contain one delimiter.
            If the code passes two parameters then the translation should contain two delimiters, etc.

*******************************************************************************/

   // Locate a key/value pair using context in the format of prefix keys.
   public static String getStr(Object objToUse, String keyName, String defaultStr)
   {
      return getStr(objToUse, keyName, defaultStr, (Object[])null);
   }
   public static String getStr(Class classObj, String keyName, String defaultStr)
   {
      return getStr(classObj.getName(), keyName, defaultStr, (Object[])null);
   }
   public static String getStr(String classname, String keyName, String defaultStr)
   {
      return getStr(classname, keyName, defaultStr, (Object[])null);
   }

   // Locate a key/value pair using context in the format of prefix keys.
   // One parameter to be inserted into the value.
   public static String getStr(Object objToUse, String keyName, String defaultStr, String paramValue)
   {
      return getStr(objToUse, keyName, defaultStr, new Object[] { paramValue });
   }
   public static String getStr(Class className, String keyName, String defaultStr, String paramValue)
   {
      return getStr(className.getName(), keyName, defaultStr, paramValue);
   }
   public static String getStr(String className, String keyName, String defaultStr, String paramValue)
   {
      return getStr(className, keyName, defaultStr, new Object[] { paramValue });
   }

   // Locate a key/value pair using context in the format of prefix keys.
   // passed in Object array so dynamic number of params can be inserted into the value.
   public static String getStr(Object objToUse, String keyName, String defaultStr, Object[] paramValues)
   {
      if (objToUse != null) {
         return getStr(objToUse.getClass().getName(), keyName, defaultStr, paramValues);
      } else {    // No object: use an empty class scope
         return getStr("", keyName, defaultStr, paramValues);
      }
   }
   public static String getStr(Class className, String keyName, String defaultStr, Object[] paramValues)
   {
      return getStr(className.getName(), keyName, defaultStr, paramValues);
   }
   /**
    * Final overload that every other getStr reaches. Returns defaultStr when disabled, when no
    * bundle exists or when the key is missing, and formats with paramValues only when they are
    * non-null.
    */
   public static String getStr(String className, String keyName, String defaultStr, Object[] paramValues)
   {
      ResourceBundle rb;
      String result = null;

      if (c_enabled)
      {
         try {

            // Only the Object overload with a null object produces an empty scope, and the error
            // text then replaces defaultStr.
            if (className.length() == 0) {
               result = "Error: I18n.getStr() called without a class scope";
            } else if (className.lastIndexOf('.') < 0) {
               result = defaultStr;
            } else {
               // Strips the simple class name, so "a.b.Foo" looks up the bundle of package "a.b".
               // A class name without a dot has no package and is given defaultStr above.
               rb = getPackageRB(className.substring(0, className.lastIndexOf('.')));
               if (rb != null) {
                  result = rb.getString(keyName);
                  result = convertToNewlines(result, true);  // Convert Newlines to CR.
               } else {
                  result = defaultStr;
               }
            }

         } catch (MissingResourceException e) {
            if (m_displayErrors) {
               // The key is logged through getStr itself, so a missing MISSING_KEY_ERROR key would
               // recurse while display of errors is on.
               MsgProcessor.getMsgProcessor().log(I18n.getStr(I18n.class,
                                                         "MISSING_KEY_ERROR",
                                                         "Missing Key \"{0}\" (Using default)",
                                                         e.getKey()),
                                                         MsgProcessor.INFORMATION);
            }

	         result = defaultStr;
         }
      }  else {
         result = defaultStr;
      }

      // With parameters present, even the default text goes through MessageFormat, so single
      // quotes in it must be doubled or they will be dropped.
      if (paramValues != null) {
         MessageFormat mf = new MessageFormat(result);
         try {
            return mf.format(paramValues);
         } catch (NullPointerException e){
            // Replace null parameters with empty strings and format again.
            for (int i = 0; i < paramValues.length; i++) {
               if (paramValues[i] == null) {
                  paramValues[i] = "";
               }
            }
            return mf.format(paramValues);

         }

      } else {
         return result;
      }

   }

   // Converts between the newline token and the platform line separator.
   public static String convertToNewlines(String content, boolean convertTokenToCR) {
      if (convertTokenToCR) {
         return (convertBetweenNewlines(content,
                  c_newlineToken,
                  S.CR));
      } else {
         return (convertBetweenNewlines(content,
                  "\n",
                  c_newlineToken));
      }

   }

   /**
    * Replaces every occurrence of token with newline, rescanning from the start each time. If
    * newline contained token, this would never end.
    */
   private static String convertBetweenNewlines(String contentIn, String token, String newline){

      String content = contentIn;
      String leftSide = null;
      int first = content.indexOf(token);

      while(first >= 0) {

         // If token appears at front of content then leftSide is just the newline.
         // Otherwise leftSide is content substring from 0 to token position (first).
         if (first == 0){
            leftSide = newline;
         } else {
            leftSide = content.substring(0, first) + newline;
         }

         // The rest of the content follows the length of the token (character length)...
         first = first + token.length();
         // A token at the very end leaves nothing to append, so the content is just leftSide.
         if ( first < content.length()) {
            content = leftSide + content.substring(first);
         } else {                         // rightside is empty. (if token at end of content).
            content = leftSide;
         }

         first = content.indexOf(token);  // And look again...

      }

      // return result...
      return content;

   }


   // Locates the resourceBundle for the package identified by packageName, if it hasn't already
   // been loaded, and returns it.
   private static ResourceBundle getPackageRB(String packageName) {
      ResourceBundle rb;
      String className;
      int strListIndex;

      // className keeps its leading dot, so "pvcs.i18n" becomes "pvcs.i18n.i18n-strings". A
      // package with no dot, "foo", becomes "foo.foo-strings".
      className = "." + packageName.substring(packageName.lastIndexOf('.') + 1);
      packageName += className + "-strings";
      strListIndex = m_rblist.indexOf(packageName);
      if (strListIndex == -1) {
         rb = LoadRB(packageName);
         m_rblist.addStrWithObj(packageName, rb);
         if (rb == null) {                // use this to show where property files are lacking
            // The failure is logged only once per package, since the null entry is cached just
            // above.
            MsgProcessor.getMsgProcessor().log(getStr(I18n.class,
                                                    "I18N_LOADED_STR_FILE_LOAD_FAILED",
                                                    "Failed to load property file: {0}",
                                                    packageName),
                                                    MsgProcessor.INFORMATION);
         }  // !-- end of if statement
         return(rb);
      } else {
         return((ResourceBundle)m_rblist.getObj(strListIndex));
      }
   } // !--- end of getPackageRB method

   /**
    * Pre-registers a bundle under the same key getPackageRB would compute for className. It has no
    * effect if that package is already cached, even with a null entry.
    */
   public static void AddResourceBundle(String className, ResourceBundle rb){
      int strListIndex;

      String tempClass = className.substring(0, className.lastIndexOf('.'));
      String packageName = tempClass +  tempClass.substring(tempClass.lastIndexOf('.')) + "-strings";

      strListIndex = m_rblist.indexOf(packageName);
      if (strListIndex == -1) {
         m_rblist.addStrWithObj(packageName, rb);
         if (rb == null) {                // use this to show where property files are lacking
            MsgProcessor.getMsgProcessor().log(getStr(I18n.class,
                                                    "I18N_LOADED_STR_FILE_LOAD_FAILED",
                                                    "Failed to load property file: {0}",
                                                    packageName),
                                                    MsgProcessor.INFORMATION);
         }
      }
   }

   // Loads the resourceBundle identified by packageName and returns it.
   private static ResourceBundle LoadRB(String packageName) {
      try {
         return ( ResourceBundle.getBundle( packageName ) );
      } catch (MissingResourceException e) {
         return(null);
      }
   }

}
