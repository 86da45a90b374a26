/*
 * Checks the configure-views table and form for each adapter type. Folders are created to give the
 * adapters their views, tags, branches and projects. For each adapter, the table is built for a
 * new project row, with the reference type passed in that row's hidden field. It is expected to
 * list one row per folder entry, or none for allOption or a missing folder. Links are then saved,
 * and ConfigureViewFormProcessor stores the selections in the order given. A config spec is stored
 * by oid and shown by name in the association table.
 */
package com.lorlevik.swlink.adaptersAdminUI.configureViews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class ConfigureViewsJobTest {

	/**
	 * Root under which every adapter folder in this test is created.
	 */
	private static final String DIR = "target/test-adapters/";

	/**
	 * Creates the adapter and binds its oid to a placeholder named after the adapter.
	 */
	private static String adapter(String name, String type, String fields) throws Exception {
		TestHost.run("CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=" + type + " " + fields);
		return TestHost.run("AdapterAdminUtils.getAdapterOid " + name + " -> " + name);
	}

	/** The rows the configure-views table lists for a new row of the project and the given reference type. */
	private static String rows(String adapter, String referenceType) throws Exception {
		// New-row key for this adapter in the project, with the adapter's oid filled in from its
		// placeholder.
		String row = "newRowObj.${project}newRowObj.${" + adapter + "}";
		// The reference type goes in the row's hidden referenceType field, which chooses what the
		// table lists.
		return TestHost.run("ConfigureViewTableBuilder dataUtility=ConfigureViewsDataUtility oid=" + row + " referenceType$$" + row
				+ "_hidden=" + referenceType);
	}

	@Test
	void listsWhatEachAdapterOffersAndSavesASelection() throws Exception {
		// Each adapter lists the subfolders of one folder: views, tags, branches or projects.
		for (String folder : new String[] { "cvScm/views/viewA", "cvScm/views/viewB", "cvSvn/tags/t1", "cvSvn/tags/t2",
				"cvSvn/branches/br1", "cvSi/projects/siP", "cvRm/projects/rmP", "cvDts/projects/dtsP" }) {
			TestHost.run("mkdir " + DIR + folder);
		}
		adapter("cvScm", "SCMAdapter", "text.ccAdapterName=cvScm text.ccViewHost=localhost text.ccViewStorePath=" + DIR + "cvScm");
		adapter("cvSvn", "SVNAdapter", "text.svnAdapterName=cvSvn text.svnRepositoryURL=" + DIR + "cvSvn combo.svnFileFormat=zip");
		adapter("cvSi", "SIAdapter", "text.siAdapterName=cvSi text.siWSDLPath=" + DIR + "cvSi");
		adapter("cvRm", "RMAdapter", "text.rmAdapterName=cvRm text.rmWSDLPath=" + DIR + "cvRm");
		adapter("cvDts", "DTSAdapter", "text.dtsAdapterName=cvDts text.dtsRepositoryName=cvRepo text.dtsRepositoryURL=" + DIR + "cvDts");
		// cvOff points at a folder that is never created.
		adapter("cvOff", "SVNAdapter", "text.svnAdapterName=cvOff text.svnRepositoryURL=" + DIR + "cvMissing");
		// The name comes last, so appending cvSpec1 and cvSpec2 makes two create requests on the
		// cvScm new row.
		String specs = "CreateUpdateConfigSpecController csDesc=d csLabels=L1 oid=newRowObj.${project}newRowObj.${cvScm} csName=";
		TestHost.run(specs + "cvSpec1", specs + "cvSpec2");

		// The output holds a column header, an action-model line, then one row per view.
		assertTrue(rows("cvScm", "View").endsWith("columns: views=Available Views;\naction model: null, help: null\nrow 1: views=viewA;"
				+ "\nrow 2: views=viewB;"), rows("cvScm", "View"));
		assertTrue(rows("cvSvn", "Tag").endsWith("row 1: views=t1;\nrow 2: views=t2;"), rows("cvSvn", "Tag"));
		// Branch lists the branches folder, under its own column title.
		assertTrue(rows("cvSvn", "Branch").endsWith("Available Branches;\naction model: null, help: null\nrow 1: views=br1;"));
		assertTrue(rows("cvSi", "Project").endsWith("Available Projects;\naction model: null, help: null\nrow 1: views=siP;"));
		assertTrue(rows("cvRm", "Project").endsWith("\nrow 1: views=rmP;"), rows("cvRm", "Project"));
		assertTrue(rows("cvDts", "Project").endsWith("\nrow 1: views=dtsP;"), rows("cvDts", "Project"));
		String specRows = rows("cvScm", "ConfigSpec");
		assertTrue(specRows.contains("row 1: views=cvSpec1;") && specRows.contains("views=cvSpec2;"), specRows);
		// allOption lists nothing, so the output ends right after the header lines.
		assertTrue(rows("cvSvn", "allOption").endsWith("help: null"), rows("cvSvn", "allOption"));
		// A missing repository folder gives an empty table instead of an error.
		assertTrue(rows("cvOff", "Tag").endsWith("help: null"), rows("cvOff", "Tag"));
		assertEquals("[t1, t2]", TestHost.run("ScmQueryUtils.getSvnTags cvSvn ${project}"));
		assertEquals("[viewA, viewB]", TestHost.run("ScmQueryUtils.getCcViews cvScm ${project}"));

		// a selection saved on the admin page is read back from the link; saving it unchanged succeeds too
		String table = "added.com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation=newRowObj.${project}newRowObj.";
		// Saves both project links, with types Tag and ConfigSpec, so the form can store
		// selections on them.
		TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${site} " + table + "${cvSvn} " + table + "${cvScm}"
				+ " combo.newRowObj.${project}newRowObj.${cvSvn}=Tag combo.newRowObj.${project}newRowObj.${cvScm}=ConfigSpec");
		String svnLink = TestHost.run("AdapterAdminUtils.getLinkByAdapterName ${project} cvSvn");
		String scmLink = TestHost.run("AdapterAdminUtils.getLinkByAdapterName ${project} cvScm");
		String page = "ConfigureViewFormProcessor context=adaptersAdminUI$adminPage$$ oid=";
		// The selection is saved in the order submitted: t2 before t1.
		assertEquals("status SUCCESS", TestHost.run(page + svnLink + " selected=t2 selected=t1"));
		assertEquals("[t2, t1]", TestHost.run("AdapterClientUtils.getReferenceObjects ${project} ${cvSvn}"));
		// Submitting the same selection again still succeeds.
		assertEquals("status SUCCESS", TestHost.run(page + svnLink + " selected=t2 selected=t1"));

		// a config spec chosen by name is kept by oid and shows by name in the association table
		assertEquals("status SUCCESS", TestHost.run(page + scmLink + " selected=cvSpec2"));
		// The stored object is the spec's oid; the brackets are stripped so its name can be looked
		// up.
		String spec = TestHost.run("AdapterClientUtils.getReferenceObjects ${project} ${cvScm}");
		assertEquals("[cvSpec2]", "[" + TestHost.run("AdapterClientUtils.getConfigSpecName " + spec.substring(1, spec.length() - 1)) + "]");
		assertEquals("status SUCCESS", TestHost.run(page + scmLink + " selected=cvSpec2"));
		String association = TestHost.run("AdapterAssociationTableBuilder containerOid=${project} dataUtility=AdapterAssociationTableDataUtility");
		assertTrue(association.contains("adapterName=cvScm; adapterDefinition.actions=deleteRowAssociation; adapterType=ClearCase (SCM)"
				+ " Adapter; referenceType=Config Spec; referenceObject=cvSpec2 configureViews;"), association);
	}
}
