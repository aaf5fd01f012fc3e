package pvcs.suite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.util.PvcsConfigReader;
import pvcs.util.PvcsProperties;

/**
 * <p>Defines a config reader that deals with <code>PvcsIoProvider</code> and
 * <code>PvcsTypeExtender</code> properties.</p>
 */
public class PvcsIoProviderProperties extends PvcsProperties
{
   /** Key prefix for a PvcsIoProvider. */
   private static final String IO_PROVIDER_KEY_PREFIX     = "io.provider.";
   
   /** Key prefix for a type extender to a PvcsIoProvider. */
   private static final String TYPE_EXTENDER_KEY_PREFIX   = "io.extender.";
   
   /** 
    * Key prefix for a type extender registered for a remote provider.
    */
   private static final String REMOTE_TYPE_EXTENDER_KEY_PREFIX =
                                                "remote.extender.";
   
   /** The properties filename. */
   private String m_propFile;
   
   /** Cached ioproviders list. */
   private PvcsIoProvider[] m_cachedProviders = null;

   /**
    * Loads the named properties file through PvcsConfigReader. Only the standard ioproviders path
    * may fall back to the built-in configuration; any other missing file throws an IOException
    * whose message is the file name.
    */
   public PvcsIoProviderProperties(String propFile)
                                   throws IOException
   {
      m_propFile = propFile;
      
      // load the properties file
      InputStream stream = PvcsConfigReader.getStream(m_propFile);
      
      if (stream == null)
      {
         // if no properties defined, see if there is a default string
         
         String defaultProps = null;
         
         // The fallback is keyed on this exact path, so a caller passing an equivalent but
         // differently spelled path gets an IOException instead of the defaults.
         if (m_propFile.equals("pvcs/suite/ioproviders.properties"))
         {
            defaultProps = getDefaultString();
         }
         
         if (defaultProps == null)
            throw new IOException(m_propFile);
            
         // getBytes() uses the platform default charset, which is enough because the built-in
         // string is plain ASCII.
         stream = new ByteArrayInputStream(defaultProps.getBytes());
      }
      
      // Both the file stream and the in-memory default go through the same load call, so later
      // lookups cannot tell which source was used.
      load(stream);
   }
   
   /**
    * <p>Returns the <code>PvcsTypeExtender</code> configured for a given
    * <code>PvcsIoProvider</code>.</p>
    *
    * @param provider The <code>PvcsIoProvider</code>.
    * @param loader The <code>ClassLoader</code> to use.
    * @return The <code>PvcsTypeExtender</code> array, 0 length if none defined
    * for the specified <code>PvcsIoProvider</code>.
    * @exception PvcsTypeExtenderException If any errors occur.
    */
   public PvcsTypeExtender[] getProviderExtenders(PvcsIoProvider provider,
                                                  ClassLoader loader)
                                                  throws PvcsTypeExtenderException
   {
      // The key prefix is built from the provider name. For example, a provider named "file" reads
      // "io.extender.file.1", "io.extender.file.2" and so on once the trailing dot is added below.
      return getProviderExtenders(TYPE_EXTENDER_KEY_PREFIX +
                                   provider.getName(),
                                   loader);
   }
   
   /**
    * <p>Returns the <code>PvcsTypeExtender</code> configured for a given
    * <code>PvcsIoProvider</code>.</p>
    *
    * @param provider The <code>PvcsIoProvider</code>.
    * @return The <code>PvcsTypeExtender</code> array, 0 length if none defined
    * for the specified <code>PvcsIoProvider</code>.
    * @exception PvcsTypeExtenderException If any errors occur.
    */
   public PvcsTypeExtender[] getProviderExtenders(PvcsIoProvider provider)
                                                  throws PvcsTypeExtenderException
   {
      return getProviderExtenders(provider, null);
   }
   
