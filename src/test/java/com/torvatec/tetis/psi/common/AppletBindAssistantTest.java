/*
 * Binds TestApplet through AppletBindAssistant on a standard port and on a pool whose first port
 * is taken, checking by a lookup of psiApplet that the session id comes back and that unbinding
 * removes the name.
 */
package com.torvatec.tetis.psi.common;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;

import org.junit.jupiter.api.Test;

class AppletBindAssistantTest {

	private ConsoleLogger logger = new ConsoleLogger("TEST");

	@Test
	void bindsOnStandardPortAndUnbinds() throws Exception {
		AppletBindAssistant assistant = new AppletBindAssistant("localhost", "psiApplet", 41201, logger);
		assistant.bindObject(new TestApplet("<psi/>"));
		assertEquals("psess-1", ((IPsiApplet) Naming.lookup("//localhost:41201/psiApplet")).getPsessId());
		assistant.unbindObject();
		assertThrows(NotBoundException.class, () -> Naming.lookup("//localhost:41201/psiApplet"));
	}

	@Test
	void bindsFromPoolWhoseFirstPortIsTaken() throws Exception {
		// An existing registry on 41211 makes the pool's first port busy, so the bind lands
		// elsewhere in 41211-41214.
		LocateRegistry.createRegistry(41211);
		AppletBindAssistant assistant = new AppletBindAssistant("localhost", "psiApplet", 41211, 41214, logger);
		assistant.bindObject(new TestApplet("<psi/>"));
		assertTrue(assistant.isPortPoolUsed());
		assertEquals("psess-1", ((IPsiApplet) Naming.lookup("//localhost:"+assistant.getBindPort()+"/psiApplet")).getPsessId());
	}
}
