package com.torvatec.tetis.eba.psi;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the PSI, plain XML:
 * <psi><user id="..." name="..."/><link name="..."><entry name="..."/>...</link>...</psi>
 */
public class PsiParser {

	private String psiInfo;
	private String appName;
	private String psiCallUrl;
	private Document document;

	public PsiParser(String psiInfo){
		this.psiInfo=psiInfo;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPsiCallUrl(String psiCallUrl) {
		this.psiCallUrl = psiCallUrl;
	}

	/**
	 * A null or empty PSI, malformed XML or a root other than psi throws PsiException.
	 */
	public void parse() throws PsiException{
		if ((psiInfo==null)||(psiInfo.length()==0)){
			throw new PsiException("PSI is empty");
		}
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(psiInfo)));
		} catch (Exception e) {
			throw new PsiException("PSI could not be parsed: "+e.getMessage());
		}
		if (!document.getDocumentElement().getTagName().equals("psi")){
			throw new PsiException("PSI root is not psi: "+document.getDocumentElement().getTagName());
		}
	}

	/**
	 * Null when the PSI names no user.
	 */
	public PsiUser getUser(){
		NodeList users = document.getElementsByTagName("user");
		if (users.getLength()==0){
			return null;
		}
		Element user = (Element) users.item(0);
		return new PsiUser(user.getAttribute("id"), user.getAttribute("name"));
	}

	/**
	 * The entries of the named link; empty when the PSI doesn't hold the link.
	 */
	public AppEntry[] getAppEntries(String linkName){
		List entries = new ArrayList();
		NodeList links = document.getElementsByTagName("link");
		for (int i = 0; i < links.getLength(); i++) {
			Element link = (Element) links.item(i);
			if (link.getAttribute("name").equals(linkName)){
				NodeList entryNodes = link.getElementsByTagName("entry");
				for (int j = 0; j < entryNodes.getLength(); j++) {
					entries.add(new AppEntry(linkName, ((Element) entryNodes.item(j)).getAttribute("name")));
				}
			}
		}
		return (AppEntry[]) entries.toArray(new AppEntry[entries.size()]);
	}
}
