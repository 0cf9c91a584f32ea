/*
 * Obtains a remote object from //localhost:port/lookupName and tries to start it if it is missing.
 * getRemote looks it up directly. On failure it may run a configured command, then starts a Waiter
 * thread that polls once per second until the lookup succeeds or the busy controller cancels. The
 * Waiter stores its result in the shared remote field. setLogger must be called before setPort or
 * getRemote, because logger starts null.
 */
package com.torvatec.tetis.psi.common;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public class LookupService{
	
	private final static long SLEEP_TIME = 1000;
	private String lookupName;
	private long port;
	private String remoteApp="remoteApp";
	private String execCommand;
	private IPsiLog logger;
	/**
	 * Shared with the Waiter thread; once it is non-null the Waiter's loop ends.
	 */
	private Remote remote;

	
	public LookupService(int port, String execCommand, String lookupName){
		this.port=port;
		this.execCommand=execCommand;
		this.lookupName=lookupName;
		this.remote=null;
	}
	
	public void setPort(int port){
		this.port=port;
		logger.log(0 ,"LOOKUP SERVICE --> PORT IS NOW WELL KNOWN: "+this.port);
	}
	
	public void setRemoteApp(String remoteApp){
		this.remoteApp=remoteApp;
	}
	
	public void setLogger(IPsiLog logger){
		this.logger=logger;
	}
	
	/**
	 * A cached remote is looked up again through the private lookup, which on failure returns the
	 * previous object; without a cache, a failed lookup leads to the start-and-wait path.
	 */
	public Remote getRemote(IPsiBusyController controller) throws PsiCommunicationException{
		
		String url = "//localhost:"+port+"/"+this.lookupName;
		try{
			if (remote!=null){
				logger.log(0 ,"REMOTE OBJECT READY:"+url);
				this.remote=lookup(url);
				return this.remote;
			} else {
				logger.log(0 ,"REMOTE OBJECT NOT READY - LOOKUP:"+url);
				remote = Naming.lookup(url);
				return remote;
			}
		}catch(Exception e){
			logger.log(0 ,url+" seems not to be running. Trying to start ..");
			logger.log(0 ,"Execute Command: "+execCommand);
			try{
				// Runs only when "http" occurs at an index above 0; an IOException from exec is
				// rethrown wrapped.
				if ((execCommand!=null) && (execCommand.indexOf("http")>0)){
					Runtime.getRuntime().exec(execCommand); 
				}
				
			}catch (IOException ioe){ // exec throw an IO Exception
				throw new PsiCommunicationException(ioe);
			}
			
			Waiter waiter = new Waiter(this,controller);
			// start order of controller and waiter depends on the controller type
			if (controller.getClass().getName().indexOf("PsiRmiServer")>0){
				System.out.println("Busy Controller Class --> case-1: "+controller);
				controller.start(); 
				waiter.start();
			} else {
				System.out.println("Busy Controller Class --> case-2: "+controller);
				waiter.start();		
				controller.start();
				
			}
			// pce holds the last failed attempt, so a cancel while waiting throws it; a cancel
			// before any attempt leaves pce null and reaches the null check.
			if (waiter.pce!=null){
				logger.log(0 ,"Timeout at waiting for "+url+" wake up.");
				throw new PsiCommunicationException(waiter.pce);
			}
			if (remote==null){
				throw new PsiCommunicationException("Remote Object is null. Trying to bind from JVM.");
			}else{
				return remote;
			}	
		}
	}
	
	public boolean isRemoteAvailable(){
		String url = "//localhost:"+port+"/"+this.lookupName;
		try{
			Naming.lookup(url);
			return true; 
		}catch(Exception e){
			return false;
			}			
		
	}
	
	private Remote getRemote(){
		return this.remote;
	}
	
	private void setRemote(Remote remote){
		this.remote=remote;
	}
	
	/**
	 * If the lookup throws, the previous remote is kept and returned.
	 */
	private Remote lookup(String url){
		try {
			remote = Naming.lookup(url);
		} catch (MalformedURLException e) {
		} catch (RemoteException e) {
		} catch (NotBoundException e) {
		}
		return remote;
	}
	
	static class Waiter extends Thread{
		private Exception pce;
		final private LookupService lookupService;
		private IPsiBusyController busyController;
		
		public Waiter(LookupService lookupService,IPsiBusyController busyController){
			this.lookupService=lookupService;
			this.pce=null;
			this.busyController=busyController;
		}
		
		public void run(){
			String url="";
			boolean inWaitState=true;
			// Each pass sleeps 1000 ms before looking up, so an object that appears after about
			// 2.5 s is found on the third pass; pce is reset each pass, so success leaves it null.
			while ((inWaitState)&&(!busyController.isCanceled())&&(lookupService.getRemote()==null)){
				try{
					this.pce=null;
					Thread.sleep(LookupService.SLEEP_TIME);
					url="//localhost:"+lookupService.port+"/"+lookupService.lookupName;
					Remote remote = Naming.lookup(url);
					this.lookupService.setRemote(remote);
					inWaitState=false;
					lookupService.logger.log(0 ," Waiter successful stoped - "+url);
				}catch(Exception e){
					lookupService.logger.log(0 ,lookupService.remoteApp+" not yet available. try to connect on port:"+lookupService.port+" , please wait ... "+"["+url+"]");
					lookupService.logger.log(0 ,e.getMessage());	
					this.pce=e;
				}
			}
			// stop is called whether the loop ends by success or by cancellation.
			busyController.stop();
		}
	}
}
