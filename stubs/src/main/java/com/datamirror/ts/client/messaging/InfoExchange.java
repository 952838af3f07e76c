// Stand-in: replaces the management client's request/reply exchange with a datastore, which timeout handlers receive.
package com.datamirror.ts.client.messaging;

public class InfoExchange {
}
