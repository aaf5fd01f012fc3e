package pvcs.suite;

/**
 * PvcsConfig is the public interface for Configurations.
 *
 * <p>
 * This is part of our hierarchcy interfaces.  It will define a set of generic   
 * Pvcs interfaces that all components should generally use.  Access to  
 * implmentation specifc interfaces should only be used when necessary.
 * 
 */
public interface PvcsConfig extends PvcsEntity {
   /**
    * Returns the Parent of this Configuration.
    * 
    * @return the parent Configuration object.
    */
   public PvcsConfig getParentConfig();
}
