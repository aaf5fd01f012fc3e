package pvcs.vm.param;

public class MerantBuildCmdOptions extends pvcs.vm.param.VmCmdOptions implements Cloneable {
    //  Instance Variable

    /**
     *     Build Job Name option
     */
    private String m_BuildJobName;
    
    /**
     * m_X is not set, copied or printed by any code in this class.
     */
    private String m_X;
    
    //  Constructor(s)

    /**
     *     Constructor.
     */
    public MerantBuildCmdOptions() {
        this(null, null);
    }

    /**
     *     Constructor given initial values; the second value becomes the build job name.
     *
     *     @param directory Initial value, overwritten by buildJobNameOpt.
     *     @param buildJobNameOpt The build job name.
     */
    public MerantBuildCmdOptions(String directory, String buildJobNameOpt) {
        super();
        // This value is overwritten on the next line, so the directory argument has no effect.
        m_BuildJobName = directory;

        m_BuildJobName = buildJobNameOpt;
    }

    /**
     *     Constructor given another MerantBuildCmdOptions.
     *
     *     @param mecOptions The options to copy.
     */
    public MerantBuildCmdOptions(MerantBuildCmdOptions mecOptions) {
        super(mecOptions);
        // Copies only the job name; the superclass constructor copies the inherited options.
        m_BuildJobName = mecOptions.m_BuildJobName;
    }

    //  Property Method(s)
    /**
     * Sets the Build Job Name.
     * 
     * @param buildJobName
     *            Build Job Name
     */
    public void setBuildJobName(String buildJobName) {
        m_BuildJobName = buildJobName;
    }

    /**
     * Get Build Job Name.
     * 
     * @return Build Job Name Option
     */
    public String getBuildJobName() {
        return (m_BuildJobName);
    }

    // Method(s)

    /**
     *     Create a clone of the CmdOptions.
     */
    public synchronized Object clone() {
        // Delegates to the copy constructor, so the clone holds the same job name string.
        return (new MerantBuildCmdOptions(this));
    }

    /**
     * Returns a string representation of the Merant Build command options.
     */
    public String toString() {
        String ret = "MerantBuildCmdOptions(\n" +
                         super.toString() + ",\n";

        ret += "Build Job Name = " + m_BuildJobName;
		 // The comma comes before the closing parenthesis, so the output always ends with ",\n)".
		 ret += ",\n";
		
         ret += ")";

        return (ret);
    }
}