   /**
    * <p>Returns the <code>PvcsTypeExtender</code>s registered for remote
    * providers.</p>
    *
    * @param provider The <code>PvcsIoProvider</code>.
    * @param name Name of the remote provider appended to the key.
    * @return The <code>PvcsTypeExtender</code> array, 0 length if none defined
    * for the specified <code>PvcsIoProvider</code>.
    * @exception PvcsTypeExtenderException If any errors occur.
    */
   public PvcsTypeExtender[] getRemoteProviderExtenders(PvcsIoProvider provider,
                                                        String name)
                                                        throws PvcsTypeExtenderException
   {
      // The key combines the provider name and the remote name. For example, provider "net" with
      // name "file53" gives prefix "remote.extender.net.file53", which matches
      // "remote.extender.net.file53.1" in the built-in defaults.
      return getProviderExtenders(REMOTE_TYPE_EXTENDER_KEY_PREFIX +
                                   provider.getName() +
                                   "." +
                                   name);
   }
   
   /**
    * <p>Returns the <code>PvcsTypeExtender</code>s configured under a given
    * property key prefix.</p>
    *
    * @param providerName The property key prefix of the extenders.
    * @return The <code>PvcsTypeExtender</code> array, 0 length if none defined
    * for the specified prefix.
    * @exception PvcsTypeExtenderException If any errors occur.
    */
   public PvcsTypeExtender[] getProviderExtenders(String providerName)
                                                  throws PvcsTypeExtenderException
   {
      return getProviderExtenders(providerName, null);
   }

   /**
    * <p>Returns the <code>PvcsTypeExtender</code>s configured under a given
    * property key prefix.</p>
    *
    * @param providerName The property key prefix of the extenders.
    * @param loader The <code>ClassLoader</code> to use.
    * @return The <code>PvcsTypeExtender</code> array, 0 length if none defined
    * for the specified prefix.
    * @exception PvcsTypeExtenderException If any errors occur.
    */
   public PvcsTypeExtender[] getProviderExtenders(String providerName,
                                                  ClassLoader loader)
                                                  throws PvcsTypeExtenderException
   {
      Vector extenders = new Vector();
      
      // A dot is appended so that a prefix such as "io.extender.file" does not also match keys
      // under "io.extender.file53".
      String name = providerName + ".";
      
      String className = null;
      
      Class extenderClass = null;
      
      // The order of the returned extenders follows the order in which propertyValues enumerates
      // the matching values.
      Enumeration enumeration = propertyValues(name);
      
      while (enumeration.hasMoreElements())
      {
         className = (String)enumeration.nextElement();
         
         PvcsTypeExtender extender = null;
         
         try
         {
            extenderClass = null;

            
            // A null loader falls back to Class.forName, which resolves the class through this
            // class's own loader.
            if (loader != null)
               extenderClass = loader.loadClass(className);
            else
               extenderClass = Class.forName(className);
               
            // A class that loads but does not implement PvcsTypeExtender throws ClassCastException
            // here, which is not caught. Only the three reflective exceptions are converted.
            extender = (PvcsTypeExtender)extenderClass.newInstance();
         }
         catch (ClassNotFoundException exc)
         {
            // The first class that fails aborts the whole lookup, so no partial array is ever
            // returned.
            throw new PvcsTypeExtenderException(exc.getMessage());
         }
         catch (InstantiationException exc)
         {
            throw new PvcsTypeExtenderException(exc.getMessage());
         }
         catch (IllegalAccessException exc)
         {
            throw new PvcsTypeExtenderException(exc.getMessage());
         }
         
         extenders.addElement(extender);
      }
      
      // When no keys match, the result is an empty array, never null.
      PvcsTypeExtender[] result = new PvcsTypeExtender[extenders.size()];
      
      extenders.copyInto(result);
      
      return result;
   }

   /**
    * <p>Returns all <code>PvcsIoProvider</code>s.
    * Uses last cached list if possible.
    * @return The <code>PvcsIoProvider</code> array, 0 length if none
    * defined.
    * @exception PvcsIoProviderException If any errors occur.
    */
   public synchronized PvcsIoProvider[] getProviders()
                                        throws PvcsIoProviderException
   {
      // The first successful result is kept for the life of this object, so property changes made
      // after it are not seen. A failure leaves the cache null, and the next call tries again.
      if (m_cachedProviders != null)
         return m_cachedProviders;

      m_cachedProviders = getProviders(null);
      
      return m_cachedProviders;
   }

