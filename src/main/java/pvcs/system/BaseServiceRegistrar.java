package pvcs.system;

import java.lang.reflect.Array;
import java.util.Vector;

import pvcs.exception.PvcsNotSupportedException;
import pvcs.net.PvcsNetException;

/**
 * Base class for system service registrars. This class provides service
 * attribute management and other support methods.
 */
public abstract class BaseServiceRegistrar extends SystemInterfaceAdapter 
                   implements PvcsServiceRegistrar
{
  /**
   * Stays null until the first attribute call; get it through getServiceAttributesVector, which
   * creates it on demand.
   */
  protected RegistrarVector m_serviceAttributes;
  
  //PvcsInterface implementation
  
  public Class getInterfaceClass()
  {
    // The Class is looked up by name once and cached in a static field; concurrent first calls may
    // each look it up, and Class.forName gives the same Class to both.
    return serviceRegistrarClass == null
      ? ( serviceRegistrarClass = classForName( "pvcs.system.PvcsServiceRegistrar" ) )
      : serviceRegistrarClass;
  }
  
  // PvcsServiceRegistrar interface:

  public void addServiceAttribute( Object attribute )
  {
    // Throws PvcsNotSupportedException before anything changes when the subclass reports no
    // attribute support.
    checkServiceAttributesSupported();

    getServiceAttributesVector().addElement( attribute );
    // Event type 0 marks an add, 1 a remove and 2 a replace. A failing event is printed, not
    // thrown, so the attribute stays added.
    PvcsServiceAttributeEvent evt = new PvcsServiceAttributeEvent( this,
      0, attribute );
    try { PvcsSystem.getSystem().fireEvent( evt, 
      false ); } catch( Exception e ) { e.printStackTrace(); }
  }

  public boolean removeServiceAttribute( Object attribute )
  {
    checkServiceAttributesSupported();

    // Removes only the first equal element. The remove event fires even when nothing matched; the
    // return value tells which case happened.
    boolean removed = 
      getServiceAttributesVector().removeElement( attribute );
    PvcsServiceAttributeEvent evt = new PvcsServiceAttributeEvent( this,
      1, attribute );
    try { PvcsSystem.getSystem().fireEvent( evt, false ); } 
    catch( Exception e ) { e.printStackTrace(); }
    return removed;
  }

  public void replaceServiceAttribute( Object oldAttribute, 
                                       Object newAttribute, 
                                       boolean addIfMissing )
  {
    checkServiceAttributesSupported();

    Vector v = getServiceAttributesVector();
    // Holding the vector's lock keeps the index from indexOf valid until setElementAt. The add
    // path takes the same monitor again, which Java allows.
    synchronized( v )
    {
      int i = v.indexOf( oldAttribute );
      if( i >= 0 )
      {
        v.setElementAt( newAttribute, i );
        PvcsServiceAttributeEvent evt = new PvcsServiceAttributeEvent( this,
        2, oldAttribute, newAttribute );
        try { PvcsSystem.getSystem().fireEvent( evt, false ); } 
        catch( Exception e ) { e.printStackTrace(); }
      }
      else 
        if( addIfMissing ) addServiceAttribute( newAttribute );
    }
  }

  public abstract boolean areServiceAttributesSupported();

  public Object[] getServiceAttributes()
  {
    checkServiceAttributesSupported();

    // Returns a new array, so later attribute changes do not show in it.
    return getServiceAttributesVector().getAsArray((objectClass == null
      ? ( objectClass = classForName( "java.lang.Object" ) ) : objectClass ) );
  }

  public abstract Object createServicePropertyAttribute( Object name, 
                                                         Object value );

  public void addServiceAttributeListener( PvcsServiceAttributeListener l ) 
  {
    checkServiceAttributesSupported();

    // Listeners are keyed by the listener interface's class name; removeServiceAttributeListener
    // must use the same key.
    PvcsSystem.getSystem().addListener( ( serviceAttributeListenerClass == null
      ? ( serviceAttributeListenerClass =
      classForName( "pvcs.system.PvcsServiceAttributeListener" )) :
      serviceAttributeListenerClass ).getName(), l );
  }

  public void removeServiceAttributeListener( PvcsServiceAttributeListener l )
  {
    checkServiceAttributesSupported();

    PvcsSystem.getSystem().removeListener( ( serviceAttributeListenerClass == null
      ? ( serviceAttributeListenerClass =
      classForName( "pvcs.system.PvcsServiceAttributeListener" )) : 
      serviceAttributeListenerClass ).getName(), l );
  }

  // Other routines:

  protected void checkServiceAttributesSupported()
  {
    if( !areServiceAttributesSupported() ) throw new 
      PvcsNotSupportedException( "This registrar does not support " 
      + "service attributes." );
  }

  protected RegistrarVector getServiceAttributesVector()
  {
    // Fast path without locking. The re-check inside the lock stops a thread that passed this test
    // from replacing a vector another thread already created.
    if( m_serviceAttributes != null ) return m_serviceAttributes;

    synchronized( this )
    {
      if( m_serviceAttributes == null ) 
        m_serviceAttributes = new RegistrarVector();
    }
    return m_serviceAttributes;
  }

  public abstract String getNameFromURL( String url );

  public abstract String getLocationFromURL( String url );

  public abstract String getSystemURL( String addr );

  public abstract boolean isSupportedURL( String url );

  /** 
   * Registers the system and returns its remote service.
   */
  public abstract PvcsRemoteService registerSystem() 
                                          throws PvcsNetException;

  /**
   * Resolves the URL's remote system into a stub. 
   *
   * @param url full URL of remote system to be resolved.
   * @return remote system stub
   */
  public abstract PvcsRemoteService lookupSystem( String url )
                                            throws PvcsNetException;


  /**
   * Vector holding the service attributes. It adds <I>getAsArray</I>, which
   * returns the contents as an array of a given component type instead of
   * a plain <CODE>Object</CODE> array.
   */
  protected static class RegistrarVector extends Vector
  {
    /** Standard method invocations that call the base class. */
    public RegistrarVector( int initialCapacity, int capacityIncrement ) 
    {
      super( initialCapacity, capacityIncrement );
    }
 
    /** Standard method invocations that call the base class. */
    public RegistrarVector( int initialCapacity )
    {
      super( initialCapacity );
    }

    /** Standard method invocations that call the base class. */
    public RegistrarVector()
    {
      super();
    }
  
    /**
     * Creates a new array and populates it with the vector's data. It is assumed
     * that all objects in the vector are of the given class. This is not
     * checked; the copy fails if it is not true.
     *
     * @return array of the given component type.
     */
    public synchronized Object[] getAsArray( Class type ) 
    {
      // Array.newInstance gives the array the requested component type; System.arraycopy throws
      // ArrayStoreException if an element is of another type. The method is synchronized so size()
      // cannot change between the two calls.
      Object[] array = (Object[])Array.newInstance( type, size() );
      System.arraycopy( elementData, 0, array, 0, size() );
      return array;
    }
  }

  static Class classForName( String name )
  {
    // Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
    // throws clause.
    try { return Class.forName( name ); } 
    catch( ClassNotFoundException e ) { throw new NoClassDefFoundError( e.
      getMessage() ); }
  }
  
  static Class serviceRegistrarClass;
  static Class objectClass;
  static Class serviceAttributeListenerClass;
}
