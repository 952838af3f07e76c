// Stand-in: replaces the management client's model of a datastore event.
package com.datamirror.ts.client.model;

public class Event {
}
