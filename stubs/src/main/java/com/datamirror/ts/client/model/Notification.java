// Stand-in: replaces the management client's model of a notification shown in its notifications view.
package com.datamirror.ts.client.model;

public class Notification {
}
