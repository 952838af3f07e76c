// Stand-in: a column of a catalog table in the in-process server (see ServerModel).
package com.datamirror.standin;

public final class ModelColumn {
	public final String name;
	public final String type;
	public final int length;
	public final int scale;
	public boolean key;
	public boolean nullable;
	/** A published column's description (a derived column's own, empty for the others). */
	public String description = "";

	public ModelColumn(String name, String type, int length, int scale) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.scale = scale;
	}
}
