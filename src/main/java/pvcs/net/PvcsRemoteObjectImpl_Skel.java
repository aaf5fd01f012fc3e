/*
 * Receives remote calls for a PvcsRemoteObjectImpl, reads each call's arguments, runs the matching
 * bind or invoke method on that object and writes any result back to the caller. dispatch first
 * settles on an operation number, either taken directly or looked up from a per-method hash, and
 * then a switch handles each of the four operations. Every case follows the same order: read
 * arguments, release the input stream, call the server, open the result stream and write the
 * return value. The operations table lists the four signatures at the indexes the switch uses.
 */
package pvcs.net;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.server.Operation;

public final class PvcsRemoteObjectImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Each entry's index matches the case number in dispatch, so reordering entries would send
     * calls that arrive by number to the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void bind(java.lang.String)"),
	new java.rmi.server.Operation("java.lang.Object invoke(int, java.lang.String, java.lang.Object[])"),
	new java.rmi.server.Operation("java.lang.Object invoke(java.lang.Object, java.lang.String, java.lang.Object[])"),
	new java.rmi.server.Operation("java.lang.Object invoke(java.lang.String, java.lang.Object[])")
    };
    
    /**
     * Checked only when the caller sends a non-negative operation number; a different value means
     * caller and server disagree about the interface.
     */
    private static final long interfaceHash = -1856758024896769603L;
    
    public Operation[] getOperations() {
	// Hands out a copy so callers cannot replace entries in the shared static table.
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call,
			 int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller named the method by hash rather than by index. For
	// example, opnum -1 with hash 6252200408369856886L becomes opnum 0 and reaches bind. Unknown
	// hashes fail here, before the server is touched.
	if (opnum < 0) {
	    if (hash == 6252200408369856886L) {
		opnum = 0;
	    } else if (hash == 5927176681931722978L) {
		opnum = 1;
	    } else if (hash == -5425985482581170318L) {
		opnum = 2;
	    } else if (hash == -2528349146250112642L) {
		opnum = 3;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // When a direct number is given, the hash must be the whole interface's hash rather than a
	    // per-method one.
	    if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the exported object is not a PvcsRemoteObjectImpl.
	PvcsRemoteObjectImpl server = (PvcsRemoteObjectImpl) obj;
	switch (opnum) {
	    
        //public abstract void bind(java.lang.String id) throws java.rmi.RemoteException, java.rmi.AccessException;
	  case 0:	// bind(String)
	    {
                java.lang.String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // Any I/O or class-loading failure while reading is rethrown as
                    // UnmarshalException.
                    $param_String_1 = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Runs on success and on failure, so the input stream is released before the
                    // result stream is requested or the error propagates.
                    call.releaseInputStream();
                }
                
                // An exception from bind leaves dispatch here, so the result stream is opened only
                // after a normal return.
                server.bind($param_String_1);
                try {
                    // true marks a normal return; bind is void, so nothing else is written.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
	    }
	    break;
	    
        //public abstract Object invoke(int which, String method, Object[] arguments) throws java.rmi.RemoteException, java.lang.reflect.InvocationTargetException;
	  case 1:     
            {
                int $param_int_1;
                java.lang.String $param_String_2;
                java.lang.Object[] $param_arrayOf_Object_3;
                
                try {
                    ObjectInput in = call.getInputStream();
                    // The int is read raw with readInt and must come first, matching the order in
                    // which the caller wrote the arguments.
                    $param_int_1 = in.readInt();
                    $param_String_2 = (java.lang.String) in.readObject();
                    $param_arrayOf_Object_3 = (java.lang.Object[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                
                // The return value, including null, is written back as a single object.
                Object ret = server.invoke($param_int_1, $param_String_2, $param_arrayOf_Object_3);
                
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(ret);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
            }
	    break;
	    
        //public abstract Object invoke(Object which, String method, Object[] arguments) throws java.rmi.RemoteException, java.lang.reflect.InvocationTargetException;
	  case 2:
            {
                java.lang.Object $param_Object_1;
                java.lang.String $param_String_2;
                java.lang.Object[] $param_arrayOf_Object_3;
                try {
                    ObjectInput in = call.getInputStream();
                    // The first argument is read as an arbitrary object, unlike case 1, where it
                    // is a primitive int.
                    $param_Object_1 = in.readObject();
                    $param_String_2 = (java.lang.String) in.readObject();
                    $param_arrayOf_Object_3 = (java.lang.Object[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                Object ret = server.invoke($param_Object_1, $param_String_2, $param_arrayOf_Object_3);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(ret);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
            }
	    break;
	    
        //public abstract Object invoke(java.lang.String method, java.lang.Object[] arguments) throws java.rmi.RemoteException, java.lang.reflect.InvocationTargetException;
            case 3:
            {
                java.lang.String $param_String_1;
                java.lang.Object[] $param_arrayOf_Object_2;
                
                try {
                    ObjectInput in = call.getInputStream();
                    // This overload takes only two arguments, the name string followed by the
                    // argument array.
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_arrayOf_Object_2 = (java.lang.Object[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Exceptions from invoke propagate before any result is written.
                Object ret  = server.invoke($param_String_1, $param_arrayOf_Object_2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(ret);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
            }

	    break;
	default:
	    // Reached when a caller with the matching interface hash sends a number above 3.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
