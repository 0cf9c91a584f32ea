package com.torvatec.tetis.psi.common;

/**
 * Any failure of the PSI communication between client and applet.
 */
public class PsiCommunicationException extends Exception{

	public PsiCommunicationException(String message){
		super(message);
	}

	public PsiCommunicationException(Exception cause){
		super(cause);
	}
}
