/*
 * Binds a remote object as psiApplication on localhost, configured from a Properties object. The
 * constructor reads the pool range, single port, partner port and start URL, then picks pool mode
 * when both pool properties are present. bindObject then walks the pool range or uses the single
 * port. It creates a fresh registry on each port tried, rebinds only where that succeeded, and
 * records the working port with setBindPort.
 */
package com.torvatec.tetis.psi.common;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

public class ETKBindAssistant extends RmiBindAssistant{

	private ETKBindAssistant() {
		super();
	}
	
	/**
	 * logger is assigned first because setProperties logs through it.
	 */
	public ETKBindAssistant(Properties props, ConsoleLogger logger){
		this.logger = logger;
		bindName = "psiApplication";
		hostName = "localhost";
		setProperties(props);
	}
	
	/**
	 * A missing or non-numeric value makes parseInt throw, which is swallowed, so the field keeps
	 * the base default of -1. Pool mode depends only on both pool properties existing, not on
	 * their parsing; e.g. start "abc" with end "3090" still selects pool mode with startPort -1.
	 */
	private void setProperties(Properties props){
		String propStartPort = props.getProperty(IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_START);
		try{	
			startPort = Integer.parseInt(propStartPort);
		}catch(Exception e){		
		}	
		String propEndPort = props.getProperty(IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_END);
		try{	
			endPort = Integer.parseInt(propEndPort);
		}catch(Exception e){	
	    }
		String propETKPort = props.getProperty(IPsiConstants.PROP_ASAP_LISTEN_PORT_CLIENT);
		try{	
			this.bindPort = Integer.parseInt(propETKPort);
		}catch(Exception e){
	    }
		String propAppletPort = props.getProperty(IPsiConstants.PROP_ASAP_LISTEN_PORT_APPLET);
		try{	
			this.partnerBindPort = Integer.parseInt(propAppletPort);
		}catch(Exception e){
	    }	
		appStartUrl = props.getProperty(IPsiConstants.PROP_ASAP_START_URL);
		logger.log(0 ,IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_START+": "+propStartPort);		
		logger.log(0 ,IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_END+": "+propEndPort);	
		logger.log(0 ,IPsiConstants.PROP_ASAP_LISTEN_PORT_CLIENT+": "+propETKPort);	
		logger.log(0 ,IPsiConstants.PROP_ASAP_LISTEN_PORT_APPLET+": "+propAppletPort);
		logger.log(0 ,IPsiConstants.PROP_ASAP_START_URL+": "+appStartUrl);
		
		if ((propStartPort!=null)&&(propEndPort!=null)){
			setPortPoolUsed(true);
			logger.log(0 ,"SET POOL PORT MODUS");
		} else {
			logger.log(0 ,"SET STANDARD PORT MODUS");
			setPortPoolUsed(false);
		}
	}

	/**
	 * Nothing is cached: every call asks for a new registry and returns false when that throws,
	 * such as when the port is already taken.
	 */
	protected boolean createRegistry(int port) {
		boolean result;
		try {
				LocateRegistry.createRegistry(port);
				result=true;
		} catch (RemoteException e) {
			result=false;
			logger.log(0 ,"port is occupied (ETK CLIENT): "+port+", JVM -->"+e.getMessage());
		}
		return result;
	}
	
	public void bindObject(Remote remoteObject) {
		if (isPortPoolUsed()) {
			usePoolport(remoteObject);
		} else {
			useStandardPort(remoteObject);
		}
	}

	/**
	 * A port is used only if a new registry could be created on it; a rebind exception is logged
	 * and the loop moves on, up to endPort - 1.
	 */
	protected void usePoolport(Remote remoteObject) {
		String boundTo;
		boolean portOK = false;
		for(int actualPort=startPort;actualPort<endPort;actualPort++){
			boundTo="//"+hostName+":"+actualPort+"/"+bindName;
			try {
				portOK = createRegistry(actualPort);
				if (portOK){
					Naming.rebind(boundTo,remoteObject);
					setBindPort(actualPort);
					setPortPoolUsed(true);
					logger.log(0 ,boundTo+" <-- successful bounded. Port choosed from pool. (-:");
					break;
				}
			} catch (Exception e) {
				logger.log(0 ,boundTo+" Bind object exception: "+e.getMessage());
			}
		}	
	}

	/**
	 * The object is bound only if a new registry can be created on bindPort; otherwise an
	 * error-level message is logged.
	 */
	protected void useStandardPort(Remote remoteObject) {
			String boundTo = "//"+hostName+":"+bindPort+"/"+bindName;
			try {
				if (createRegistry(bindPort)){
					Naming.rebind(boundTo,remoteObject);
					setBindPort(bindPort);
					setPortPoolUsed(false);
					logger.log(0 ,boundTo+" <-- successful bounded. Used standard port . :-)"); 
				}else {
					logger.log(1, boundTo+" NOT BOUNDED."); 
				}
			} catch (Exception e) {
				logger.log(0 ,boundTo+" Bind object exception: "+e.getMessage());
			}
		}
}
