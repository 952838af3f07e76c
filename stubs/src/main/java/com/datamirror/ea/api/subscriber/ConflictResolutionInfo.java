// Stand-in: replaces the access server client library's ConflictResolutionInfo, a table mapping's conflict detection and resolution settings.
package com.datamirror.ea.api.subscriber;

/**
 * Made by TableAssignment.getConflictResolutionInfo from its settings and its target columns;
 * changes take effect through TableAssignment.setConflictResolutionInfo. Methods: 1 source wins,
 * 2 target wins, 3 largest value wins, 4 smallest value wins, 5 user exit, 6 none.
 */
public class ConflictResolutionInfo {
	private byte method;
	private String valueComparisonColumn;
	private String ueFunctionPath;
	private final ConflictDetectionColumn[] columns;

	ConflictResolutionInfo(ConflictDetectionColumn[] columns, byte method, String valueComparisonColumn,
			String ueFunctionPath) {
		this.columns = columns;
		this.method = method;
		this.valueComparisonColumn = valueComparisonColumn;
		this.ueFunctionPath = ueFunctionPath;
	}

	public ConflictDetectionColumn[] getConflictDetectionColumns() {
		return columns;
	}

	public byte getConflictResolutionMethod() {
		return method;
	}

	public void setConflictResolutionMethod(byte method) {
		this.method = method;
	}

	public String getValueComparisonColumn() {
		return valueComparisonColumn;
	}

	public void setValueComparisonColumn(String column) {
		valueComparisonColumn = column;
	}

	public String getUEFunctionPath() {
		return ueFunctionPath;
	}

	public void setUEFunctionPath(String path) {
		ueFunctionPath = path;
	}
}
