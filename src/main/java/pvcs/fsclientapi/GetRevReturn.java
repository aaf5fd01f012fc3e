/*
 * An immutable pair of a status code and an eTag, built only inside this package.
 */
package pvcs.fsclientapi;

public class GetRevReturn
{
    private int m_status;
    private String m_eTag;


    public int getStatus()
    {
        return m_status;
    }


    public String getETag()
    {
        return m_eTag;
    }


    GetRevReturn(int status, String eTag)
    {
        m_status = status;
        m_eTag =   eTag;
        return;
    }



}
