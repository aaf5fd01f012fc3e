package pvcs.test;

import pvcs.io.file.PvcsNFSMap;

/**
** Prints the NFS mapping of a DOS path (first argument)
** and the DOS mapping of an NFS path (second argument).
**/

public class Readnfsmap
{

  public static void main(String args[])
  {
      // Both arguments are required; a missing one throws out of bounds and is printed as a stack
      // trace.
      try
      {
        PvcsNFSMap dd = PvcsNFSMap.getNFSMap();

        System.out.println("DOS path: " + args[0]);
        System.out.println("NFS path: " + dd.mapDOSToNFS(args[0]));
        System.out.println("\nNFS path: " + args[1]);
        System.out.println("DOS path: " + dd.mapNFSToDOS(args[1]));

      }

    catch (Exception e)
    {
        e.printStackTrace();
                System.out.println (e);
    }
  }
}
