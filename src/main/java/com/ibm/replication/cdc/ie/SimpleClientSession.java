/*
 * Builds one process-wide session that wires console-backed handlers into the client's static
 * ModelRoot and DmUtilities registries. The first getInstance call creates the preference
 * provider, UI reporter and timeout handler and registers them with the AS error handlers and
 * model UI helper. It then requests the model root, and later calls return that same instance. The
 * session also holds a connection flag that callers set and read.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.ITimeOutHandler;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.messaging.common.IPreferencesProvider;
import com.datamirror.ts.client.messaging.common.IUIReporter;
import com.datamirror.ts.client.messaging.common.Trace;
import com.datamirror.ts.client.model.ModelRoot;
import com.ibm.replication.cdc.parser.Parser;

public class SimpleClientSession {

    private IPreferencesProvider preferenceProvider = null;
    private SimpleUIReporter uiReporter = null;
    private ITimeOutHandler timeOutHandler = null;
    private boolean isConnectedToAccessServer = false;
    private static SimpleClientSession instance = null;

    private SimpleClientSession(Parser parser){
        preferenceProvider = new PreferenceProvider();
        uiReporter = new SimpleUIReporter(parser);
        timeOutHandler = new TimeOutHandler();
        // The same reporter instance is also registered as the trace stream receiver on the next
        // line.
        DmUtilities.setUIReporter(uiReporter);
        ModelRoot.setTraceStreamReceiver(uiReporter);
        ModelRoot.setPreferencesProvider(preferenceProvider);
        ModelRoot.setTimeOutHandler(timeOutHandler);
        ModelRoot.setASSocketExceptionHandler(new ASSocketExceptionHandler());
        ModelRoot.setASConnectionLostHandler(new ASConnectionLostHandler());
        ModelRoot.setModelBuilderUIHelper(new ModelBuilderUIHelper());
        ModelRoot.setIdJobFamily("com.datamirror.ts.job");
        // Requested only after all the setters above, so every handler and provider is in place
        // before the model root instance is first used.
        ModelRoot.getInstance();
        Trace.setStandalone(true);
    }

    /**
     * The parser is used only on the first call; later calls ignore it and return the existing
     * session.
     */
    public static SimpleClientSession getInstance(Parser parser){
        if (instance == null)
        {
            instance = new SimpleClientSession(parser);
        }
        return instance;
    }

    public IPreferencesProvider getPreferenceProvider() {
        return preferenceProvider;
    }

    public IUIReporter getUiReporter() {
        return uiReporter;
    }

    public boolean isConnectedToAccessServer() {
        return isConnectedToAccessServer;
    }

    /**
     * Callers set this flag; the session itself never changes it.
     */
    public void setConnectedToAccessServer(boolean isConnectedToAccessServer) {
        this.isConnectedToAccessServer = isConnectedToAccessServer;
    }
}
