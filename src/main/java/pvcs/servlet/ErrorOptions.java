/*
 * Holds the message, icon URL, title and severity for an error or information page. Each setter
 * sets the message, icon and flag together so they stay consistent. The title is set separately.
 */
package pvcs.servlet;

import java.io.Serializable;

public class ErrorOptions implements Serializable
{
    protected static final String c_errorImageUrl = "/vminet_images/Error.jpg";
    protected static final String c_informationImageUrl = "/vminet_images/Information_Icon.jpg";
    protected String m_message;
    protected String m_imageUrl;
    protected String m_title;
    /**
     * This defaults to false, so an instance with no setter called reads as information but has a
     * null image URL.
     */
    protected boolean m_isError;

    public ErrorOptions()
    {}

    public String getMessage()
    {
        return m_message;
    }

    public String getImageUrl()
    {
        return m_imageUrl;
    }

    public void setError(String message)
    {
        m_message = message;
        m_imageUrl = c_errorImageUrl;
        m_isError = true;
    }

    public void setError(Throwable t)
    {
        // Only the throwable's message is kept, and that message may be null. A null throwable
        // throws NullPointerException.
        m_message = t.getMessage();
        m_imageUrl = c_errorImageUrl;
        m_isError = true;
    }

    public void setInformation(String message)
    {
        m_message = message;
        m_imageUrl = c_informationImageUrl;
        m_isError = false;
    }

    public void setInformation(Throwable t)
    {
        m_message = t.getMessage();
        m_imageUrl = c_informationImageUrl;
        m_isError = false;
    }

    public boolean isError()
    {
        return m_isError;
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }
}
