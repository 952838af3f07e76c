// Stand-in: replaces the management client's progress indicator interface, which long requests report to.
package com.datamirror.ts.client.messaging.common;

public interface IProgressIndicator {

	void taskStart();

	void taskEnd();

	void reportProgress(String message);

	void reportWarning(String message);

	void reportError(String message);
}
