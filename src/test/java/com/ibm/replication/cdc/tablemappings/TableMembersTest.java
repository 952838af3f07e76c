/*
 * Checks member handling for the multi-member source table SALESHIST on ISRC mapped to TGT,
 * alongside ITEMS, which has no members. Setup adds SALESHIST last, so member commands without a
 * table act on it until select changes the current mapping. Members are parked, marked and flagged
 * one at a time, and once their states differ the mapping lists Set for each member. A member
 * filter limits which members replicate.
 */
package com.ibm.replication.cdc.tablemappings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.replication.cdc.ScriptTestSupport;

/** The members of a multi-member source table on the DB2 for i source ISRC (Y2023, Y2024, Y2025). */
class TableMembersTest extends ScriptTestSupport {

	/**
	 * ITEMS gets a newly created target table, and SALESHIST maps onto the existing SALES.ORDERS.
	 */
	@BeforeEach
	void mapping() {
		connect("ISRC", "TGT");
		ok("add subscription name M1");
		ok("add table mapping sourceSchema LIB1 sourceTable ITEMS targetSchema SALES targetTable ITEMS createTargetTable yes");
		ok("add table mapping sourceSchema LIB1 sourceTable SALESHIST targetSchema SALES targetTable ORDERS");
	}

	/**
	 * By default all members replicate, and Y2024 shows Refresh with Yes. A selected filter with
	 * replicate no shows Y2025 as No. Returning to type all turns it back to Yes, while its Parked
	 * state stays.
	 */
	@Test
	void listsAndFiltersMembers() {
		String members = ok("list table members");
		assertTrue(members.contains("All members") && members.contains("Y2024            Sales of 2024    Refresh          Yes"), members);
		ok("filter table member type selected name Y2025 replicate no");
		members = ok("list table members");
		assertTrue(members.contains("Selected members") && members.contains("Y2025            Sales of 2025    Parked           No"), members);
		ok("filter table member type all");
		assertTrue(ok("list table members").contains("Y2025            Sales of 2025    Parked           Yes"));
	}

	/**
	 * Parking Y2024 and marking Y2023 leave the members in different states, so the mapping
	 * reports Set for each member. After both are flagged the mapping row shows Refresh, and
	 * parking the whole mapping also leaves Y2025 Parked.
	 */
	@Test
	void membersAreParkedFlaggedAndMarkedOneByOne() {
		ok("park table mapping member Y2024");
		ok("mark capture point member Y2023");
		String members = ok("list table members");
		assertTrue(members.contains("Y2023            Sales of 2023    Active") && members.contains("Y2024            Sales of 2024    Parked"), members);
		assertTrue(ok("list table mappings").contains("Set for each member"));
		ok("flag refresh member Y2024");
		ok("flag refresh member Y2023");
		assertTrue(ok("list table mappings").contains("LIB1.SALESHIST   SALES.ORDERS     Standard         Mirror           Refresh"));
		ok("park table mapping");
		assertTrue(ok("list table members").contains("Y2025            Sales of 2025    Parked"));
	}

	/**
	 * After start refresh, both Y2023 and Y2024 are Active with Yes. The two regexes tell them
	 * apart by what follows Yes: Y2023 has only spaces before the line end, while Y2024 has more
	 * text.
	 */
	@Test
	void startRefreshRefreshesTheFlaggedMembersOfATableSetForEachMember() {
		ok("mark capture point member Y2023");
		ok("start refresh");
		ok("select table mapping sourceSchema LIB1 sourceTable SALESHIST");
		String members = ok("list table members");
		assertTrue(members.matches("(?s).*Y2023\\s+Sales of 2023\\s+Active\\s+Yes *\n.*"), members);
		assertTrue(members.matches("(?s).*Y2024\\s+Sales of 2024\\s+Active\\s+Yes +\\S.*"), members);
	}

	/**
	 * A second subscription maps ITEMS again with relativeRecordNumber yes, which show then
	 * reports.
	 */
	@Test
	void theIbmISourceKeysByRelativeRecordNumber() {
		ok("add subscription name M2");
		ok("add table mapping sourceSchema LIB1 sourceTable ITEMS targetSchema SALES targetTable ITEMS relativeRecordNumber yes");
		assertTrue(ok("show table mapping").contains("Relative Record Number:          Yes"));
	}

	/**
	 * An unknown member fails with a message naming the table. A selected filter needs replicate,
	 * and a member name is refused with type all. A member that is not selected cannot be marked,
	 * and while a member is active the filter cannot return to all. ITEMS has no members, and
	 * memberToMember replication is refused for the target TGT.
	 */
	@Test
	void memberErrors() {
		assertTrue(fails("flag refresh member Y2099").contains("member Y2099 was not found in the table LIB1.SALESHIST"));
		assertTrue(fails("filter table member type selected name Y2025").contains("replicate"));
		assertTrue(fails("filter table member type all name Y2025").contains("cannot be used with the type all"));
		ok("filter table member type selected name Y2025 replicate no");
		assertTrue(fails("mark capture point member Y2025").contains("Y2025 is not selected for replication"));
		ok("mark capture point member Y2023");
		assertTrue(fails("filter table member type all").contains("while a member is active"));
		ok("select table mapping sourceTable ITEMS");
		assertTrue(fails("list table members").contains("LIB1.ITEMS has no members"));
		assertTrue(fails("add table mapping sourceSchema LIB1 sourceTable ITEMS targetSchema SALES targetTable ITEMS memberReplication memberToMember")
				.contains("IBM i target"));
	}

	/**
	 * Switching the source context to SRC and mapping ORDERS there makes member commands fail,
	 * because that source does not support multi-member tables.
	 */
	@Test
	void otherSourcesHaveNoMembers() {
		ok("connect datastore name SRC context source");
		ok("add subscription name S1");
		ok("add table mapping sourceSchema SALES sourceTable ORDERS targetSchema SALES targetTable ORDERS");
		assertTrue(fails("list table members").contains("does not support multi-member tables"));
		assertTrue(fails("park table mapping member Y2023").contains("does not support multi-member tables"));
	}
}
