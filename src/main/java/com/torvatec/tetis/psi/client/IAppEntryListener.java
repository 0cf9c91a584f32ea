/*
 * Callback that receives the parameter map of an entry invoked remotely.
 */
package com.torvatec.tetis.psi.client;

import java.util.Map;

public interface IAppEntryListener {

    public void invoke(Map eintraege);
}
