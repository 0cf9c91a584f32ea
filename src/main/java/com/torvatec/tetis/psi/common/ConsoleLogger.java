/*
 * Prints level 0 as INFO to stdout and level 1 as ERROR to stderr, tagged with the application
 * name.
 */
package com.torvatec.tetis.psi.common;

public class ConsoleLogger implements IPsiLog{

	String application;
	
	public ConsoleLogger(String application){
		this.application=application;
	}
	
	@Override
	public void log(int level, String mess){
		switch (level) {
	     case 0:
	    	 System.out.println("INFO: ("+application+") - "+mess);
	    	 break;
	     case 1:
	    	 System.err.println("ERROR: ("+application+") - "+mess);
	    	 break;	     
	     // Other levels reach the empty one-argument log and print nothing.
	     default: log(mess);
	    	break;   
		}
	}

	@Override
	public void log(String mess){
	}
	
}
