/*
 * Server-side RMI dispatcher for ClientPsi that decodes a call's argument, invokes handshake or
 * invoke on the target, and opens the result stream. Operation indices 0 and 1 must match the
 * order used by ClientPsi_Stub.
 */
package com.torvatec.tetis.psi.client;

public final class ClientPsi_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void handshake(int)"),
        new java.rmi.server.Operation("void invoke(java.util.Map)")
    };
    
    private static final long interfaceHash = -8602318592054774339L;
    
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller identified the method by its method hash, which is mapped
	// to an operation index here. A non-negative opnum is accepted only when the interface hash
	// matches.
	if (opnum < 0) {
	    if (hash == 4777934678578943042L) {
		opnum = 0;
	    } else if (hash == -3189109920969212751L) {
		opnum = 1;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	ClientPsi server = (ClientPsi) obj;
	switch (opnum) {
	case 0:
	{
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException _e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", _e);
	    } finally {
		// Releasing the input stream in finally frees it even when reading the argument fails.
		theCall.releaseInputStream();
	    }
	    server.handshake($param_int_1);
	    try {
		// Passing true marks a normal return; handshake and invoke return void, so nothing is
		// written. An exception from the server method leaves dispatch before this point.
		theCall.getResultStream(true);
	    } catch (java.io.IOException _e) {
		throw new java.rmi.MarshalException("error marshalling return", _e);
	    }
	    break;
	}

	case 1:
	{
	    java.util.Map $param_Map_1;
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_Map_1 = (java.util.Map) in.readObject();
	    } catch (java.io.IOException _e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", _e);
	    } catch (java.lang.ClassNotFoundException _ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", _ex);
	    } finally {
		theCall.releaseInputStream();
	    }
	    server.invoke($param_Map_1);
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException _e) {
		throw new java.rmi.MarshalException("error marshalling return", _e);
	    }
	    break;
	}

	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }

    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
}