   /**
    * <p>Returns all <code>PvcsIoProvider</code>s.
    * @param loader The <code>ClassLoader</code> to use.
    * @return The <code>PvcsIoProvider</code> array, 0 length if none
    * defined.
    * @exception PvcsIoProviderException If any errors occur.
    */
   public PvcsIoProvider[] getProviders(ClassLoader loader)
                                        throws PvcsIoProviderException
   {
      Vector providers = new Vector();
      
      String className = null;
      
      Class providerClass = null;
      
      Enumeration enumeration = propertyValues(IO_PROVIDER_KEY_PREFIX);
      
      while (enumeration.hasMoreElements())
      {
         className = (String)enumeration.nextElement();
         
         PvcsIoProvider provider = null;
         
         try
         {
            providerClass = null;

            
            if (loader != null)
               providerClass = loader.loadClass(className);
            else
               providerClass = Class.forName(className);
               
            provider = (PvcsIoProvider)providerClass.newInstance();
            
            // Each provider receives this properties object so that it can look up its own
            // extenders later.
            provider.setIoProperties(this);
         }
         catch (ClassNotFoundException exc)
         {
            throw new PvcsIoProviderException(exc.getMessage());
         }
         catch (InstantiationException exc)
         {
            throw new PvcsIoProviderException(exc.getMessage());
         }
         catch (IllegalAccessException exc)
         {
            throw new PvcsIoProviderException(exc.getMessage());
         }
         
         providers.addElement(provider);
      }
      
      PvcsIoProvider[] result = new PvcsIoProvider[providers.size()];
      
      providers.copyInto(result);
      
      return result;
   }
   
   /**
    * <p>Returns the <code>PvcsIoProvider</code> of the specified name.</p>
    *
    * @param providerName The <code>PvcsIoProvider</code> name.
    * @return The <code>PvcsIoProvider</code>.
    * @exception PvcsIoProviderException If any errors occur.
    */
   public PvcsIoProvider getProvider(String providerName)
                                     throws PvcsIoProviderException
   {
      try
      {
         String providerClassName = null;
         
         Class providerClass = null;

         providerClassName =
            getProperty(IO_PROVIDER_KEY_PREFIX +
                        providerName);

         // A missing or empty property falls through to the "not found" exception below rather
         // than returning null.
         if (providerClassName != null &&
             providerClassName.length() != 0)
         {
            // This lookup always uses Class.forName and has no ClassLoader overload.
            providerClass = Class.forName(providerClassName);
            
            PvcsIoProvider provider = (PvcsIoProvider)providerClass.newInstance();
            provider.setIoProperties(this);
            
            return provider;
         }
      }
      catch (Exception exc)
      {
         // Every failure, including ClassCastException and any runtime exception, is rethrown as
         // PvcsIoProviderException carrying only the original message.
         throw new PvcsIoProviderException(exc.getMessage());
      }

      throw new PvcsIoProviderException(I18n.getStr(this,
                                                    "IO_PROV_MGR_NOT_FOUND",
                                                    "Cannot find IoProvider"));
   }

   /**
    * <p>Returns the <code>PvcsIoProviderDesc</code> for the given provider
    * name.</p>
    *
    * @param providerName The <code>PvcsIoProvider</code> name.
    * @return The <code>PvcsIoProviderDesc</code>.
    * @exception PvcsIoProviderException If any errors occur.
    */
   public PvcsIoProviderDesc getProviderInfo(String providerName)
                                             throws PvcsIoProviderException
   {
      PvcsIoProvider ioProvider = getProvider(providerName);
      
      // getProvider never returns null and throws instead, so this branch does not run with the
      // shown getProvider.
      if (ioProvider == null)
         return null;
         
      return getProviderInfo(ioProvider);
   }
   
