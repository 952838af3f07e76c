// Stand-in: replaces the management client's role manager, which tells the model's listeners when the user's role is known or changes.
package com.datamirror.ts.client.model;

public final class RoleManager {

	private static final RoleManager INSTANCE = new RoleManager();

	private RoleManager() {
	}

	public static RoleManager getInstance() {
		return INSTANCE;
	}

	/** Tells the listeners, through stateChanged, the role of the logged-in user. */
	public void fireRoleChanged() {
		ModelRoot root = ModelRoot.getInstance();
		root.fireStateChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_ROLE_CHANGED, root.getAccessServer().getRole()));
	}
}
