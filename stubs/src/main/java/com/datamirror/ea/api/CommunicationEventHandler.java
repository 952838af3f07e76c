// Stand-in: replaces the access server client library's CommunicationEventHandler, told of communication errors.
package com.datamirror.ea.api;

public interface CommunicationEventHandler {
}
