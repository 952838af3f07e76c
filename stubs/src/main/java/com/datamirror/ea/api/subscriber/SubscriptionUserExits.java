// Stand-in: replaces the access server client library's SubscriptionUserExits, the user exit a subscription runs on its target.
package com.datamirror.ea.api.subscriber;

public class SubscriptionUserExits {
	private final int functionType;
	private String javaClass;
	private String javaParameters;

	/** functionType -1 means no user exit. */
	SubscriptionUserExits(int functionType) {
		this.functionType = functionType;
	}

	SubscriptionUserExits(SubscriptionUserExits other) {
		functionType = other.functionType;
		javaClass = other.javaClass;
		javaParameters = other.javaParameters;
	}

	public int getFunctionType() {
		return functionType;
	}

	public String getJavaClass() {
		return javaClass;
	}

	public void setJavaClass(String javaClass) {
		this.javaClass = javaClass;
	}

	public String getJavaParameters() {
		return javaParameters;
	}

	public void setJavaParameters(String javaParameters) {
		this.javaParameters = javaParameters;
	}
}
