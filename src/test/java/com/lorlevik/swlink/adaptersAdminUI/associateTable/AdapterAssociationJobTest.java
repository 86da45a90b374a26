/*
 * Drives the adapter association table through the host, and in one test directly through
 * AdapterAssociationTableDataUtility with a mock request. The adapter helper gives each adapter
 * folders for tags v1 and v2 and project P1. Links are made by posting new-row keys of the form
 * newRowObj.<context>newRowObj.<adapter> to the association form, together with combo and hidden
 * fields for the reference type and objects. The saved links are read back through the table
 * builder and AdapterClientUtils. The tests also cover default reference types, hidden fields on
 * new rows, escaping of context names, and oids that only share a prefix.
 */
package com.lorlevik.swlink.adaptersAdminUI.associateTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.TestHost;

import wt.fc.PersistenceHelper;
import wt.fc.ReferenceFactory;
import wt.inf.container.OrgContainer;
import wt.pdmlink.PDMLinkProduct;

class AdapterAssociationJobTest {

	/**
	 * Table id that forms the added. and removed. field names the association form reads.
	 */
	private static final String TABLE = "com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation";

	/**
	 * Creates the folders and the adapter, then binds the adapter's oid to a placeholder of the
	 * same name with "->", so later lines can write ${name}.
	 */
	private static String adapter(String type, String name, String fields) throws Exception {
		TestHost.run("mkdir target/test-adapters/" + name + "/tags/v1", "mkdir target/test-adapters/" + name + "/tags/v2",
				"mkdir target/test-adapters/" + name + "/projects/P1",
				"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=" + type + " " + fields);
		return TestHost.run("AdapterAdminUtils.getAdapterOid " + name + " -> " + name);
	}

	@Test
	void addSetAndRemoveLinksOfAProduct() throws Exception {
		adapter("SVNAdapter", "asSvn", "text.svnAdapterName=asSvn text.svnRepositoryURL=target/test-adapters/asSvn combo.svnFileFormat=zip");
		adapter("DTSAdapter", "asDts", "text.dtsAdapterName=asDts text.dtsRepositoryName=asRepo"
				+ " text.dtsRepositoryURL=target/test-adapters/asDts combo.dtsRepositoryType=jira");
		// New-row keys for the two adapters in the product; the form uses them both as row ids and
		// as combo field names.
		String svnRow = "newRowObj.${product}newRowObj.${asSvn}", dtsRow = "newRowObj.${product}newRowObj.${asDts}";
		// a row that could be added shows the adapter's default reference type
		assertEquals("selected=[allOption] options=[allOption, Trunk, Branch, Tag]",
				TestHost.run("AdapterAssociationTableDataUtility component=referenceType specificAdapterInfoMode=true oid=" + svnRow));
		// svnRow's combo field is given twice, first the type Tag and then the object v2. The
		// hidden referenceObject field lists the objects in order [v2,v1], and P1 is the DTS
		// project. The page and fileList fields give asDts its mapping file, as the check of
		// mappingFile confirms.
		String saved = TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${site} added." + TABLE + "=" + svnRow
				+ " added." + TABLE + "=" + dtsRow + " combo." + svnRow + "=Tag combo." + svnRow + "=v2 referenceObject$$" + svnRow
				+ "_hidden=[v2,v1] combo." + dtsRow + "=P1 page.adapterType=DTSAdapter page.adapterName=asDts"
				+ " combo.admin.association.mapping.fileList=asMap.xml");
		assertEquals("status SUCCESS", saved);
		String table = TestHost.run("AdapterAssociationTableBuilder containerOid=${product} dataUtility=AdapterAssociationTableDataUtility");
		assertTrue(table.contains("adapterName=asSvn") && table.contains("referenceType=Tag; referenceObject=v2 configureViews;"), table);
		assertTrue(table.contains("adapterName=asDts; adapterDefinition.actions=deleteRowAssociation; adapterType=Defect Tracking System"
				+ " (DTS) Adapter; referenceType=Project; referenceObject=P1;"), table);
		assertEquals("asMap.xml", TestHost.run("LdapAdpaterUtil.getProperty asDts mappingFile"));
		assertEquals("Tag", TestHost.run("AdapterClientUtils.getReferenceType ${product} ${asSvn}"));
		// The objects come back in the order of the hidden field, v2 before v1, not sorted.
		assertEquals("[v2, v1]", TestHost.run("AdapterClientUtils.getReferenceObjects ${product} ${asSvn}"));
		assertEquals("v2", TestHost.run("AdapterClientUtils.getDefaultReferenceObject ${product} ${asSvn}"));
		assertEquals("Project", TestHost.run("AdapterClientUtils.getReferenceTypeByName ${product} asDts"));
		assertEquals("[P1]", TestHost.run("AdapterClientUtils.getReferenceObjectsByName ${product} asDts"));
		assertEquals("true", TestHost.run("AdapterClientUtils.isAssociatedByRepository ${product} asRepo"));

