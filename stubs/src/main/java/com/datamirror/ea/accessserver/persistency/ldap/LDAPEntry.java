// Stand-in: the common part of the access server's directory entries (its DN and attributes), written by LDAPEntryStateFactory.
package com.datamirror.ea.accessserver.persistency.ldap;

import javax.naming.InvalidNameException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public abstract class LDAPEntry {

	private final String dn;
	protected final Attributes attributes = new BasicAttributes(true);

	protected LDAPEntry(String dn, String... objectClasses) throws InvalidNameException {
		this.dn = dn;
		BasicAttribute oc = new BasicAttribute("objectClass");
		for (String c : objectClasses) {
			oc.add(c);
		}
		attributes.put(oc);
		Rdn rdn = new LdapName(dn).getRdn(new LdapName(dn).size() - 1);
		attributes.put(rdn.getType(), rdn.getValue());
	}

	public String getDn() {
		return dn;
	}

	public Attributes getAttributes() {
		return attributes;
	}
}
