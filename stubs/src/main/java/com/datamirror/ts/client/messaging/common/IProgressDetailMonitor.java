// Stand-in: replaces the management client's detail progress monitor interface.
package com.datamirror.ts.client.messaging.common;

public interface IProgressDetailMonitor {
}
