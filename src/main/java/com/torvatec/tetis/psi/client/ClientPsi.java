/*
 * Client-side RMI object that binds itself through a bind assistant, reaches the remote applet
 * through a lazily built LookupService, and routes calls coming back from the applet to registered
 * listeners. getPsiInfo fetches and parses the PSI description, which getUser and getAppEntries
 * then read. handshake arrives remotely and records the applet's port. The busy controller given
 * at construction is handed to every remote lookup.
 */
package com.torvatec.tetis.psi.client;

import com.torvatec.tetis.eba.psi.AppEntry;
import com.torvatec.tetis.eba.psi.PsiException;
import com.torvatec.tetis.eba.psi.PsiParser;
import com.torvatec.tetis.eba.psi.PsiUser;
import com.torvatec.tetis.psi.common.ConsoleLogger;
import com.torvatec.tetis.psi.common.ETKBindAssistant;
import com.torvatec.tetis.psi.common.IPsiApplet;
import com.torvatec.tetis.psi.common.IPsiApplication;
import com.torvatec.tetis.psi.common.IPsiBusyController;
import com.torvatec.tetis.psi.common.LookupService;
import com.torvatec.tetis.psi.common.PsiCommunicationException;
import com.torvatec.tetis.psi.common.RmiBindAssistant;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ClientPsi extends UnicastRemoteObject implements IClientPsi, IPsiApplication {

    /**
     * Maps a name to its listener. addAppEntryListener stores under the link name, while invoke
     * looks up by the ENTRY_NAME parameter, so both must use the same string.
     */
    private Map appListener = new HashMap();

    private String psiInfo;

    private PsiParser psiParser;

    private LookupService lookup;

    private RmiBindAssistant bindAssistant;

    private ConsoleLogger logger = new ConsoleLogger("ETK CLIENT");

    private IPsiBusyController busyController;

    public ClientPsi(Properties properties, IPsiBusyController psiController)
            throws PsiCommunicationException, RemoteException {
        super();

        busyController = psiController;

        if (bindAssistant == null) {
            bindAssistant = new ETKBindAssistant(properties, logger);
        }

        // Registers this object so the applet can call back; a failure here aborts construction.
        init();
    }

    protected void init() throws PsiCommunicationException, RemoteException {
        bindAssistant.bindObject(this);
    }


    public void addAppEntryListener(String linkName, IAppEntryListener psiAppEntryListener) {
        appListener.put(linkName, psiAppEntryListener);
    }

    /**
     * The remote value is used when the applet is reachable; otherwise, or on any exception, the
     * psi argument is used. psiParser is assigned only here, so getUser and getAppEntries fail
     * until this has run once.
     */
    public String getPsiInfo(String psi) throws PsiCommunicationException {
        try {
            if (getLookup().isRemoteAvailable()) {
                psiInfo = getApplet().getPsiInfo();
            } else {
                psiInfo = psi;
            }
        } catch (Exception e) {
            logger.log(1, "PSI could not be requested from the Applet - use old value. " + e.getMessage());
            psiInfo = psi;
        }

        try {
            psiParser = new PsiParser(psiInfo);

            // The parser gets a fixed app name and a placeholder call URL before parse; a parse
            // error is rethrown as PsiCommunicationException.
            psiParser.setAppName("ETKApplet");
            psiParser.setPsiCallUrl("dummy");

            psiParser.parse();
        } catch (PsiException e) {
            throw new PsiCommunicationException(e);
        }

        return psiInfo;
    }

    public PsiUser getUser() throws PsiCommunicationException {
        return psiParser.getUser();
    }

    /**
     * Wraps each parsed entry in a ClientAppEntry bound to this object, keeping the parser's order
     * and count.
     */
    public List getAppEntries(String linkName) {
        AppEntry[] origLinks = psiParser.getAppEntries(linkName);
        List retLinks = new ArrayList();
        ClientAppEntry cae;

        for (int i = 0; i < origLinks.length; i++) {
            cae = new ClientAppEntry(this);
            cae.setEntryName(origLinks[i].getEntryName());
            cae.setLinkName(origLinks[i].getLinkName());
            retLinks.add(cae);
        }
        return retLinks;
    }

    public IAppEntry getHomeEntry() {
        ClientAppEntry cae = new ClientAppEntry(this);
        cae.setEntryName("HOME");
        cae.setLinkName("HOME");
        return cae;
    }
    

    /**
     * Called remotely by the applet. A missing ENTRY_NAME or an unregistered name throws
     * PsiCommunicationException instead of being ignored.
     */
    public void invoke(Map parameters) throws RemoteException, PsiCommunicationException {
        String entryName = (String) parameters.get(ENTRY_NAME);

        if (entryName != null) {
            IAppEntryListener listener = (IAppEntryListener) appListener.get(entryName);
            if (listener != null) {
                listener.invoke(parameters);
            } else {
                throw new PsiCommunicationException("Listener for EntryName \"" + entryName + "\" could not be found");
            }
        } else {
            throw new PsiCommunicationException("Parameter for entryName was not set");
        }
    }
    

    /**
     * Without a busy controller no lookup is attempted; otherwise the controller is passed to
     * getRemote on each call.
     */
    IPsiApplet getApplet() throws PsiCommunicationException {
        if (busyController != null) {
            return (IPsiApplet) getLookup().getRemote(busyController);
        } else {
            throw new PsiCommunicationException("PsiBusyController not set");
        }
    }

    /**
     * Builds the lookup once and caches it. With a port pool, startPort stays -1 and this object's
     * own bind port travels in the start URL; for example, bind port 5000 appends
     * "&clientPsiPort=5000". Without a pool, the partner's bind port becomes the start port.
     */
    private LookupService getLookup() {
        if (lookup == null) {
            int startPort = -1;
            String urlString = bindAssistant.getAppStartUrl();
            if (bindAssistant.isPortPoolUsed()) {
                urlString = urlString + "&clientPsiPort=" + bindAssistant.getBindPort();
            } else {
                startPort = bindAssistant.getPartnerBindPort();
            }

            lookup = new LookupService(startPort, "cmd /c start iexplore \"" + urlString + "\"",
                    "psiApplet");
            lookup.setRemoteApp("Applet");
            lookup.setLogger(logger);
        }
        return lookup;
    }

    /**
     * Returns null rather than throwing when the applet is not reachable.
     */
    public String getPsessId() throws PsiCommunicationException {
        if (getLookup().isRemoteAvailable()) {
            try {
                return getApplet().getPsessId();
            } catch (RemoteException e) {
                throw new PsiCommunicationException(e);
            }
        } else {
            return null;
        }
    }

    /**
     * Expects lookup to exist already, which holds once getLookup has run, for instance through
     * getPsiInfo or getApplet.
     */
    public void handshake(int port) throws RemoteException, PsiCommunicationException {
        bindAssistant.setPartnerBindPort(port);

        lookup.setPort(port);
    }
    
    public String getPortInfo(){
    	return "Client PSI Port: "+bindAssistant.getBindPort()+" <<>> "
    			+ "ASAP-Applet Port:"+bindAssistant.getPartnerBindPort();
    }
}
