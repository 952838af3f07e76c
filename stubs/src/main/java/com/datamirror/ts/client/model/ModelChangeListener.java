// Stand-in: replaces the management client's listener interface for model change notifications.
package com.datamirror.ts.client.model;

public interface ModelChangeListener {

	void modelChanged(ModelChangeEvent event);

	void stateChanged(ModelChangeEvent event);
}
