/*
 * Remote interface of the PSI application: invoke passes a parameter map, handshake passes an int
 * port, and both may throw PsiCommunicationException.
 */
package com.torvatec.tetis.psi.common;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface IPsiApplication extends Remote {

	String ENTRY_NAME = "entryName";
	int APP_REGISTRY_PORT = 4097;
	
	public void invoke(Map inputParameters) throws RemoteException, PsiCommunicationException;
	
	public void handshake(int actualAppletPort) throws RemoteException,  PsiCommunicationException;

}
