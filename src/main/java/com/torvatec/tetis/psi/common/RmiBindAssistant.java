/*
 * Holds the binding state and accessors shared by the two binding variants. Subclasses set host,
 * name and ports, choose pool or single port in bindObject, and record the working port with
 * setBindPort. unbindObject rebuilds the same URL from that port.
 */
package com.torvatec.tetis.psi.common;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

public abstract class RmiBindAssistant {
	
	/**
	 * -1 until set; after a successful bind it holds the port actually used.
	 */
	int bindPort;
	int partnerBindPort;
	/**
	 * Pool range: subclass loops try startPort through endPort - 1; -1 when unset.
	 */
	int startPort;
	int endPort;
	String bindName;
	String hostName;
	String appStartUrl;
	boolean isPortPoolUsed;
	ConsoleLogger logger;
	/**
	 * AppletBindAssistant caches its created registry here; ETKBindAssistant leaves it null.
	 */
	Registry registry;
	
	/**
	 * Subclass constructors run this first, so any field they do not assign keeps these unset
	 * values.
	 */
	public RmiBindAssistant(){
		bindPort=-1;
		partnerBindPort=-1;
		startPort=-1;
		endPort=-1;
		bindName=null;
		hostName=null;
		appStartUrl=null;
		isPortPoolUsed=false;
		logger=null;
		registry=null;
	}
	
	protected abstract boolean createRegistry(int port) throws RemoteException;
	
	public abstract void bindObject(Remote remoteObject) throws PsiCommunicationException;
	
	/**
	 * Any failure, such as nothing bound under the URL, is only logged, so this method does not
	 * throw despite its declaration.
	 */
	public void unbindObject() throws PsiCommunicationException{
		String boundTo = "//"+getHostName()+":"+bindPort+"/"+bindName;
		try {
			Naming.unbind(boundTo);
			logger.log(0 ,"Object successfully unbind: "+boundTo);
		}catch (Exception e) {
			logger.log(0 ,"Check if object in JVM allready exist? "+e.getMessage()+", No object was bind with this link: "+boundTo);
		}
	}

	public String getAppStartUrl() {
		return this.appStartUrl;
	}

	public void setAppStartUrl(String appStartUrl) {
		this.appStartUrl = appStartUrl;
	}

	public String getBindName() {
		return this.bindName;
	}

	public void setBindName(String bindName) {
		this.bindName = bindName;
	}

	public int getBindPort() {
		return this.bindPort;
	}

	public void setBindPort(int bindPort) {
		this.bindPort = bindPort;
	}

	public int getEndPort() {
		return this.endPort;
	}

	public void setEndPort(int endPort) {
		this.endPort = endPort;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isPortPoolUsed() {
		return this.isPortPoolUsed;
	}

	public void setPortPoolUsed(boolean isPortPoolUsed) {
		this.isPortPoolUsed = isPortPoolUsed;
	}

	public ConsoleLogger getLogger() {
		return this.logger;
	}

	public void setLogger(ConsoleLogger logger) {
		this.logger = logger;
	}

	public int getPartnerBindPort() {
		return this.partnerBindPort;
	}

	public void setPartnerBindPort(int partnerBindPort) {
		this.partnerBindPort = partnerBindPort;
	}
	
	public int getStartPort() {
		return this.startPort;
	}

	public void setStartPort(int startPort) {
		this.startPort = startPort;
	}

}
