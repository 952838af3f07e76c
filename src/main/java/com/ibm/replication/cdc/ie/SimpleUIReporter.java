/*
 * Turns the client's UI reporting callbacks into console lines, printed through the Parser only in
 * verbose mode. Messages, warnings, errors, log entries and progress starts go through
 * parserPrint. Connection-retry, disconnect, busy and notify callbacks are dropped. Questions are
 * answered false, and the retry-connection dialog gets a false result.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.common.IReceiveTraceStream;
import com.datamirror.ts.client.messaging.common.IUIReporter;
import com.datamirror.ts.client.model.PropertyMap;
import com.ibm.replication.cdc.parser.Parser;

import java.io.PrintStream;

public class SimpleUIReporter implements IUIReporter, IReceiveTraceStream {

    private Parser parser = null;

    public SimpleUIReporter(Parser parser) {
        this.parser = parser;
    }

    @Override
    public void handleDisconnect(String datastoreHandle) {
    }

    @Override
    public void handleDatastoreConnectionRetry(String datastoreName, int retryCount) {
    }

    @Override
    public void handleDatastoreConnectionRetrySuccess(String datastoreName, int reconnectAttempts) {
    }

    @Override
    public void handleDatastoreConnectionRetryFailed(String datastoreName, int reconnectAttempts) {
    }

    @Override
    public void handleMonitoringConnectionReset() {
    }

    /**
     * Only the message is printed; the throwable is discarded.
     */
    @Override
    public void log(String message, Throwable e) {
        parserPrint(message);
    }

    /**
     * The title is not printed; each message line is printed separately, and a null array prints
     * nothing.
     */
    @Override
    public void openError(String title, String[] message) {
        if (message != null) {
            for (int i = 0; i < message.length; i++) {
                parserPrint(message[i]);
            }
        }
    }

    /**
     * Severity is ignored; the lines print exactly as in the two-argument form.
     */
    @Override
    public void openError(String title, String[] message, int severity) {
        openError(title, message);
    }

    @Override
    public boolean openQuestion(String title, String message, Object[] buttonLabels) {
        // Every question is answered false without showing the buttons.
        return false;
    }

    @Override
    public void openWarning(String title, String message) {
        parserPrint(message);
    }

    @Override
    public void printRecentUIEvent(PrintStream traceStream) {
        // ignores for now
    }

    @Override
    public void reportError(String message) {
        parserPrint(message);
    }

    @Override
    public void setAutoConnectForDSConnectionStatus(boolean autoConnect) {
    }

    @Override
    public void startDisplayProgress(String message) {
        parserPrint(message);
    }

    @Override
    public PrintStream getPrintStream() {
        // ignores for now
        return null;
    }

    /**
     * The trace stream is not kept, so trace output does not reach the console through this
     * receiver.
     */
    @Override
    //Hook to receive trace stream in client
    public void setTraceStream(PrintStream traceStream) {
    }

    /**
     * Prints nothing and returns 0 whatever the buttons or default button.
     */
    @Override
    public int openError(String title, String[] message, int severity, String[] buttons, int defaultButton) {
        return 0;
    }

    @Override
    public PropertyMap openDialog(String msgInfo, String title, PropertyMap data) {
        // A fresh map is returned on every call, so callers never share results.
        final PropertyMap retData = new PropertyMap();
        // A "result" of false is added only for "RetryConnectionDialog" when data holds a
        // "datastore" key; any other request, or null data, gets an empty map.
        if ("RetryConnectionDialog".equals(msgInfo)) {
            if (data != null && data.containsKey("datastore")) {
                retData.put("result", false);
            }
        }
        return retData;
    }

    @Override
    public void openError(String[] message) {
        // Passes an empty title, which the two-argument openError does not print anyway.
        openError("", message);
    }

    @Override
    public void setBusy(boolean busy) {
    }

    /**
     * print message
     * 
     * @param message - message to print
     */
    private void parserPrint(String message) {
        // With verbose off, every message is dropped; the parser must be non-null.
        if (parser.isVerbose()) {
            parser.println(message);
        }
    }

    @Override
    public void notify(String msg) {
    }
}
