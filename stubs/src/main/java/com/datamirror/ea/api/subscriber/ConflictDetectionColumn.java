// Stand-in: replaces the access server client library's ConflictDetectionColumn, a target column that conflict detection can compare.
package com.datamirror.ea.api.subscriber;

public class ConflictDetectionColumn {
	private final String name;
	private final boolean valueComparable;
	private boolean selected;

	ConflictDetectionColumn(String name, boolean valueComparable, boolean selected) {
		this.name = name;
		this.valueComparable = valueComparable;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	/** True for numeric and date/time columns, which the largest and smallest value methods can compare. */
	public boolean isValueComparable() {
		return valueComparable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
