package com.torvatec.tetis.psi.common;

/**
 * Property keys for the PSI RMI connection.
 */
public interface IPsiConstants {
	
	/* START URL */
	public static final String PROP_ASAP_START_URL = "com.torvatec.tetis.psi.startUrl"; 
	
	/* RMI LISTEN PORT FOR APPLET */
	public static final String PROP_ASAP_LISTEN_PORT_APPLET = "com.torvatec.tetis.psi.listenPort.applet"; 
	
	/* RMI LISTEN PORT FOR CLIENT APPLICATION */
	public static final String PROP_ASAP_LISTEN_PORT_CLIENT = "com.torvatec.tetis.psi.listenPort.client"; 
	
	/* PORT POOL PROPERTIES FOR STARTING RMI CONNECTOR */
	public static final String PROP_ASAP_LISTEN_POOL_PORT_START = "com.torvatec.tetis.psi.listenPoolPort.start"; 
	/**
	 * The pool is used only when both pool keys are set. The end port itself is never scanned.
	 */
	public static final String PROP_ASAP_LISTEN_POOL_PORT_END = "com.torvatec.tetis.psi.listenPoolPort.end"; 
	

}
