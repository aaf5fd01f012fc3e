package pvcs.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Exceptions of the file server rebuilt from the string arrays they travel as.
 */
public class FsApiExceptionTest
{
    @Test
    public void arrayWithKeywordsNoConstructorTakesIsRefused() throws Exception
    {
        FsApiException sub = new FsUnableToDeleteException("a.c", "1.2");
        FsAdditionalDataException data = new FsAdditionalDataException("7", sub);
        FsAdditionalDataException back = (FsAdditionalDataException) FsApiException.getException(data.getArray());
        assertEquals("7", back.getRecognizingRev());
        assertEquals(sub, back.getSubException());
        try
        {
            // three keywords: FsUnableToDeleteException takes one or two
            FsApiException.getException(new String[] {FsUnableToDeleteException.NAME,
                FsUnableToDeleteException.class.getName(), "a.c", "1.2", "x"});
            fail();
        }
        catch (NoSuchMethodException e)
        {
        }
    }
}
