/*
 * Checks config specs created and changed through CreateUpdateConfigSpecController, which answers
 * with a JSON status. Both tests share one SVN adapter linked to the product, set up lazily by
 * link(). Specs are posted with a name, a description and labels joined by SEP. A link oid or
 * new-row key creates a spec, and a spec's own oid updates it. Results are checked by querying
 * ScmConfigSpec objects by name and by rendering the specs and labels tables.
 */
package com.lorlevik.swlink.adaptersAdminUI.configSpecs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.swlink.TestHost;
import com.lorlevik.swlink.scm.ScmConfigSpec;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.query.SearchCondition;

class ConfigSpecJobTest {

	/**
	 * Separator the controller splits csLabels on; "L1"+SEP+"L2" posts two labels.
	 */
	private static final String SEP = "@@csLabelID@@";

	/**
	 * Cached link oid, shared by both tests because the adapter and its link persist in the single
	 * shared host.
	 */
	private static String link;

	/** Makes adapter csSvn once, associates it with the product and returns the link's oid. */
	private static synchronized String link() throws Exception {
		// The null check makes the setup run once per JVM, whichever test calls first;
		// synchronized keeps two callers from both running it.
		if (link == null) {
			// TestHost.run returns only the last line's output, so link receives the oid printed
			// by getLinkByAdapterOid.
			link = TestHost.run("mkdir target/test-adapters/csSvn",
					"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter text.svnAdapterName=csSvn"
						+ " text.svnRepositoryURL=target/test-adapters/csSvn combo.svnFileFormat=zip",
					"AdapterAdminUtils.getAdapterOid csSvn -> csAd",
					"AdapterAssociationObjectFormProcessor containerOid=${product}"
						+ " added.com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation=newRowObj.${product}newRowObj.${csAd}",
					"AdapterAdminUtils.getLinkByAdapterOid ${product} ${csAd}");
		}
		return link;
	}

	private static String post(String name, String desc, String labels, String oid) throws Exception {
		// The description is quoted so that values with spaces reach the controller as one
		// argument.
		return TestHost.run("CreateUpdateConfigSpecController csName=" + name + " csDesc=\"" + desc + "\" csLabels=" + labels + " oid=" + oid);
	}

	private static List<ScmConfigSpec> specs(String name) throws Exception {
		QuerySpec qs = new QuerySpec(ScmConfigSpec.class);
		// Selects every ScmConfigSpec whose name equals the given one; the list is empty when none
		// is stored.
		qs.appendWhere(new SearchCondition(ScmConfigSpec.class, "name", "=", name), new int[] {0});
		QueryResult qr = PersistenceHelper.manager.find(qs);
		List<ScmConfigSpec> found = new ArrayList<>();
		while (qr.hasMoreElements()) {
			found.add((ScmConfigSpec) qr.nextElement());
		}
		return found;
	}

	/**
	 * Turns a stored spec into the oid string the controller and table builders accept.
	 */
	private static String oid(ScmConfigSpec spec) throws Exception {
		return NmOid.newNmOid(spec.getPersistInfo().getObjectIdentifier()).toString();
	}

	private static String labels(String specOid) throws Exception {
		return TestHost.run("ConfigSpecLabelsTableBuilder actionMode=edit oid=" + specOid + " dataUtility=ConfigSpecLabelsTableDataUtility");
	}

	@Test
	void specIsCreatedListedEditedAndDeleted() throws Exception {
		String link = link();
		// Creating against the link stores three labels in the order given.
		assertEquals("{\"status\":\"success\"}", post("csMain", "main spec", "L1" + SEP + "L2" + SEP + "L3", link));
		String table = TestHost.run("ConfigSpecsTableBuilder oid=" + link + " dataUtility=ConfigSpecsTableDataUtility");
		// The regex allows any create and modify stamps but requires the name, row actions and
		// context label.
		assertTrue(table.matches("(?s).*CS_COLUMN_NAME=csMain; configSpec.actions=editConfigSpec removeRowConfigSpec;"
				+ " thePersistInfo.createStamp=[^;]+; thePersistInfo.modifyStamp=[^;]+; CS_COLUMN_CONTEXT_LABEL=Drive;.*"), table);
		String spec = oid(specs("csMain").get(0));
		String rows = labels(spec);
		assertTrue(rows.contains("row 1: CS_LABELS_COLUMN_LABEL=L1; configSpec.actions=removeRowConfigSpecLabel;"
				+ " CS_LABELS_COLUMN_ROW_LOCATION=jumpUp oneUp oneDown jumpDown;"), rows);
		assertTrue(rows.contains("row 2: CS_LABELS_COLUMN_LABEL=L2;") && rows.contains("row 3: CS_LABELS_COLUMN_LABEL=L3;"), rows);

		// Posting to the spec's own oid updates it: the labels are replaced by L3 and L9, not
		// appended, so no third row remains.
		assertEquals("{\"status\":\"success\"}", post("csMain", "edited", "L3" + SEP + "L9", spec));
		rows = labels(spec);
		assertTrue(rows.contains("row 1: CS_LABELS_COLUMN_LABEL=L3;") && rows.contains("row 2: CS_LABELS_COLUMN_LABEL=L9;")
				&& !rows.contains("row 3"), rows);
		ScmConfigSpec stored = specs("csMain").get(0);
		assertEquals("edited", stored.getDescription());

		// Deleting the spec removes both the spec and its labels, and it no longer appears in the
		// specs table.
		TestHost.run("AdapterAdminUtils.deleteConfigSpec " + spec);
		assertTrue(specs("csMain").isEmpty());
		assertFalse(stored.getLabels().hasMoreElements());
		assertFalse(TestHost.run("ConfigSpecsTableBuilder oid=" + link + " dataUtility=ConfigSpecsTableDataUtility").contains("csMain"));
	}

	@Test
	void descriptionDuplicatesAndFailures() throws Exception {
		String link = link();
		String newRow = "newRowObj.${product}newRowObj.${csAd}";
		// no labels: the description is still stored, on create and on update
		assertEquals("{\"status\":\"success\"}", post("csBare", "bare spec", "", newRow));
		ScmConfigSpec bare = specs("csBare").get(0);
		assertEquals("bare spec", bare.getDescription());
		assertEquals(List.of(), bare.getLabelList());
		assertEquals("{\"status\":\"success\"}", post("csBare", "bare again", "", oid(bare)));
		assertEquals("bare again", specs("csBare").get(0).getDescription());

		// a name that exists answers duplicate and stores nothing
		assertEquals("{\"status\":\"duplicate\"}", post("csBare", "other", "X", link));
		assertEquals(1, specs("csBare").size());

		// a failure after the first save rolls the new spec back
		assertEquals("{\"status\":\"error\"}", post("csLong", "x".repeat(4001), "L1", link));
		assertTrue(specs("csLong").isEmpty());
	}
}
