// Stand-in: replaces the management client's callback interface for table assignment progress.
package com.datamirror.ts.client.messaging.assign;

import com.datamirror.ts.client.messaging.common.IProgressDetailMonitor;
import com.datamirror.ts.client.messaging.common.IProgressIndicator;
import com.datamirror.ts.client.model.TableMapping;

public interface IAssignProgress {

	void assignmentCanceled();

	void assignmentCompleted(TableMapping tableMapping, boolean success);

	void dataStoreDisconnected();

	IProgressIndicator getProgressIndicator(String title, String initialMessage, int maximumSteps, IProgressDetailMonitor monitor);

	boolean isTaskStarted();
}
