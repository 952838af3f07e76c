/*
 * Gives an assign operation a progress indicator chosen by the caller and ignores the operation's
 * lifecycle events. The same CommandLineProgressIndicator that was set is returned for every
 * request, whatever the title, message, step count or monitor.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.assign.IAssignProgress;
import com.datamirror.ts.client.messaging.common.IProgressDetailMonitor;
import com.datamirror.ts.client.messaging.common.IProgressIndicator;
import com.datamirror.ts.client.model.TableMapping;

/**
 * Implementation of IAssignProgress interface
 */
public class SimpleAssignProgress implements IAssignProgress {

    /**
     * Stays null until setProgressIndicator is called, so getProgressIndicator returns null before
     * then.
     */
    private CommandLineProgressIndicator progressIndicator = null;

    @Override
    public void assignmentCanceled() {
    }

    /**
     * Called after assign target is done.
     */
    @Override
    public void assignmentCompleted(TableMapping tablemap, boolean success) {
    }

    @Override
    public void dataStoreDisconnected() {
    }

    /**
     * Provides progress indicator for assign target progress card
     */
    @Override
    public IProgressIndicator getProgressIndicator(String title, String initialMessage, int maximumSteps, IProgressDetailMonitor monitor) {
        return progressIndicator;
    }

    @Override
    public boolean isTaskStarted() {
        // Always false, since task start is not tracked.
        return false;
    }

    /**
     * Sets custom progress indicator.
     */
    public void setProgressIndicator(CommandLineProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }
}
