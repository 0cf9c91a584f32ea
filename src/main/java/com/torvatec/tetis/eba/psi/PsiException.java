package com.torvatec.tetis.eba.psi;

/**
 * The PSI could not be read.
 */
public class PsiException extends Exception{

	public PsiException(String message){
		super(message);
	}
}
