package pvcs.exception;

/**
* Wraps a throwable as a login exception.
*/
public class PvcsWrappedLoginException 
    extends PvcsLoginException
{
    Throwable m_throwable;



    /**
    * Constructor  -- wraps login exceptions.
    */
    public PvcsWrappedLoginException(Throwable e)
    {
        // A null argument throws NullPointerException here.
        super (e.getMessage());
        m_throwable = e;
    }


    /**
    * Unwrap this exception.
    */
    public Throwable getCaughtException()
    {
        // Returns exactly what was passed to the constructor.
        return m_throwable;
    }



}
