/*
 * Logging contract with a level-taking and a plain message method; ConsoleLogger implements it.
 */
package com.torvatec.tetis.psi.common;

public interface IPsiLog {
	
	void log(int level, String mess);
	void log(String mess);
}
