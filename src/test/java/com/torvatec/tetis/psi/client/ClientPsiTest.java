/*
 * Runs ClientPsi against TestApplet objects bound in RMI registries on fixed local ports, covering
 * pool choice, the PSI fallback, entry calls in both directions, the busy dialog and session ids.
 * props, client and application supply the configuration, a fresh ClientPsi and the client's bound
 * psiApplication object. Each test has its own ports, since a registry created in the JVM stays
 * open for later tests.
 */
package com.torvatec.tetis.psi.client;

import static org.junit.jupiter.api.Assertions.*;

import com.torvatec.tetis.psi.common.IPsiApplication;
import com.torvatec.tetis.psi.common.IPsiConstants;
import com.torvatec.tetis.psi.common.PsiCommunicationException;
import com.torvatec.tetis.psi.common.TestApplet;

import java.awt.Window;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Applies to each test, bounding the busy dialog wait if the cancel click or the bind never comes.
 */
@Timeout(60)
class ClientPsiTest {

    /**
     * ORDERS lists NEW_ORDER then ORDER_LIST, so index 1 is ORDER_LIST; the STOCK link checks that
     * only the named link's entries are returned.
     */
    static final String PSI = "<psi><user id=\"jdoe\" name=\"Jane Doe\"/>"
            + "<link name=\"ORDERS\"><entry name=\"NEW_ORDER\"/><entry name=\"ORDER_LIST\"/></link>"
            + "<link name=\"STOCK\"><entry name=\"STOCK_LIST\"/></link></psi>";

    static Properties props(int clientPort, int appletPort) {
        Properties properties = new Properties();
        properties.setProperty(IPsiConstants.PROP_ASAP_LISTEN_PORT_CLIENT, "" + clientPort);
        properties.setProperty(IPsiConstants.PROP_ASAP_LISTEN_PORT_APPLET, "" + appletPort);
        // without "http" LookupService runs no start command
        properties.setProperty(IPsiConstants.PROP_ASAP_START_URL, "localhost/asap/start?psi=test");
        return properties;
    }

    /**
     * Constructs directly, not through ClientPsiFactory, which returns its first instance on later
     * calls, so each test gets its own client.
     */
    static ClientPsi client(Properties properties) throws Exception {
        return new ClientPsi(properties, new BusyDialog(null, "Waiting for the applet"));
    }

    static IPsiApplication application(int port) throws Exception {
        return (IPsiApplication) Naming.lookup("//localhost:" + port + "/psiApplication");
    }

    @Test
    void factoryBindsOnClientPortAndKeepsItsInstance() throws Exception {
        // The second call's other ports and null dialog have no effect: the factory hands back the
        // instance it made first.
        IClientPsi clientPsi = ClientPsiFactory.getClientPsi(props(41101, 41102), new BusyDialog(null, "busy"));
        assertNotNull(application(41101));
        assertSame(clientPsi, ClientPsiFactory.getClientPsi(props(41103, 41104), null));
    }

    @Test
    void poolNeedsBothKeysAndSkipsTakenPort() throws Exception {
        Properties properties = props(41111, 41115);
        properties.setProperty(IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_START, "41112");
        // With the pool start but no end, the client still binds on its own port 41111.
        assertTrue(client(properties).getPortInfo().startsWith("Client PSI Port: 41111 "));

        // Occupying 41112 makes the client skip the first pool port and bind on 41113.
        LocateRegistry.createRegistry(41112);
        properties.setProperty(IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_END, "41115");
        ClientPsi clientPsi = client(properties);
        assertNotNull(application(41113));
        assertTrue(clientPsi.getPortInfo().startsWith("Client PSI Port: 41113 "));
    }

    @Test
    void readsPsiFromAppletElseGivenValue() throws Exception {
        new TestApplet(PSI).bindOn(41122);
        ClientPsi clientPsi = client(props(41121, 41122));
        assertEquals(PSI, clientPsi.getPsiInfo("<psi/>"));
        assertEquals("jdoe", clientPsi.getUser().getId());
        assertEquals("Jane Doe", clientPsi.getUser().getName());
        List entries = clientPsi.getAppEntries("ORDERS");
        assertEquals(2, entries.size());
        assertEquals("ORDERS", ((IAppEntry) entries.get(1)).getLinkName());
        assertEquals("ORDER_LIST", ((IAppEntry) entries.get(1)).getEntryName());
        assertEquals("HOME", clientPsi.getHomeEntry().getEntryName());

        // No applet answers on 41124, so the given PSI is parsed; it has no links, so ORDERS
        // yields an empty list.
        ClientPsi alone = client(props(41123, 41124));
        String old = "<psi><user id=\"old\" name=\"Old\"/></psi>";
        assertEquals(old, alone.getPsiInfo(old));
        assertEquals("old", alone.getUser().getId());
        assertTrue(alone.getAppEntries("ORDERS").isEmpty());
        // Malformed XML is expected to surface as PsiCommunicationException.
        assertThrows(PsiCommunicationException.class, () -> alone.getPsiInfo("<psi><user"));
    }

