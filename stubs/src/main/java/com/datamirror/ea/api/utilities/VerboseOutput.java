// Stand-in: replaces the client library's VerboseOutput, implemented by actions that print progress messages.
package com.datamirror.ea.api.utilities;

public interface VerboseOutput {

	void printMessage(String message);
}
