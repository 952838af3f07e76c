// Stand-in: replaces the access server client library's handler of the monitoring channel; the stand-in transport sends no monitoring messages.
package com.datamirror.ea.api.monitor;

public class DefaultMonitorAgentMessageHandler {

	public DefaultMonitorAgentMessageHandler() {
	}
}
