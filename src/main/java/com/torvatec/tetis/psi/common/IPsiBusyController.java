/*
 * Busy-state hooks: LookupService starts it, and its Waiter polls isCanceled and then calls stop.
 */
package com.torvatec.tetis.psi.common;

public interface IPsiBusyController {
	public void start();
	public boolean isCanceled();
	public void stop();
}