		// all objects of an SVN adapter, then the link removed again
		String link = TestHost.run("AdapterAdminUtils.getLinkByAdapterName ${product} asSvn -> asSvnLink");
		// Posting allOption for an existing link sets both its reference type and its default
		// object to allOption.
		TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${site} combo." + link + "=allOption");
		assertEquals("allOption", TestHost.run("AdapterClientUtils.getReferenceType ${product} ${asSvn}"));
		assertEquals("allOption", TestHost.run("AdapterClientUtils.getDefaultReferenceObject ${product} ${asSvn}"));
		// Removing asSvn's link by its oid must leave the asDts link in place.
		TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${site} removed." + TABLE + "=${asSvnLink}");
		assertEquals("false", TestHost.run("AdapterClientUtils.isAssociated ${product} ${asSvn}"));
		assertEquals("true", TestHost.run("AdapterClientUtils.isAssociatedByName ${product} asDts"));
		assertEquals("[]", TestHost.run("AdapterAdminUtils.getAllLink ${product} ${asSvn}"));
	}

	@Test
	void contextNameIsShownAsTextInTheTableLabel() throws Exception {
		// Resolves the org placeholder to the stored container, so a product can be saved under
		// it.
		OrgContainer org = (OrgContainer) new ReferenceFactory().getReference(TestHost.run("AdapterClientUtils.getObjectByOid ${org}")).getObject();
		// The product name contains an ampersand and a tag, to show how the table label escapes
		// it.
		PDMLinkProduct product = (PDMLinkProduct) PersistenceHelper.manager.save(new PDMLinkProduct("R&D <b>", org));
		String table = TestHost.run("AdapterAssociationTableBuilder containerOid="
				+ NmOid.newNmOid(product.getPersistInfo().getObjectIdentifier()));
		// The name must appear entity-escaped inside the label, not as markup.
		assertTrue(table.contains("Context:<font style=\"font-style:italic;\">R&amp;D &lt;b&gt;</font>)"), table);
	}

	@Test
	void newRowKeepsTypeAndObjectsInHiddenFields() throws Exception {
		String adapter = adapter("SVNAdapter", "asHid", "text.svnAdapterName=asHid text.svnRepositoryURL=target/test-adapters/asHid");
		String row = "newRowObj." + TestHost.run("AdapterClientUtils.getObjectByOid ${product}") + "newRowObj." + adapter;
		// The mock request carries specificAdapterInfoMode, the flag that the host call for a new
		// row also passes.
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("specificAdapterInfoMode", "true");
		// The model is in edit mode, so the data utility builds input components for the row.
		ModelContext model = new ModelContext(new NmCommandBean(request), Locale.ENGLISH, ComponentMode.EDIT);
		AdapterAssociationTableDataUtility utility = new AdapterAssociationTableDataUtility();
		StringWriter html = new StringWriter();
		((GuiComponent) utility.getDataValue("referenceType", NmOid.newNmOid(row), model)).draw(html, null);
		((GuiComponent) utility.getDataValue("referenceObject", NmOid.newNmOid(row), model)).draw(html, null);
		// A new row with nothing chosen keeps allOption as its type and an empty list as its
		// objects, each in a hidden field named after the row.
		assertTrue(html.toString().contains("name=\"referenceType$$" + row + "_hidden\" value=\"allOption\""), html.toString());
		assertTrue(html.toString().contains("name=\"referenceObject$$" + row + "_hidden\" value=\"[]\""), html.toString());
	}

	@Test
	void linkWithoutSelectionDefaultsToAllAndMatchesOnlyItsOwnAdapter() throws Exception {
		String scm = adapter("SCMAdapter", "asScm", "text.ccAdapterName=asScm text.ccViewHost=localhost"
				+ " text.ccViewStorePath=target/test-adapters/asScm");
		// The link is added with no combo values, so its type and default object fall back to
		// allOption.
		TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${site} added." + TABLE + "=newRowObj.${product}newRowObj." + scm);
		assertEquals("allOption", TestHost.run("AdapterClientUtils.getDefaultReferenceObject ${product} " + scm));
		assertEquals("allOption", TestHost.run("AdapterClientUtils.getDefaultReferenceObjectByName ${product} asScm"));
		// The project has no link to this adapter, so its default object is null.
		assertEquals("null", TestHost.run("AdapterClientUtils.getDefaultReferenceObject ${project} " + scm));
		// an oid that only starts with the linked adapter's, e.g. 12 and 120, is not linked
		assertEquals("true", TestHost.run("AdapterAdminUtils.isContextLinked ${product} " + scm));
		// Appending 0 makes an oid that starts with the linked adapter's oid, which must not count
		// as linked.
		assertEquals("false", TestHost.run("AdapterAdminUtils.isContextLinked ${product} " + scm + "0"));
	}
}
