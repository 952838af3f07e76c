// Stand-in: replaces the management client's model change event: a notification type, the object it is about and the request's result.
package com.datamirror.ts.client.model;

public class ModelChangeEvent {

	public static final String NOTIFY_DATASTORES_LOADED = "NOTIFY_DATASTORES_LOADED";
	public static final String NOTIFY_ACCESS_SERVER_DISCONNECTED = "NOTIFY_ACCESS_SERVER_DISCONNECTED";
	public static final String NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED = "NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED";
	public static final String NOTIFY_SUBSCRIPTION_UPDATED = "NOTIFY_SUBSCRIPTION_UPDATED";
	public static final String NOTIFY_TABLE_MAPPINGS_LOADED = "NOTIFY_TABLE_MAPPINGS_LOADED";
	public static final String NOTIFY_RULESETS_LOADED = "NOTIFY_RULESETS_LOADED";
	public static final String NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE = "NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE";
	public static final String NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE = "NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE";
	public static final String NOTIFY_ROLE_CHANGED = "NOTIFY_ROLE_CHANGED";

	private final String notificationType;
	private final Object data;
	private final int resultStatus;
	private final RequestFailure requestFailure;

	public ModelChangeEvent(String notificationType, Object data, int resultStatus, RequestFailure requestFailure) {
		this.notificationType = notificationType;
		this.data = data;
		this.resultStatus = resultStatus;
		this.requestFailure = requestFailure;
	}

	/** A successful notification about this object. */
	public ModelChangeEvent(String notificationType, Object data) {
		this(notificationType, data, ModelConstants.RESULT_SUCCESS, null);
	}

	/** A failed notification with the error text. */
	public ModelChangeEvent(String notificationType, Object data, String error) {
		this(notificationType, data, ModelConstants.RESULT_FAILURE, new RequestFailure(new String[] { error }));
	}

	/** One of the NOTIFY_ constants, the same String object each time. */
	public String getNotificationType() {
		return notificationType;
	}

	public Object getData() {
		return data;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public RequestFailure getRequestFailure() {
		return requestFailure;
	}
}
