// Stand-in: replaces the management client's interface for a receiver of the trace stream.
package com.datamirror.ts.client.messaging.common;

import java.io.PrintStream;

public interface IReceiveTraceStream {

	void setTraceStream(PrintStream traceStream);
}
