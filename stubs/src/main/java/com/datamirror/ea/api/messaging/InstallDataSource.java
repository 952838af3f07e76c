// Stand-in: replaces the access server client library's InstallDataSource, the local session that may create the first user of an access server that has none.
package com.datamirror.ea.api.messaging;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CommunicationException;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.standin.ServerModel;

/** Connects without a login to the server on the context's host and port; only createNewUser and getUserList are of use. */
public class InstallDataSource extends DefaultDataSource {

	private boolean installOpen;

	public InstallDataSource() {
	}

	@Override
	public void connect(DefaultContext context) throws ApiException {
		ServerModel m = ServerModel.get();
		String host = context.getString("hostname");
		int port = context.getInt("port");
		boolean listening = m.running && port == m.port
				&& (host == null || host.equalsIgnoreCase(m.host) || ServerModel.isLocal(host) && ServerModel.isLocal(m.host))
				|| m.embeddedPorts.contains(port) && (host == null || ServerModel.isLocal(host));
		if (!listening) {
			throw new CommunicationException("Could not connect to the access server at " + host + ":" + port + ".");
		}
		installOpen = true;
	}

	@Override
	public boolean isOpen() {
		return installOpen || super.isOpen();
	}

	@Override
	protected com.datamirror.standin.ModelUser check() throws ApiException {
		if (installOpen) {
			return null;
		}
		return super.check();
	}

	@Override
	public void close() {
		installOpen = false;
		super.close();
	}
}
