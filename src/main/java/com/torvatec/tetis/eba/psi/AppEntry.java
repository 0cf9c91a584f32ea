package com.torvatec.tetis.eba.psi;

/**
 * An application entry of a link in the PSI.
 */
public class AppEntry {

	private String linkName;
	private String entryName;

	public AppEntry(String linkName, String entryName){
		this.linkName=linkName;
		this.entryName=entryName;
	}

	public String getEntryName() {
		return this.entryName;
	}

	public String getLinkName() {
		return this.linkName;
	}
}
