/*
 * Checks the adapter definition table builder and its data utility. The tests cover which adapters
 * are listed in the site, organization and product contexts, the text of each row's cells, and
 * which row actions each context and adapter kind gets. They also check what the table does when
 * the directory entry and the persistent adapter object fall out of step. Adapters are first made
 * through the create form processor, and the table output is then searched line by line. One test
 * draws the actions cell directly with a mock request to check each adapter kind's delete confirm
 * script.
 */
package com.lorlevik.swlink.adaptersAdminUI.definitionTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.TestHost;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;

import wt.session.SessionHelper;

class AdapterDefinitionTableJobTest {

	/**
	 * Command prefix; callers append a container oid and may add more arguments such as
	 * user=guest.
	 */
	private static final String TABLE = "AdapterDefinitionTableBuilder dataUtility=AdapterDefinitionTableDataUtility containerOid=";

	/**
	 * Builds a CreateAdapterFormProcessor command for the given container and adapter type,
	 * appends the raw field arguments, and returns the host's output.
	 */
	private static String create(String container, String type, String fields) throws Exception {
		return TestHost.run("CreateAdapterFormProcessor containerOid=" + container + " combo.adapterTypeList=" + type + " " + fields);
	}

	/** The cells of the table row of the named adapter, or null. */
	private static String row(String table, String name) {
		// In multiline mode this matches a single line "row N: adapterName=<name>" where the name
		// is followed by a space or ';', so "defSvn2" cannot match a row for "defSvn20". The name
		// goes into the pattern unquoted.
		Matcher m = Pattern.compile("(?m)^row \\d+: adapterName=" + name + "[ ;].*$").matcher(table);
		// Returns the first matching line; null means no row, which the tests use to assert that
		// an adapter is absent.
		return m.find() ? m.group() : null;
	}

