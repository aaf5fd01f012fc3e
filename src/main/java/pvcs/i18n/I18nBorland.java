/*
 * Gives one object localized strings and a localized preferred size, both looked up by I18n.getStr
 * in the bundle of that object's runtime class package.
 */
package pvcs.i18n;

import java.awt.Dimension;

public class I18nBorland {

   //
   // Class variables
   private Object m_class;


   //
   // Constructors --
   public I18nBorland(Object classtouse) {
      m_class = classtouse;
   }


   //
   // Class methods --
   public String getString(String key, String defaultString) {
      return (I18n.getStr(m_class, key, defaultString));
   }

    public Dimension getPreferredSize (int defaultWidth, int defaultHeight)
    {
        if( I18n.c_enabled ) {
            // Only the simple class name is used for the size keys: for a.b.MyPanel the keys are
            // MyPanel.WIDTH and MyPanel.HEIGHT.
            String className = new String( m_class.getClass().getName() );

            int p = className.lastIndexOf( '.' );
            if (p > -1 && p + 1 <= className.length() )
                className = className.substring(p + 1, className.length() );

            String propWidth = className + ".WIDTH";
            String value = I18n.getStr( m_class, propWidth, Integer.toString(defaultWidth) );

            // A missing key yields the default as text, and a non-integer value is ignored, so the
            // caller's number stays in place.
            try {
                defaultWidth = Integer.parseInt( value );
            } catch ( NumberFormatException nfe ) {
            }

            String propHeight = className + ".HEIGHT";
            value = I18n.getStr( m_class, propHeight, Integer.toString(defaultHeight) );

            try {
                defaultHeight = Integer.parseInt( value );
            } catch ( NumberFormatException nfe ) {
            }
        }

        return (new Dimension (defaultWidth, defaultHeight));
    }

}
