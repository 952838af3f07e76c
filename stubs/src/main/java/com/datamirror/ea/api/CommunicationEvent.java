// Stand-in: replaces the access server client library's CommunicationEvent, the report of a communication error given to a handler.
package com.datamirror.ea.api;

public class CommunicationEvent {
}