	@Test
	void tableShowsSiteAndOrganizationAdaptersWithTheirCells() throws Exception {
		TestHost.run("mkdir target/test-adapters/defSvn2", "mkdir target/test-adapters/defSi2");
		create("${site}", "SVNAdapter", "text.svnAdapterName=defSvn2 text.svnRepositoryURL=target/test-adapters/defSvn2 text.svnDisplayName=\"Svn Two\" combo.svnFileFormat=zip");
		create("${site}", "DTSAdapter", "text.dtsAdapterName=defDts2 text.dtsRepositoryURL=http://dts.example.com/bugs text.dtsRepositoryName=defRepo2 combo.dtsRepositoryType=jira");
		create("${org}", "SIAdapter", "text.siAdapterName=defSi2 text.siWSDLPath=http://si.example.com:7001/wsdl text.siDisplayName=\"Source Two\"");
		create("${org}", "SCMAdapter", "text.ccAdapterName=defCc2 text.ccViewHost=cc.example.com text.ccViewStorePath=target/test-adapters/defCc2 combo.ccFileFormat=zip");

		String site = TestHost.run(TABLE + "${site}");
		// The site table header fixes the class, the title, the column order, and an action model
		// that begins with adapterDefinitionCreate.
		assertTrue(site.startsWith("table com.lorlevik.swlink.adaptersAdminUI.AdapterDefinition: Adapter Definitions\ncolumns: adapterName=Name;"
				+ " adapterDefinition.actions=Actions; adapterType=Adapter Type; adapterHost=Host; adapterDisplayName=Display Name;"
				+ " thePersistInfo.modifyStamp=Last Modified;\naction model: adapterDefinitionCreate,"), site);
		String svn = row(site, "defSvn2");
		// No view host was given, so Host is null; the display name comes from svnDisplayName, and
		// the modify stamp is printed as yyyy-MM-dd HH:mm:ss.
		assertTrue(svn.matches(".*adapterType=Subversion Adapter; adapterHost=null; adapterDisplayName=Svn Two;"
				+ " thePersistInfo.modifyStamp=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"), svn);
		// The "client is not installed" note appears exactly when isSVNClientInstalled does not
		// print "true"; comparing the two booleans with == lets the assertion pass on hosts with
		// or without the client.
		assertTrue(svn.contains("adapterName=defSvn2 The Subversion client is not installed") == !"true".equals(
				TestHost.run("AdapterClientUtils.isSVNClientInstalled defSvn2")), svn);
		// A site DTS row gets the full action list, including attributesMappingMain; the host is
		// the host part of the repository URL, and with no display name given the adapter name is
		// shown.
		assertTrue(row(site, "defDts2").contains("adapterDefinition.actions=adapterEdit adapterAssociationObjects attributesMappingMain"
				+ " adapterView adapterStatus adapterRowDelete; adapterType=Defect Tracking System (DTS) Adapter;"
				+ " adapterHost=dts.example.com; adapterDisplayName=defDts2;"), site);

		String org = TestHost.run(TABLE + "${org}");
		assertTrue(org.contains("action model: adapterDefinitionCreate,"), org);
		// The organization table also lists the adapters created at the site.
		assertTrue(row(org, "defSvn2") != null && row(org, "defDts2") != null, org);
		// SI rows lack attributesMappingMain, and the host drops the port from the WSDL URL:
		// si.example.com:7001 is shown as si.example.com.
		assertTrue(row(org, "defSi2").contains("adapterDefinition.actions=adapterEdit adapterAssociationObjects adapterView adapterStatus"
				+ " adapterRowDelete; adapterType=Integrity Source Adapter; adapterHost=si.example.com; adapterDisplayName=Source Two;"), org);
		// For the SCM adapter, the host shown is the text.ccViewHost value.
		assertTrue(row(org, "defCc2").contains("adapterType=ClearCase (SCM) Adapter; adapterHost=cc.example.com; adapterDisplayName=defCc2;"), org);

		// A product gets no create action; its rows only view, status and (not for SVN without client) associate.
		String product = TestHost.run(TABLE + "${product}");
		assertTrue(product.contains("action model: null,"), product);
		// DTS and SCM rows in the product both come down to the same three actions.
		assertTrue(row(product, "defDts2").contains("adapterDefinition.actions=adapterAssociationObjects adapterView adapterStatus;"), product);
		assertTrue(row(product, "defCc2").contains("adapterDefinition.actions=adapterAssociationObjects adapterView adapterStatus;"), product);
	}

	@Test
	void nonAdministratorIsRefused() throws Exception {
		// Guests are refused in both the site and the org table before any rows are built.
		assertTrue(TestHost.run(TABLE + "${site} user=guest").startsWith("NotAuthorizedException"));
		assertTrue(TestHost.run(TABLE + "${org} user=guest").startsWith("NotAuthorizedException"));
	}

	/**
	 * A row needs both the directory entry and the adapter object; only the site table rebuilds a
	 * missing object, and only for DTS, as this test shows for DTS against SI.
	 */
	@Test
	void rowsNeedADirectoryEntryAndTheSiteCreatesMissingDtsAndSvnObjects() throws Exception {
		TestHost.run("mkdir target/test-adapters/defSi3");
		create("${org}", "DTSAdapter", "text.dtsAdapterName=defDts3 text.dtsRepositoryURL=target/test-adapters/defDts3 text.dtsRepositoryName=defRepo3 combo.dtsRepositoryType=jira");
		create("${org}", "SIAdapter", "text.siAdapterName=defSi3 text.siWSDLPath=target/test-adapters/defSi3");
		create("${org}", "RMAdapter", "text.rmAdapterName=defRm3 text.rmWSDLPath=target/test-adapters/defRm3");
		// The original oid is kept so that the end of the test can show the site table made a new
		// object rather than restoring the old one.
		String dtsOid = TestHost.run("AdapterAdminUtils.getAdapterOid defDts3");
		// An adapter object whose directory entry is gone is not listed.
		TestHost.run("LdapAdpaterUtil.removeAdapter defRm3");
		assertEquals(null, row(TestHost.run(TABLE + "${org}"), "defRm3"));
		// Entries without an adapter object: only the site table creates one, and only for DTS and SVN.
		TestHost.run("AdapterAdminUtils.delete " + dtsOid);
		TestHost.run("AdapterAdminUtils.delete " + TestHost.run("AdapterAdminUtils.getAdapterOid defSi3"));
		String org = TestHost.run(TABLE + "${org}");
		assertEquals(null, row(org, "defDts3"), org);
		// Building the org table did not recreate the DTS object; its oid still prints as "null".
		assertEquals("null", TestHost.run("AdapterAdminUtils.getAdapterOid defDts3"));
		String site = TestHost.run(TABLE + "${site}");
		assertTrue(row(site, "defDts3").contains("adapterType=Defect Tracking System (DTS) Adapter;"), site);
		assertEquals(null, row(site, "defSi3"), site);
		// After the site table is built, defDts3 has an oid again, and it differs from the deleted
		// one.
		String newOid = TestHost.run("AdapterAdminUtils.getAdapterOid defDts3");
		assertNotEquals("null", newOid);
		assertNotEquals(dtsOid, newOid);
	}

