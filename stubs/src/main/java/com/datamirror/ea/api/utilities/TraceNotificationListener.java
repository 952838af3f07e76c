// Stand-in: replaces the client library's TraceNotificationListener, told of each traced request.
package com.datamirror.ea.api.utilities;

public interface TraceNotificationListener {

	void processTraceMessage(String message);
}
