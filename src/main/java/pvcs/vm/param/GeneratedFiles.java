package pvcs.vm.param;

import java.io.Serializable;

/**
 * Holds the names of the files produced while generating a difference
 * file: the reference, target and insert files.
 */
public class GeneratedFiles implements Serializable
{
  /**
   * These fields are set only by the private constructor and have no setters, so an instance
   * cannot change once built.
   */
  private String m_outputRefFile;
  private String m_outputTargFile;
  private String m_outputInsFile;

  /**
   * Private constructor.
   *
   * @param outputRefFile String - reference file name
   * @param outputTargFile String - target file name
   * @param outputInsFile String - insert file name
   */
  private GeneratedFiles(String outputRefFile,
                         String outputTargFile,
                         String outputInsFile)
  {
    m_outputRefFile   = outputRefFile;
    m_outputTargFile  = outputTargFile;
    m_outputInsFile   = outputInsFile;
  }

  /**
   * Gets the reference filename.
   *
   * @return String
   */
  public String getReferenceFilename()
  {
    return m_outputRefFile;
  }

  /**
   * Gets the target filename.
   *
   * @return String
   */
  public String getTargetFilename()
  {
    return m_outputTargFile;
  }

  /**
   * Gets the insert filename.
   *
   * @return String
   */
  public String getInsertFilename()
  {
    return m_outputInsFile;
  }
}
