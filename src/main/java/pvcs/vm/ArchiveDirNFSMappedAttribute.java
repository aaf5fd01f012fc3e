package pvcs.vm;

import pvcs.io.file.PvcsNFSMap;

/**
 * Subclass of the archive directory attribute that maps absolute paths
 * between their NFS and DOS forms.
 */
public class ArchiveDirNFSMappedAttribute extends ArchiveDirAttribute
{
   // cached NFS form of an absolute value
   protected transient Object m_mappedValue = null;

   /**
    * The cached mapped value starts empty and is filled on the first getValue() call for an
    * absolute path.
    */
   public ArchiveDirNFSMappedAttribute()
   {
   }
   
   /**
    * instantiate with paramaters. 
    * @param value an object value
    */
   public ArchiveDirNFSMappedAttribute(Object value) 
   {
      super(value);
   }
   
   /**
    * Gets the value of this attribute.
    * @return 
    * the NFS-mapped value for an absolute path, otherwise the stored value.
    */
   public Object getValue()
   {
      Object o = null;

      // A null value is returned as-is and nothing is cached.
      if (this.m_value == null)
      {
         o= m_value;
      }
      else
      {
         if (this.m_mappedValue == null)
         {
            if (m_value instanceof String)
            {
               if (isAbsolute((String)m_value))
               {
                  // The value is stored in DOS form and mapped to NFS form once, then reused until
                  // setValue or setPersistentValue clears the cache.
                  this.m_mappedValue = PvcsNFSMap.getNFSMap().mapDOSToNFS((String)m_value);
                  o = this.m_mappedValue;
               }
               else
               {
                  // Relative paths and non-String values are never mapped or cached, so each read
                  // returns the stored value.
                  o = m_value;
               }
            }
            else
            {
               o = m_value;               
            }
         }
         else
         {
            o = this.m_mappedValue;
         }
      }
      return o;
   }

   /**
    * Sets the value for this attribute. Absolute paths are stored in DOS form.
    * 
    * @param o either an absolute or relative path value.
    */
   public void setValue(Object o) 
   {
      if (o == null)
      {
         this.m_mappedValue = null;
         this.m_value = o;
      }
      else
      {
         if (o instanceof String)
         {
            if (isAbsolute((String)o))
            {
               // Keeps the caller's NFS form as the cache and stores the DOS form, so the next
               // getValue returns the original string without mapping back.
               this.m_mappedValue = o;
               this.m_value =  PvcsNFSMap.getNFSMap().mapNFSToDOS((String)o);
            }
            else
            {
               // Clearing the cache matters here: otherwise an earlier absolute value's mapping
               // would hide the new relative value.
               this.m_mappedValue = null;
               this.m_value = o;
            }
         }
         else
         {
            this.m_mappedValue = null;
            this.m_value = o;
         }
      }
   }
   
   /**
    * Sets the actual persistent value without mapping.
    * @param o persistent value.
    */
   public void setPersistentValue(Object o)
   {
	 // The value is stored without mapping and the cache is dropped, so the next getValue maps
	 // this value afresh if it is absolute.
	 this.m_mappedValue = null;
	 this.m_value = o;
   }

   /**
    * Gets the raw persistent value.
    * @return persistent value.
    */
   public Object getPersistentValue()
   {
	 // Returns the stored form, which for absolute paths is the DOS form rather than what getValue
	 // returns.
	 return this.m_value;
   }

}
