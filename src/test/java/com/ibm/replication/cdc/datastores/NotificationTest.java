/*
 * Checks datastore notification settings, categories and filters, and how a subscription follows
 * its datastore's settings until it sets its own. Zones, categories and alerts are accepted by
 * name or by the number shown next to the name in the listings, for example Environment (3), Error
 * (2) and E-MAIL (0). Only the first settings command names the datastore, and the listing still
 * shows the changes made by the later commands without one.
 */
package com.ibm.replication.cdc.datastores;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** Notification categories, settings and filters of datastores and subscriptions. */
class NotificationTest extends ScriptTestSupport {

	@Test
	void changesAndListsDatastoreSettings() {
		connect("SRC");
		ok("modify datastore notification settings name SRC zone Environment category Error alert E-MAIL enabled yes");
		// A property can be given by its quoted name, which contains a space, or by its number, as
		// on the next line.
		ok("modify datastore notification settings zone 3 category 2 alert 0 property \"E-mail Address\" value ops@example.com");
		ok("modify datastore notification settings zone 3 category 2 alert 0 property 3 value secret");
		String settings = ok("list datastore notification settings zone Environment category Error").replaceAll("\\s+", " ");
		assertTrue(settings.contains("E-MAIL (0) Yes") && settings.contains("USER HANDLER (1) No"), settings);
		assertTrue(settings.contains("ops@example.com") && settings.contains("********"), settings);
		// The value of property 3 is shown only as asterisks and never appears in the listing.
		assertFalse(settings.contains("secret"), settings);
		String categories = ok("list datastore notification categories").replaceAll("\\s+", " ");
		// Only Error was enabled, so Fatal in the same zone stays No.
		assertTrue(categories.contains("Environment (3) Error (2) Yes") && categories.contains("Environment (3) Fatal (1) No"), categories);
	}

	@Test
	void reportsUnknownZoneAlertAndMissingParameters() {
		connect("SRC");
		assertTrue(fails("list datastore notification settings zone Nope category Error").contains("zone Nope was not found"));
		assertTrue(fails("modify datastore notification settings zone 3 category 9 enabled yes").contains("category 9 was not found"));
		assertTrue(fails("modify datastore notification settings zone 3 category 2 alert PAGER enabled no").contains("alert PAGER was not found"));
		// A property change needs an alert. A zone and category with neither enabled nor property
		// is refused.
		assertTrue(fails("modify datastore notification settings zone 3 category 2 property 1 value x").contains("Give the alert"));
		assertTrue(fails("modify datastore notification settings zone 3 category 2").contains("Give the parameter enabled or property"));
	}

	@Test
	void changesAndListsFilters() {
		connect("SRC", "TGT");
		// The ID list is one quoted argument, and the space after the comma is accepted.
		ok("modify datastore notification filters name SRC mode exclude messageIDs \"1001, 1203\"");
		ok("modify datastore notification filters name TGT type target mode include messageIDs \"2001,2002\"");
		String excluded = ok("list datastore notification filters name SRC");
		assertTrue(excluded.contains("not sent") && excluded.contains("1001") && excluded.contains("1203"), excluded);
		String included = ok("list datastore notification filters name TGT type target");
		assertTrue(included.contains("that are sent") && included.contains("2002"), included);
		// An empty quoted list removes every ID from the filter.
		ok("modify datastore notification filters name SRC mode exclude messageIDs \"\"");
		assertFalse(ok("list datastore notification filters name SRC").contains("1001"));
		// Without type target, the source side is used, and TGT is not connected on that side.
		assertTrue(fails("list datastore notification filters name TGT").contains("TGT is not connected (Source side)"));
	}

	@Test
	void subscriptionInheritsUntilItChangesItsSettings() {
		connect();
		ok("connect datastore name SRC context source");
		ok("connect datastore name TGT context target");
		ok("add subscription name SUB1");
		// Before the mapping is added, the subscription has no target-side settings to list.
		assertTrue(fails("list subscription notification settings type target zone Apply category Error").contains("has no notification settings (Target side)"));
		ok("add table mapping sourceSchema SALES sourceTable CUSTOMER targetSchema SALES targetTable CUSTOMER");
		ok("modify datastore notification settings name TGT type target zone Apply category Error enabled yes");
		String inherited = ok("list subscription notification categories").replaceAll("\\s+", " ");
		// The datastore was changed, not the subscription, and the subscription row still shows
		// Yes Yes, so it follows its datastore.
		assertTrue(inherited.contains("Target side Apply (2) Error (2) Yes Yes"), inherited);
		ok("modify subscription notification settings type target zone 2 category 2 enabled no");
		ok("modify subscription notification settings zone 1 category Fatal alert \"USER HANDLER\" property 1 value com.example.Handler");
		String own = ok("list subscription notification categories").replaceAll("\\s+", " ");
		// Once the subscription changes its own setting, the datastore value no longer shows
		// through.
		assertTrue(own.contains("Target side Apply (2) Error (2) No No"), own);
		assertTrue(ok("list subscription notification settings zone 1 category Fatal").contains("com.example.Handler"));
		// useDefault cannot be combined with enabled. Given alone, it brings back the datastore
		// values, as the last check shows.
		assertTrue(fails("modify subscription notification settings type target zone 2 category 2 useDefault yes enabled yes").contains("cannot be given"));
		ok("modify subscription notification settings type target zone 2 category 2 useDefault yes");
		String reset = ok("list subscription notification categories").replaceAll("\\s+", " ");
		assertTrue(reset.contains("Target side Apply (2) Error (2) Yes Yes"), reset);
	}
}
