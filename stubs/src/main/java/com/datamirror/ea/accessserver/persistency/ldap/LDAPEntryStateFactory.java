// Stand-in: the JNDI state factory that stores an LDAPEntry as its attributes alone (set by LDAPConnection).
package com.datamirror.ea.accessserver.persistency.ldap;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.directory.Attributes;
import javax.naming.spi.DirStateFactory;

public class LDAPEntryStateFactory implements DirStateFactory {

	public LDAPEntryStateFactory() {
	}

	public Object getStateToBind(Object obj, Name name, Context ctx, Hashtable<?, ?> env) {
		return obj instanceof LDAPEntry ? null : obj;
	}

	public Result getStateToBind(Object obj, Name name, Context ctx, Hashtable<?, ?> env, Attributes attrs) {
		if (obj instanceof LDAPEntry) {
			return new Result(null, ((LDAPEntry) obj).getAttributes());
		}
		return null;
	}
}
