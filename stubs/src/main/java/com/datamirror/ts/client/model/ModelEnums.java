// Stand-in: replaces the management client's holder of model enumerations.
package com.datamirror.ts.client.model;

public final class ModelEnums {

	private ModelEnums() {
	}

	/** Which events a clear request removes. */
	public enum EventClearFlag {
	}

	/** Which events a retrieve request stores. */
	public enum EventRetrieveFlag {
	}
}
