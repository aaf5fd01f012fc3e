/*
 * Holds the inputs for computing an archive name: a workfile name and the project that gives it
 * context. The no-argument constructor starts with an empty name and no project. clone builds a
 * fresh instance from the current pair, and toString renders both values on separate lines for
 * diagnostics.
 */
package pvcs.vm;

import pvcs.vm.param.VmCmdOptions;

public class ComputeArchiveNameCmdOptions extends VmCmdOptions
{
    private String m_workfileName;
    private VmProject m_contextProject;
    
    public ComputeArchiveNameCmdOptions()
    {
        this("", null);
    }
    
    public ComputeArchiveNameCmdOptions( String workfileName,
                                         VmProject contextProject )
    {
        m_workfileName       = workfileName;
        m_contextProject     = contextProject;
    }

    public String getWorkfileName()
    {
        return m_workfileName;
    }

    public void setWorkfileName( String workfileName )
    {
        m_workfileName = workfileName;
    }

    public VmProject getContextProject()
    {
        return m_contextProject;
    }

    public void setContextProject( VmProject contextProject )
    {
        this.m_contextProject = contextProject;
    }

    /**
     * The new instance gets the same VmProject reference, so the project is shared with the clone
     * rather than copied.
     */
    public synchronized Object clone()
    {
        return new ComputeArchiveNameCmdOptions( m_workfileName,
                                                 m_contextProject );
    }

    public String toString()
    {
        // A null context project is rendered as the text "null" by StringBuffer.append.
        StringBuffer buffer           = new StringBuffer();

        buffer.append( "ComputeArchiveNameCmdOptions(\n" );
        buffer.append( "workfileName = " ).append( m_workfileName )
              .append( ",\n" );
        buffer.append( "contextProject = " ).append( m_contextProject )
              .append( ")" );

        return buffer.toString();
    }
}
