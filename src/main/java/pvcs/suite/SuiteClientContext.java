package pvcs.suite;

import java.io.Serializable;

import pvcs.vm.VmProject;

/**
 * The client context handed with a Version Manager services context to the callbacks and
 * events of the services: which project, and which entity in it, the call was made for. It
 * crosses the wire inside the services context; the project and entity stay on the client.
 */
public class SuiteClientContext implements Serializable
{
    protected transient VmProject m_project;
    protected transient PvcsEntity m_entity;

    public SuiteClientContext(VmProject project)
    {
        this(project, null);
    }

    public SuiteClientContext(VmProject project, PvcsEntity entity)
    {
        m_project = project;
        m_entity = entity;
    }

    public VmProject getProject()
    {
        return m_project;
    }

    public PvcsEntity getEntity()
    {
        return m_entity;
    }
}
