/*
 * Client-facing PSI operations implemented by ClientPsi and obtained through ClientPsiFactory.
 * Callers register listeners, load and parse the PSI description, then read its user and entries,
 * along with the session id and a port summary.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.eba.psi.PsiUser;
import com.torvatec.tetis.psi.common.IPsiConstants;
import com.torvatec.tetis.psi.common.PsiCommunicationException;

import java.util.List;

public interface IClientPsi extends IPsiConstants {

    public void addAppEntryListener(String linkName, IAppEntryListener psiAppEntryListener);
    
    public String getPsiInfo(String psiInfo) throws PsiCommunicationException;

    public PsiUser getUser() throws PsiCommunicationException;

    public List getAppEntries(String appLink);

    
    public IAppEntry getHomeEntry();
    
    public String getPsessId() throws PsiCommunicationException;

	public String getPortInfo() throws PsiCommunicationException;
}
