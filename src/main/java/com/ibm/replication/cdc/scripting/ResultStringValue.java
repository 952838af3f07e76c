/*
 * Wraps a single string as a result, and display prints it on its own line and ignores the
 * formatter.
 */
package com.ibm.replication.cdc.scripting;

import java.io.PrintStream;

public class ResultStringValue extends AbstractResult {
	
	private String text;
	
	public ResultStringValue(String text) {
		this.text = text;
	}
	
	public int getType() {
		return 4;
	}

	public String getValue() {
		return text;
	}
	public void display(PrintStream out, ResultFormatter formatter) {
		out.println(toString());
	}
	public String toString() {
		return text;
	}
}
