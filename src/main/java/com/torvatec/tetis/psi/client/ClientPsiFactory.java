/*
 * Holds a single shared IClientPsi and creates it on the first call; later calls return that
 * instance and ignore their arguments. A RemoteException from construction is wrapped as
 * PsiCommunicationException.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.psi.common.IPsiBusyController;
import com.torvatec.tetis.psi.common.PsiCommunicationException;

import java.rmi.RemoteException;
import java.util.Properties;

public class ClientPsiFactory {

	private static IClientPsi clientPsi;

	public static IClientPsi getClientPsi(Properties properties, IPsiBusyController busyController) throws PsiCommunicationException {
		if (clientPsi == null) {
			try {
				clientPsi = new ClientPsi(properties, busyController);
			} catch (RemoteException e) {
				throw new PsiCommunicationException(e);
			}
		}
		return clientPsi;
	}
}
