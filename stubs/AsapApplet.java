/*
 * Stand-in for the ASAP applet in the user's browser, which can't run here. It binds psiApplet on
 * localhost with the project's AppletBindAssistant, serves the PSI file that the start URL's psi
 * parameter names, and sends each line of its standard input, "ENTRY key=value ...", to the
 * client as an entry call from the portal; "quit" unbinds it and ends it.
 * Run: java -cp target/classes stubs/AsapApplet.java "<start URL>"
 */
import com.torvatec.tetis.psi.common.AppletBindAssistant;
import com.torvatec.tetis.psi.common.ConsoleLogger;
import com.torvatec.tetis.psi.common.IPsiApplet;
import com.torvatec.tetis.psi.common.IPsiApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AsapApplet extends UnicastRemoteObject implements IPsiApplet{

	private static ConsoleLogger logger = new ConsoleLogger("ASAP APPLET");
	private String psiFile;
	private String psessId = UUID.randomUUID().toString();

	public AsapApplet(String psiFile) throws RemoteException{
		super();
		this.psiFile=psiFile;
	}

	public String getPsiInfo() throws RemoteException{
		try {
			return new String(Files.readAllBytes(Paths.get(psiFile)), "UTF-8");
		} catch (IOException e) {
			throw new RemoteException("PSI file could not be read: "+psiFile, e);
		}
	}

	public void invoke(String linkName, String entryName, Map input){
		logger.log(0 ,"OPEN ENTRY: "+linkName+"/"+entryName+" "+input);
	}

	public String getPsessId(){
		return psessId;
	}

	/**
	 * The value of a parameter of the start URL, null when it has none.
	 */
	static String parameter(String url, String name){
		String query = url.substring(url.indexOf('?')+1);
		for (String pair : query.split("&")){
			if (pair.startsWith(name+"=")){
				return pair.substring(name.length()+1);
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception{
		String url = (args.length>0) ? args[0] : "";
		String psiFile = parameter(url, "psi");
		String clientPsiPort = parameter(url, "clientPsiPort");
		AppletBindAssistant bindAssistant = new AppletBindAssistant("localhost", "psiApplet", IPsiApplet.APPLET_REGISTRY_PORT, logger);
		bindAssistant.bindObject(new AsapApplet((psiFile!=null) ? psiFile : "stubs/psi.xml"));
		String clientUrl = "//localhost:"+((clientPsiPort!=null) ? clientPsiPort : ""+IPsiApplication.APP_REGISTRY_PORT)+"/psiApplication";
		try {
			if (clientPsiPort!=null){
				((IPsiApplication) Naming.lookup(clientUrl)).handshake(bindAssistant.getBindPort());
				logger.log(0 ,"HANDSHAKE SENT TO "+clientUrl+": "+bindAssistant.getBindPort());
			}
		} catch (Exception e) {
			logger.log(1 ,"HANDSHAKE FAILED: "+e);
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine())!=null){
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("quit")){
				bindAssistant.unbindObject();
				System.exit(0);
			}
			if (words[0].length()==0){
				continue;
			}
			Map call = new HashMap();
			call.put(IPsiApplication.ENTRY_NAME, words[0]);
			for (int i = 1; i < words.length; i++){
				String[] pair = words[i].split("=", 2);
				call.put(pair[0], (pair.length>1) ? pair[1] : "");
			}
			try {
				((IPsiApplication) Naming.lookup(clientUrl)).invoke(call);
				logger.log(0 ,"ENTRY CALL DONE: "+call);
			} catch (Exception e) {
				logger.log(1 ,"ENTRY CALL FAILED: "+e);
			}
		}
		// The end of the input ends nothing: the bound applet keeps running in the background.
	}
}
