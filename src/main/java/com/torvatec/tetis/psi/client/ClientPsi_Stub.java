/*
 * Client-side RMI proxy for IPsiApplication that forwards handshake and invoke to the remote
 * object through its RemoteRef. A static check decides once, for all stubs, between two paths. The
 * reflective invoke sends the Method and a per-method hash. The older call protocol sends an
 * operation index with the interface hash and marshals the arguments itself.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.psi.common.IPsiApplication;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class ClientPsi_Stub extends RemoteStub implements IPsiApplication, Remote
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void handshake(int)"),
        new java.rmi.server.Operation("void invoke(java.util.Map)")
    };
    
    private static final long interfaceHash = -8602318592054774339L;
    
    private static final long serialVersionUID = 2;
    
    /**
     * Set by the static block; when false, handshakeMethod and invokeMethod stay null and are not
     * used.
     */
    private static boolean useNewInvoke;
    private static Method handshakeMethod;
    private static Method invokeMethod;
    
    static {
	try {
	    // Probe for the reflective RemoteRef.invoke variant; fall back to the call-based protocol if absent
	    java.rmi.server.RemoteRef.class.getMethod("invoke",
					 new Class[] {
			java.rmi.Remote.class,
			java.lang.reflect.Method.class,
			java.lang.Object[].class,
			Long.TYPE
		    });
	    useNewInvoke = true;
	    // These lookups run only after the probe succeeded; a missing method also lands in the
	    // catch and turns the reflective path off.
	    handshakeMethod =
		com.torvatec.tetis.psi.common.IPsiApplication.class.getMethod("handshake",
									 new Class[] {
			Integer.TYPE
		    });
	    invokeMethod =
		com.torvatec.tetis.psi.common.IPsiApplication.class.getMethod("invoke",
									 new Class[] {
			java.util.Map.class
		    });
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    public ClientPsi_Stub() {
	super();
    }
    public ClientPsi_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void handshake(int $param_int_1)
	throws com.torvatec.tetis.psi.common.PsiCommunicationException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, handshakeMethod, new Object[] {
		    Integer.valueOf($param_int_1)
		}, 4777934678578943042L);
	    } else {
		// Index 0 selects handshake in the operations array and in ClientPsi_Skel, which checks
		// interfaceHash on this path.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeInt($param_int_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// done releases the call after the reply has been read.
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.torvatec.tetis.psi.common.PsiCommunicationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void invoke(java.util.Map $param_Map_1)
	throws com.torvatec.tetis.psi.common.PsiCommunicationException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, invokeMethod, new Object[] {
		    $param_Map_1
		}, -3189109920969212751L);
	    } else {
		// Index 1 selects invoke; the map is sent by Java serialization, so its contents must be
		// serializable.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Map_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.torvatec.tetis.psi.common.PsiCommunicationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
