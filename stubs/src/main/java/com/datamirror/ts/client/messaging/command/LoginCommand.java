// Stand-in: replaces the management client's login command, which opens an access server session for the model.
package com.datamirror.ts.client.messaging.command;

import com.datamirror.common.util.EncryptedDataException;
import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Toolkit;
import com.datamirror.ts.client.messaging.IDataStoreConnectionLostHandler;
import com.datamirror.ts.client.model.AccessServer;
import com.datamirror.ts.client.model.ModelRoot;
import com.datamirror.ts.client.model.PropertyMap;

public class LoginCommand {

	private final String userName;
	private final String encodedPassword;
	private final String host;
	private final int port;
	private final ICommandListener listener;
	private final IDataStoreConnectionLostHandler connectionLostHandler;

	/** The password comes encrypted and encoded (Encryptor.encryptAndEncode). */
	public LoginCommand(String userName, String encodedPassword, String host, int port, ICommandListener listener,
			IDataStoreConnectionLostHandler connectionLostHandler) {
		this.userName = userName;
		this.encodedPassword = encodedPassword;
		this.host = host;
		this.port = port;
		this.listener = listener;
		this.connectionLostHandler = connectionLostHandler;
	}

	/**
	 * Logs in on the broker's thread. The listener then gets done(true) with the session's
	 * properties under "accessServerResults", or done(false) with the error under "loginMessage".
	 */
	public void connectToAccessServer() {
		ModelRoot root = ModelRoot.getInstance();
		root.getMessageBroker().post(() -> {
			PropertyMap reply = new PropertyMap();
			try {
				DataSource dataSource = Toolkit.getDefaultToolkit().createDataSource();
				dataSource.connect(userName, Encryptor.decodeAndDecrypt(encodedPassword), host, port);
				AccessServer accessServer = root.getAccessServer();
				accessServer.setDataSource(dataSource);
				PropertyMap results = new PropertyMap();
				results.put("userName", userName);
				results.put("hostName", host);
				results.put("port", port);
				results.put("role", dataSource.getUserProfile().getRole());
				reply.put("accessServerResults", results);
			} catch (ApiException | EncryptedDataException e) {
				reply.put("loginMessage", new String[] { e.getMessage() });
			}
			listener.done(!reply.containsKey("loginMessage"), reply);
		});
	}
}
