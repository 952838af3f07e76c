/*
 * Adapts the client's progress callbacks to line-by-line console output through the shared Parser.
 * Every callback that carries text goes through parserPrint, which prints only when the parser is
 * in verbose mode. Counters, task start and end, monitors and error context are accepted and
 * discarded.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.common.IProgressDetailMonitor;
import com.datamirror.ts.client.messaging.common.IProgressIndicator;
import com.ibm.replication.cdc.parser.Parser;

public class CommandLineProgressIndicator implements IProgressIndicator {

    /**
     * Must be non-null before any text callback runs, because parserPrint dereferences it without
     * a check.
     */
    private Parser parser = null;

    public CommandLineProgressIndicator(Parser parser) {
        this.parser = parser;
    }

    public void addHeading(String heading) {
        parserPrint(heading);
    }

    /**
     * Each array element is printed on its own line and the type is ignored; a null array prints
     * nothing.
     */
    public void addMessage(int type, String[] message) {
        if (message != null) {
            for (int i = 0; i < message.length; i++) {
                parserPrint(message[i]);
            }
        }
    }

    /**
     * No detail monitor is kept, so callers always get null, even after setProgressMonitor or
     * setMonitor.
     */
    public IProgressDetailMonitor getProgressMonitor() {
        return null;
    }

    /**
     * Errors are printed but not counted, so this stays false even after reportError.
     */
    public boolean hasErrors() {
        return false;
    }

    public void reportError(String message) {
        parserPrint(message);
    }

    public void reportProgress(String message) {
        parserPrint(message);
    }

    public void reportWarning(String message) {
        parserPrint(message);
    }

    public void setMaximum(int maximum) {
    }

    public void setProgressMonitor(IProgressDetailMonitor monitor) {

    }

    public void taskEnd() {

    }

    public void taskStart() {

    }

    public void updateProgress() {
    }

    public void updateProgress(String message) {
        parserPrint(message);
    }

    public void setErrorContext(String errorContext) {
    }

    public void addMessage(String msg) {
        parserPrint(msg);
    }

    public void addMessage(int type, String msg) {
        parserPrint(msg);
    }

    public void setMonitor(IProgressDetailMonitor monitor) {
    }

    public void enableCloseButton(boolean enable) {
    }

    /**
     * print message
     * 
     * @param message - message to print
     */
    private void parserPrint(String message) {
        // With verbose off, every message is silently dropped.
        if (parser.isVerbose()) {
            parser.println(message);
        }
    }
}
