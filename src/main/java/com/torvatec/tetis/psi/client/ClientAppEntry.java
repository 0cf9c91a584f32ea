/*
 * Represents one application entry, named by a link and an entry name, whose invocation is
 * forwarded to the remote applet reached through the owning ClientPsi.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.psi.common.PsiCommunicationException;

import java.rmi.RemoteException;
import java.util.Map;

public class ClientAppEntry implements IAppEntry {
	private ClientPsi clientPsi;
	private String linkName;
	private String entryName;

	public ClientAppEntry(ClientPsi clientPsi) {
		this.clientPsi = clientPsi;
	}
	
	public void invoke(Map input) throws PsiCommunicationException {
		try {
			// Both names must be set beforehand; RMI failures are rethrown as
			// PsiCommunicationException.
			clientPsi.getApplet().invoke(linkName, entryName, input);
		} catch (RemoteException e) {
			throw new PsiCommunicationException(e);
		}
	}

	
	public String getEntryName() {
		return entryName;
	}
	
	public String getLinkName() {
		return linkName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
}