   /**
    * <p>Returns the <code>PvcsIoProviderDesc</code> for the given
    * <code>PvcsIoProvider</code>.</p>
    *
    * @param provider The <code>PvcsIoProvider</code>.
    * @return The <code>PvcsIoProviderDesc</code>.
    */
   public PvcsIoProviderDesc getProviderInfo(PvcsIoProvider provider)
   {
      return new PvcsIoProviderDesc(provider.getName(),
                                    provider.getVersion(),
                                    provider.getInfo());
   }
   
   /**
    * <p>Returns the <code>PvcsIoProviderDesc</code>s for all
    * <code>PvcsIoProvider</code>s.</p>
    *
    * @return The <code>PvcsIoProviderDesc</code> array.
    * @exception PvcsIoProviderException If any unexpected errors occur.
    */
   public PvcsIoProviderDesc[] getProviderInfo()
                               throws PvcsIoProviderException
   {
      Vector providerDescs = new Vector();
      
      // The providers come from a Hashtable, so their order in the returned array is not defined.
      Hashtable providerProperties = propertyNamesAndValues(IO_PROVIDER_KEY_PREFIX);
      
      PvcsIoProvider ioProvider = null;
      
      Object key = null;
      
      Enumeration enumeration = providerProperties.keys();
      
      while (enumeration.hasMoreElements())
      {
         key = enumeration.nextElement();
         
         String providerClassName = (String)providerProperties.get(key);
      
         try
         {
            Class providerClass = Class.forName(providerClassName);

            ioProvider = (PvcsIoProvider)providerClass.newInstance();
            ioProvider.setIoProperties(this);
         }
         catch (ClassNotFoundException exc)
         {
            throw new PvcsIoProviderException(exc.getMessage());
         }
         catch (InstantiationException exc)
         {
            throw new PvcsIoProviderException(exc.getMessage());
         }
         catch (IllegalAccessException exc)
         {
            throw new PvcsIoProviderException(exc.getMessage());
         }
      
        // Each provider is instantiated only to read its name, version and info.
        providerDescs.addElement(getProviderInfo(ioProvider));
      }
      
      PvcsIoProviderDesc[] result = new PvcsIoProviderDesc[providerDescs.size()];
      
      providerDescs.copyInto(result);
      
      return result;
   }
   
   /**
    * Built-in provider configuration used when the default properties file
    * cannot be found, ie:
    *
    * io.provider.file=pvcs.suite.io.file.FileIoProvider
    */
   private String getDefaultString()
   {
      // Entries are separated by "\r" alone, which properties loading accepts as a line
      // terminator. The extender suffixes 1 through 5 only distinguish the keys.
      return "io.provider.file=pvcs.suite.io.file.FileIoProvider\r" +
             "io.extender.file.1=pvcs.suite.io.file.SuiteFileTypeManager\r" +
             "io.extender.file.2=pvcs.vm.VmTypeManager\r" +
             "io.extender.file.3=pvcs.vm.io.file.FileTypeManager\r" +
             "io.extender.file.4=pvcs.suite.io.net.NetServerTypeManager\r" +
             "io.extender.file.5=pvcs.vm.io.net.VmNetServerTypeManager\r" +
             "io.provider.file53=pvcs.vm.io.file53.FileIoProvider53\r" +
             "io.extender.file53.1=pvcs.suite.io.file.SuiteFileTypeManager\r" +
             "io.extender.file53.2=pvcs.vm.VmTypeManager\r" +
             "io.extender.file53.3=pvcs.vm.io.file53.FileTypeManager53\r" +
             "io.extender.file53.4=pvcs.suite.io.net.NetServerTypeManager\r" +
             "io.extender.file53.5=pvcs.vm.io.net.VmNetServerTypeManager\r" +
             "io.provider.net=pvcs.suite.io.net.NetIoRootProvider\r" +
             "io.extender.net.1=pvcs.suite.io.net.NetTypeManager\r" +
             "io.extender.net.2=pvcs.vm.io.net.VmNetTypeManager\r" +
             "io.extender.net.3=pvcs.vm.VmTypeManager\r" +
             "remote.extender.net.file53.1=pvcs.vm.io.net.VmNetClientTypeManager53"
             ;
   }
}
