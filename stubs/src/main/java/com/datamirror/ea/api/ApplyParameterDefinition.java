// Stand-in: replaces the access server client library's ApplyParameterDefinition, a parameter of an apply strategy that a target engine offers.
package com.datamirror.ea.api;

public class ApplyParameterDefinition {

	public enum Type {
		BOOLEAN, INTEGER
	}

	private final int id;
	private final String name;
	private final String description;
	private final Type type;

	public ApplyParameterDefinition(int id, String name, String description, Type type) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Type getType() {
		return type;
	}
}
