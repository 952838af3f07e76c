// Stand-in: replaces the Q replication command line, which the shell loads by name; it is not part of this build, so it says so and returns.
package com.ibm.db2.tools.repl.replapis.cmdline;

public final class Asnclp {

	public static void main(String[] args) {
		System.out.println("The Q replication command line is not available: this is a stand-in that does nothing.");
	}
}
