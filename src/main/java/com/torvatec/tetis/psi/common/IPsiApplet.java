package com.torvatec.tetis.psi.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote interface: each call can fail with RemoteException at the transport level.
 */
public interface IPsiApplet extends Remote{
	
	int APPLET_REGISTRY_PORT = 3081;

	public String getPsiInfo() throws RemoteException;
	
	/**
	 * Server Invocation Interface Method
	 * @param method
	 * @param funcId
	 * @param inParameterMap
	 * @throws RemoteException
	 */
	public void invoke(String method, String funcId, Map inParameterMap) throws RemoteException;
	
	public String getPsessId()  throws RemoteException; 
}
