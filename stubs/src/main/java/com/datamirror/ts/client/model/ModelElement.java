// Stand-in: replaces the common part of the management client's model objects: a parent and a property map, which ModelList searches.
package com.datamirror.ts.client.model;

public class ModelElement {

	private ModelElement parent;
	private final PropertyMap properties;

	public ModelElement(ModelElement parent, PropertyMap properties) {
		this.parent = parent;
		this.properties = properties == null ? new PropertyMap() : properties;
	}

	public ModelElement getParent() {
		return parent;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public String getString(String key) {
		return properties.getString(key);
	}
}
