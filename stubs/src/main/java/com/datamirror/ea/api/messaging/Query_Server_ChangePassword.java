// Stand-in: replaces the access server client library's change-password request of the connected user.
package com.datamirror.ea.api.messaging;

import com.datamirror.common.util.EncryptedDataException;
import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;

import java.util.ArrayList;
import java.util.List;

/** eaUser: the encoded user name; eaPassword (added twice): the encoded old, then new password. */
public class Query_Server_ChangePassword {

	private final DataSource dataSource;
	private String user;
	private final List<String> passwords = new ArrayList<>();

	public Query_Server_ChangePassword(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setString(String name, String value) {
		if (name.equals("eaUser")) {
			user = value;
		}
	}

	public void addString(String name, String value) {
		if (name.equals("eaPassword")) {
			passwords.add(value);
		}
	}

	public Result request() throws ApiException {
		if (!(dataSource instanceof DefaultDataSource)) {
			throw new ApiException("Not connected to the access server.");
		}
		if (user == null || passwords.size() != 2) {
			return Result.failed(-1, "The request needs the user name, the old and the new password.");
		}
		try {
			return ((DefaultDataSource) dataSource).changePassword(Encryptor.decodeAndDecrypt(user),
					Encryptor.decodeAndDecrypt(passwords.get(0)), Encryptor.decodeAndDecrypt(passwords.get(1)));
		} catch (EncryptedDataException e) {
			throw new ApiException(e.getMessage());
		}
	}
}
