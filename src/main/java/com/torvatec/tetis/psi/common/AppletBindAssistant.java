/*
 * Binds a remote object under //host:port/name in one of two modes fixed by the constructor: a
 * range of pool ports tried in turn, or one given port. bindObject picks the path from
 * isPortPoolUsed. The pool path goes through createRegistry, which creates one registry and caches
 * it in the inherited registry field. The single-port path goes through addToRegistry and
 * isRegistryFree, which probe the port before creating a registry. After a successful rebind the
 * port is recorded with setBindPort, and unbindObject later depends on it; failures are logged
 * rather than thrown.
 */
package com.torvatec.tetis.psi.common;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class AppletBindAssistant extends RmiBindAssistant{

	private AppletBindAssistant() {
		super();
	}
	
	/**
	 * Pool mode: bindPort keeps the -1 set by the base constructor, so createRegistry's fallback
	 * uses port 10099.
	 */
	public AppletBindAssistant(String hostName, String bindName, int startPort, int endPort, ConsoleLogger logger){
		this.hostName=hostName;
		this.bindName=bindName;
		this.startPort=startPort;
		this.endPort=endPort;
		this.logger = logger;
		this.isPortPoolUsed = true;
	}
	
	/**
	 * Single-port mode; startPort and endPort stay -1 and are not used.
	 */
	public AppletBindAssistant(String hostName, String bindName, int port, ConsoleLogger logger){
		this.hostName=hostName;
		this.bindName=bindName;
		this.bindPort=port;
		this.logger = logger;
		this.isPortPoolUsed = false;
	}
	
	/**
	 * Creates a registry only while the registry field is null; once one exists, every later call
	 * returns true without creating anything. If creation on port fails, the finally block retries
	 * on bindPort when it is positive, else on 10099. For example, in pool mode bindPort is -1, so
	 * a failure on 3081 falls back to 10099. Returns false only when the last attempt threw.
	 */
	protected boolean createRegistry(int port) {
		boolean successful = true;
		try {
			if (registry==null) {
					registry = LocateRegistry.createRegistry(port);
					logger.log(0 ,"create registry on port: "+port);
					successful = true;
			}
		}catch (RemoteException e) {
			successful = false;
			logger.log(0 ,"createRegistry - catch: "+e.getMessage());
		} finally {	
			if (registry==null){
				try {
					if (bindPort>0){
						registry = LocateRegistry.createRegistry(bindPort);
						logger.log(0 ,"create registry on applet standart port: "+bindPort);
						successful = true;
					} else {
						registry = LocateRegistry.createRegistry(10099);
						logger.log(0 ,"create registry on default port: 10099");
						successful = true;
					}
				} catch (RemoteException e) {
					successful = false;
					logger.log(0 ,"createRegistry - finally: "+e.getMessage());
				}
			}
		}
		return successful;
	}
	
	public void bindObject(Remote remoteObject) throws PsiCommunicationException{
		if (isPortPoolUsed()) {
			usePoolport(remoteObject);
		} else {
			useStandardPort(remoteObject);
		}
	}

	/**
	 * Tries startPort up to endPort - 1, e.g. 3081 to 3083 for start 3081 and end 3084, and stops
	 * at the first port where rebind succeeds. createRegistry's result is ignored, so success
	 * depends on some registry answering on actualPort. If no port works, nothing is bound and
	 * bindPort is unchanged.
	 */
	protected void usePoolport(Remote remoteObject) {
		String boundTo;
		for(int actualPort=startPort;actualPort<endPort;actualPort++){
			boundTo="//"+hostName+":"+actualPort+"/"+bindName;
			logger.log(0 ,"TRY TO BIND: "+boundTo);
			try {
				createRegistry(actualPort);
				Naming.rebind(boundTo,remoteObject);
				setBindPort(actualPort);
				setPortPoolUsed(true);
				logger.log(0 ,boundTo+" <-- successful bounded. Port choosed from pool. (-:");
				break;
			} catch (Exception e) {
				logger.log(0 ,boundTo+" Bind object exception: "+e.getMessage());
			}
		}
		
	}

	/**
	 * Binds only if addToRegistry reports the port usable; a registry already answering there also
	 * counts, and rebind then replaces any entry under the same name.
	 */
	protected void useStandardPort(Remote remoteObject) {
		String boundTo = "//"+hostName+":"+bindPort+"/"+bindName;
		try {
			if (addToRegistry(bindPort)){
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
	
	/**
	 * regEntry is only logged as the searched name and is not compared with the listed names.
	 */
	protected void showEntrysInRegistry(String[] names, String regEntry){
		logger.log(0 ,"SEARCH FOR RMI REGISTRY ITEM: "+regEntry);
		for (int index = 0; index < names.length; ++index){
			logger.log(0 ,"RMI REGISTRY ITEM: "+names[index]); 
		}
	}
	
	/**
	 * getRegistry does not contact the port, but list does, and the port counts as free only when
	 * list throws RemoteException. Any successful list, even an empty array, leaves the result
	 * false.
	 */
	protected boolean isRegistryFree(int port){
		boolean result = false;
		try {
			String regEntry = "//"+hostName+":"+port+"/"+bindName;
			Registry registry = LocateRegistry.getRegistry(port);
			System.out.println(" INFO: "+registry);
			String[] names = registry.list();
			if (names!=null){
				showEntrysInRegistry(names, regEntry);
				logger.log(0 ,"FOUND RMI INSTANCE ENTRY IN REGISTRY --> RMI REGISTRY IS NOT FREE.");
			}else{
				result=false;
			}
		}catch (RemoteException e) {
			logger.log(0 ,"NO RMI INSTANCE ENTRY IN REGISTRY --> RMI REGISTRY IS FREE ");
			result=true;
		}
		return result;
	}
	
	/**
	 * Creates a registry only on a free port but returns true in both cases, so an occupied port
	 * with a working registry is reported as added; false only when creation throws.
	 */
	protected boolean addToRegistry(int addPort){
		boolean added = false;
		try {
			if (isRegistryFree(addPort)){
				LocateRegistry.createRegistry(addPort);
			}
			added =true;
		}catch (RemoteException e) {
			logger.log(0 ," port is occupied: "+addPort+", JVM -->"+e.getMessage());
			added = false;
		}
		return added;
	}
}
