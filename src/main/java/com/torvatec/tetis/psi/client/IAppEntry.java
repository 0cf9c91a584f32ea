/*
 * An application entry, identified by link and entry name, that can be invoked with an input map.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.psi.common.PsiCommunicationException;

import java.util.Map;

public interface IAppEntry {
	public String getLinkName();

	public String getEntryName();

	public void invoke(Map input) throws PsiCommunicationException;
}
