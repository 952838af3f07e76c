// Stand-in: replaces the management client's model root: the client's handlers and preferences, the message broker, the model lists and the notification listeners.
package com.datamirror.ts.client.model;

import com.datamirror.ts.client.messaging.IASConnectionLostHandler;
import com.datamirror.ts.client.messaging.IASSocketExceptionHandler;
import com.datamirror.ts.client.messaging.ITimeOutHandler;
import com.datamirror.ts.client.messaging.MessageBroker;
import com.datamirror.ts.client.messaging.common.IPreferencesProvider;
import com.datamirror.ts.client.messaging.common.IReceiveTraceStream;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ModelRoot {

	private static ModelRoot instance;
	private static IPreferencesProvider preferencesProvider;
	private static IReceiveTraceStream traceStreamReceiver;
	private static ITimeOutHandler timeOutHandler;
	private static IASSocketExceptionHandler socketExceptionHandler;
	private static IASConnectionLostHandler connectionLostHandler;
	private static IModelBuilderUIHelper modelBuilderUIHelper;
	private static String idJobFamily;

	private final MessageBroker messageBroker = new MessageBroker();
	private final ModelBuilder modelBuilder = new ModelBuilder(this);
	private final AccessServer accessServer = new AccessServer();
	private final ModelList dataStoreList = new ModelList();
	private final ModelList subscriptionList = new ModelList();
	private final List<ModelChangeListener> listeners = new CopyOnWriteArrayList<>();

	private ModelRoot() {
	}

	public static synchronized ModelRoot getInstance() {
		if (instance == null) {
			instance = new ModelRoot();
		}
		return instance;
	}

	public static IPreferencesProvider getPreferencesProvider() {
		return preferencesProvider;
	}

	public static void setPreferencesProvider(IPreferencesProvider provider) {
		preferencesProvider = provider;
	}

	public static void setTraceStreamReceiver(IReceiveTraceStream receiver) {
		traceStreamReceiver = receiver;
	}

	public static void setTimeOutHandler(ITimeOutHandler handler) {
		timeOutHandler = handler;
	}

	public static void setASSocketExceptionHandler(IASSocketExceptionHandler handler) {
		socketExceptionHandler = handler;
	}

	public static IASConnectionLostHandler getASConnectionLostHandler() {
		return connectionLostHandler;
	}

	public static void setASConnectionLostHandler(IASConnectionLostHandler handler) {
		connectionLostHandler = handler;
	}

	public static IModelBuilderUIHelper getModelBuilderUIHelper() {
		return modelBuilderUIHelper;
	}

	public static void setModelBuilderUIHelper(IModelBuilderUIHelper helper) {
		modelBuilderUIHelper = helper;
	}

	/** The family that the client's background jobs belong to. */
	public static String getIdJobFamily() {
		return idJobFamily;
	}

	public static void setIdJobFamily(String family) {
		idJobFamily = family;
	}

	public MessageBroker getMessageBroker() {
		return messageBroker;
	}

	public ModelBuilder getModelBuilder() {
		return modelBuilder;
	}

	public AccessServer getAccessServer() {
		return accessServer;
	}

	public ModelList getDataStoreList() {
		return dataStoreList;
	}

	public ModelList getSubscriptionList() {
		return subscriptionList;
	}

	public void registerNotification(ModelChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterNotification(ModelChangeListener listener) {
		listeners.remove(listener);
	}

	/** Tells every registered listener that the model changed. */
	public void fireModelChanged(ModelChangeEvent event) {
		for (ModelChangeListener listener : listeners) {
			listener.modelChanged(event);
		}
	}

	public void fireStateChanged(ModelChangeEvent event) {
		for (ModelChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}
}