    @Test
    void entryInvokeReachesApplet() throws Exception {
        TestApplet applet = new TestApplet(PSI).bindOn(41132);
        ClientPsi clientPsi = client(props(41131, 41132));
        clientPsi.getPsiInfo(null);
        Map input = new HashMap();
        input.put("orderId", "42");
        ((IAppEntry) clientPsi.getAppEntries("ORDERS").get(1)).invoke(input);
        // TestApplet records link/entry and the input map, so this shows that link, entry and
        // input all reached the applet.
        assertEquals("ORDERS/ORDER_LIST {orderId=42}", applet.invoked.get(0));
    }

    @Test
    void busyDialogWaitsForAppletAndCancelEndsTheWait() throws Exception {
        TestApplet applet = new TestApplet(PSI);
        // The applet binds only after 1.5 seconds, so the HOME invoke has to wait behind the busy
        // dialog instead of failing.
        new Thread(() -> {
            try {
                Thread.sleep(1500);
                applet.bindOn(41142);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        client(props(41141, 41142)).getHomeEntry().invoke(new HashMap());
        assertEquals("HOME/HOME {}", applet.invoked.get(0));

        new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog) {
                        // Component 1 of the dialog's content pane is taken as its cancel button;
                        // the click runs on the Swing event thread.
                        JButton cancel = (JButton) ((JDialog) window).getContentPane().getComponent(1);
                        SwingUtilities.invokeLater(cancel::doClick);
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
        // Nothing ever binds on 41144, so only the cancel click ends this wait.
        ClientPsi waiting = client(props(41143, 41144));
        assertThrows(PsiCommunicationException.class, () -> waiting.getHomeEntry().invoke(new HashMap()));
    }

    @Test
    void appletEntryCallsReachListenerByEntryName() throws Exception {
        ClientPsi clientPsi = client(props(41151, 41152));
        Map received = new HashMap();
        // putAll copies the whole call, entry name included, which is why the map compared below
        // is call itself.
        clientPsi.addAppEntryListener("NEW_ORDER", received::putAll);
        IPsiApplication application = application(41151);
        Map call = new HashMap();
        call.put(IPsiApplication.ENTRY_NAME, "NEW_ORDER");
        call.put("orderId", "7");
        application.invoke(call);
        assertEquals(call, received);

        // A call with no entry name, and one naming an entry without a listener, are both expected
        // to throw.
        assertThrows(PsiCommunicationException.class, () -> application.invoke(new HashMap()));
        call.put(IPsiApplication.ENTRY_NAME, "ORDER_LIST");
        assertThrows(PsiCommunicationException.class, () -> application.invoke(call));
    }

    @Test
    void handshakeGivesPoolClientTheAppletPort() throws Exception {
        new TestApplet(PSI).bindOn(41163);
        // Ports -1 leave only the pool 41161-41163, so the client binds on 41161 and is given the
        // applet's port by the handshake.
        Properties properties = props(-1, -1);
        properties.setProperty(IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_START, "41161");
        properties.setProperty(IPsiConstants.PROP_ASAP_LISTEN_POOL_PORT_END, "41163");
        ClientPsi clientPsi = client(properties);
        assertNull(clientPsi.getPsessId());
        // The handshake passes 41163; after it, the session id and the port info come from the
        // applet bound there.
        application(41161).handshake(41163);
        assertEquals("psess-1", clientPsi.getPsessId());
        assertEquals("Client PSI Port: 41161 <<>> ASAP-Applet Port:41163", clientPsi.getPortInfo());
    }

    @Test
    void sessionIdOnlyWhileAppletIsBound() throws Exception {
        ClientPsi clientPsi = client(props(41171, 41172));
        // The client is expected to look for the applet again on each call: null before the bind,
        // the applet's id after.
        assertNull(clientPsi.getPsessId());
        new TestApplet(PSI).bindOn(41172);
        assertEquals("psess-1", clientPsi.getPsessId());
    }
}
