// Stand-in: replaces the management client's interface through which the model reports to its user.
package com.datamirror.ts.client.messaging.common;

import com.datamirror.ts.client.model.PropertyMap;

import java.io.PrintStream;

public interface IUIReporter {

	void handleDisconnect(String datastoreHandle);

	void handleDatastoreConnectionRetry(String datastoreName, int retryCount);

	void handleDatastoreConnectionRetrySuccess(String datastoreName, int reconnectAttempts);

	void handleDatastoreConnectionRetryFailed(String datastoreName, int reconnectAttempts);

	void handleMonitoringConnectionReset();

	void log(String message, Throwable e);

	void openError(String title, String[] message);

	void openError(String title, String[] message, int severity);

	int openError(String title, String[] message, int severity, String[] buttons, int defaultButton);

	void openError(String[] message);

	boolean openQuestion(String title, String message, Object[] buttonLabels);

	void openWarning(String title, String message);

	PropertyMap openDialog(String msgInfo, String title, PropertyMap data);

	void printRecentUIEvent(PrintStream traceStream);

	void reportError(String message);

	void setAutoConnectForDSConnectionStatus(boolean autoConnect);

	void startDisplayProgress(String message);

	PrintStream getPrintStream();

	void setBusy(boolean busy);

	void notify(String msg);
}