	@Test
	void deleteActionCarriesItsConfirmScript() throws Exception {
		create("${org}", "DTSAdapter", "text.dtsAdapterName=defDts4 text.dtsRepositoryURL=target/test-adapters/defDts4 text.dtsRepositoryName=defRepo4 combo.dtsRepositoryType=jira");
		create("${org}", "SIAdapter", "text.siAdapterName=defSi4 text.siWSDLPath=target/test-adapters/defSi4");
		String dtsOid = TestHost.run("AdapterAdminUtils.getAdapterOid defDts4");
		String siOid = TestHost.run("AdapterAdminUtils.getAdapterOid defSi4");
		// Both cells are drawn in the org context, where a delete action is offered.
		String dts = actionsHtml(dtsOid, oidOf("org"));
		String si = actionsHtml(siOid, oidOf("org"));
		// The DTS delete script first removes the row on the client, then calls
		// deletePersistentObject with the same oid.
		assertTrue(dts.contains("oids[0]='" + dtsOid + "'; rowHandler.removeRows(oids,'com.lorlevik.swlink.adaptersAdminUI.AdapterDefinition',true);"
				+ "var status=PTC.AdaptersAdmin.AdapterAdminUtils.deletePersistentObject('" + dtsOid + "');"), dts);
		// DTS adapters confirm with DELETE_DTS_ADAPTER, while SI adapters use the generic
		// DELETE_ADAPTER key.
		assertTrue(dts.contains("showConfirm( 'com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.DELETE_DTS_ADAPTER'"), dts);
		assertTrue(si.contains("showConfirm( 'com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.DELETE_ADAPTER'"), si);
		// In a product context, the SI actions cell has no delete action.
		assertFalse(actionsHtml(siOid, oidOf("product")).contains("adapterRowDelete"));
	}

	/** The oid the host keeps under that name, resolved and printed back. */
	private static String oidOf(String name) throws Exception {
		return TestHost.run("AdapterClientUtils.getObjectByOid ${" + name + "}");
	}

	/** The actions cell drawn as HTML, as the host page shows it. */
	private static String actionsHtml(String adapterOid, String containerOid) throws Exception {
		// The mock request carries only containerOid, which is what makes the actions differ
		// between org and product.
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("containerOid", containerOid);
		// Asks the data utility for the actions column of the looked-up adapter, in VIEW mode with
		// the session locale.
		Object cell = new AdapterDefinitionTableDataUtility().getDataValue("adapterDefinition.actions",
				AdapterClientUtils.getObjectByOid(adapterOid), new ModelContext(new NmCommandBean(request), SessionHelper.getLocale(), ComponentMode.VIEW));
		StringWriter html = new StringWriter();
		// The cell is cast to GUIComponentArray, and each action is drawn into the same writer in
		// order.
		for (GuiComponent action : ((GUIComponentArray) cell).getComponents()) {
			action.draw(html, null);
		}
		// HTML-escaped apostrophes are turned back into ' so the assertions can use plain script
		// quotes.
		return html.toString().replace("&#39;", "'");
	}
}
