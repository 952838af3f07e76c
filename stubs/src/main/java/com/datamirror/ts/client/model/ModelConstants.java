// Stand-in: replaces the management client's model constants.
package com.datamirror.ts.client.model;

public final class ModelConstants {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;

	private ModelConstants() {
	}
}
