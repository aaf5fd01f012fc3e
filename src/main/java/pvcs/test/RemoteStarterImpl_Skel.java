/*
 * Server-side RMI skeleton that checks an incoming call's operation number or method hash, reads
 * one String argument, calls waitForStart on the target RemoteStarterImpl, then opens the result
 * stream for a void return. A negative opnum identifies the method by hash alone; otherwise the
 * interface hash must match.
 */
package pvcs.test;

public final class RemoteStarterImpl_Skel
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void waitForStart(java.lang.String)")
    };

    private static final long interfaceHash = -6963393114104681759L;

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // When opnum is negative, only the single accepted method hash is mapped to operation 0,
        // and any other hash is rejected.
        if (opnum < 0) {
            if (hash == 8500071016077599473L) {
                opnum = 0;
            } else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        pvcs.test.RemoteStarterImpl server = (pvcs.test.RemoteStarterImpl)obj;

        switch (opnum)
        {
            case 0:
            {
                // waitForStart(java.lang.String)
                java.lang.String $param_String_1;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String)in.readObject();
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally
                {
                    // Releasing in finally frees the input stream whether or not the argument was
                    // read, before the server method runs.
                    call.releaseInputStream();
                }

                server.waitForStart($param_String_1);

                try
                {
                    // Passing true asks for a normal-return stream; nothing is written because the
                    // method returns void.
                    call.getResultStream(true);
                }
                catch (java.io.IOException e)
                {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            default:
            {
                throw new java.rmi.UnmarshalException("invalid method number");
            }
        }
    }

    public java.rmi.server.Operation[] getOperations()
    {
        // Returning a clone keeps callers from replacing entries in the shared static array.
        return operations.clone();
    }
}
