package com.torvatec.tetis.psi.common;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Plays the applet in tests: serves its PSI and session id and keeps the entries it is asked to open.
 */
public class TestApplet extends UnicastRemoteObject implements IPsiApplet{

	public List invoked = new Vector();
	private String psi;

	public TestApplet(String psi) throws RemoteException{
		super();
		this.psi=psi;
	}

	/**
	 * Binds as the applet binds itself: psiApplet on localhost, standard port.
	 */
	public TestApplet bindOn(int port) throws PsiCommunicationException{
		new AppletBindAssistant("localhost", "psiApplet", port, new ConsoleLogger("TEST APPLET")).bindObject(this);
		return this;
	}

	public String getPsiInfo(){
		return psi;
	}

	public void invoke(String linkName, String entryName, Map input){
		invoked.add(linkName+"/"+entryName+" "+input);
	}

	public String getPsessId(){
		return "psess-1";
	}
}
