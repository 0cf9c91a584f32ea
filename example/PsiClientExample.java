/*
 * The library's example, a caller as the desktop application would be: it opens HOME in the
 * applet (which starts the applet when it isn't running), prints the user and the entries of a
 * link from the PSI, opens the first of them, and serves the applet's entry calls until its
 * standard input ends.
 * Run: java -cp target/classes example/PsiClientExample.java example/client.properties ORDERS
 */
import com.torvatec.tetis.eba.psi.PsiUser;
import com.torvatec.tetis.psi.client.BusyDialog;
import com.torvatec.tetis.psi.client.ClientPsiFactory;
import com.torvatec.tetis.psi.client.IAppEntry;
import com.torvatec.tetis.psi.client.IClientPsi;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PsiClientExample {

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(args[0])) {
            properties.load(in);
        }
        IClientPsi clientPsi = ClientPsiFactory.getClientPsi(properties, new BusyDialog(null, "Waiting for the applet"));

        clientPsi.getHomeEntry().invoke(new HashMap());
        clientPsi.getPsiInfo(null);
        PsiUser user = clientPsi.getUser();
        System.out.println("User: " + user.getId() + " (" + user.getName() + ")");

        List entries = clientPsi.getAppEntries(args[1]);
        for (int i = 0; i < entries.size(); i++) {
            IAppEntry entry = (IAppEntry) entries.get(i);
            System.out.println("Entry: " + entry.getLinkName() + "/" + entry.getEntryName());
            clientPsi.addAppEntryListener(entry.getEntryName(),
                    input -> System.out.println("Entry call for " + entry.getEntryName() + ": " + input));
        }
        if (!entries.isEmpty()) {
            Map input = new HashMap();
            input.put("caller", "PsiClientExample");
            ((IAppEntry) entries.get(0)).invoke(input);
        }
        System.out.println("Session id: " + clientPsi.getPsessId());
        System.out.println(clientPsi.getPortInfo());

        System.out.println("Serving the applet's entry calls until the input ends.");
        while (System.in.read() != -1) {
        }
        System.exit(0);
    }
}
