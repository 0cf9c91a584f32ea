package com.torvatec.tetis.eba.psi;

/**
 * The user that the PSI names.
 */
public class PsiUser {

	private String id;
	private String name;

	public PsiUser(String id, String name){
		this.id=id;
		this.name=name;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}
}
