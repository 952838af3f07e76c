// Stand-in: replaces the management client's listener interface for the end of a command (login, datastore connect).
package com.datamirror.ts.client.messaging.command;

import com.datamirror.ts.client.model.PropertyMap;

public interface ICommandListener {

	void done(boolean status, PropertyMap properties);
}
