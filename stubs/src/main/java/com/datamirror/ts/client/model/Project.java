// Stand-in: replaces the management client's model of a project that groups subscriptions.
package com.datamirror.ts.client.model;

public class Project {
}
