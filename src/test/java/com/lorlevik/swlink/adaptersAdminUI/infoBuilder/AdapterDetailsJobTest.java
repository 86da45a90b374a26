/*
 * Checks the adapter information page, the attribute panel in view and edit modes, and the
 * LdapAdpaterUtil property calls behind them. An SVN adapter is created, viewed and edited; its
 * properties are then replaced with updateAdapter and merged with addProperties, and the panel is
 * read again to show the changes. A DTS adapter checks that the edit panel keeps the names
 * read-only and selects the stored repository type, and what empty updates and adds leave behind.
 */
package com.lorlevik.swlink.adaptersAdminUI.infoBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class AdapterDetailsJobTest {

	/**
	 * Appended to panel commands so they render with the attribute data utility and the validator.
	 */
	private static final String PANEL = " dataUtility=AdapterAttributesDataUtility validator=AdaptersAdminUIValidator";

	@Test
	void showsAndUpdatesTheStoredDetails() throws Exception {
		// The last command stores the printed oid under detSvnOid, which the later commands
		// reference as ${detSvnOid}.
		TestHost.run("mkdir target/test-adapters/detSvn/tags/v1",
				"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter text.svnAdapterName=detSvn"
						+ " text.svnViewHost=svnhost text.svnPortNumber=3690 text.svnRepositoryURL=target/test-adapters/detSvn"
						+ " text.svnUserName=builder text.svnPassword=pw combo.svnFileFormat=jar",
				"AdapterAdminUtils.getAdapterOid detSvn -> detSvnOid");
		assertTrue(TestHost.run("AdapterInfoBuilder oid=${detSvnOid}").endsWith("help SVNAdapterInformationPage"));
		assertEquals("detSvn (Subversion Adapter)", TestHost.run("DisplayIdentificationScmAdapterDelegate oid=${detSvnOid}"));

		String view = TestHost.run("AdapterVizAndAttrBuilder oid=${detSvnOid}" + PANEL);
		// View mode masks the password with asterisks and shows the file format in upper case.
		assertTrue(view.contains("(VIEW)") && view.contains("Adapter Name: detSvn\n") && view.contains("Host: svnhost\n")
				&& view.contains("User Name: builder\n") && view.contains("Password: ********\n") && view.endsWith("File Format: JAR"), view);
		// SVN panels have no DTS repository fields.
		assertFalse(view.contains("Repository Name"), view);
		String edit = TestHost.run("AdapterAttributePanelBuilder actionName=adapterEdit oid=${detSvnOid}" + PANEL);
		// Edit mode shows the stored port, leaves the password empty, and preselects jar in the
		// combo of zip and jar.
		assertTrue(edit.contains("(EDIT)") && edit.contains("Port Number: 3690\n") && edit.contains("Password: \n")
				&& edit.endsWith("File Format: selected=[jar] options=[zip, jar]"), edit);

		// updateAdapter replaces the whole property set: username is not passed, so it is gone
		// afterwards, and the service address is rebuilt from the new host and port as
		// newhost:3691.
		TestHost.run("LdapAdpaterUtil.updateAdapter detSvn viewHost=newhost,portNumber=3691,repositoryUrl=target/test-adapters/detSvn,scmExtension=zip");
		assertEquals("newhost", TestHost.run("LdapAdpaterUtil.getProperty detSvn viewHost"));
		assertEquals("false", TestHost.run("LdapAdpaterUtil.isPropertyPresent detSvn username"));
		assertTrue(TestHost.run("com.infoengine.util.LdapStore.read ptcServiceName=detSvn,dc=host,dc=example,dc=com,o=lorlevik")
				.contains("ptcServiceAddress, values={'newhost:3691'}"));
		// The argument is quoted because a value contains a space; addProperties merges, so
		// username is added back, viewHost is overwritten, and portNumber and scmExtension from
		// the update are kept.
		TestHost.run("LdapAdpaterUtil.addProperties detSvn \"username=ops,viewHost=otherhost,scmRegistryServer=Det SVN\"");
		String map = TestHost.run("LdapAdpaterUtil.getPropertyMap detSvn");
		assertTrue(map.contains("username=ops") && map.contains("viewHost=otherhost") && map.contains("portNumber=3691")
				&& map.contains("scmExtension=zip"), map);
		view = TestHost.run("AdapterAttributePanelBuilder oid=${detSvnOid}" + PANEL);
		// The scmRegistryServer property is shown as the Display Name.
		assertTrue(view.contains("Display Name: Det SVN\n") && view.endsWith("File Format: ZIP"), view);
	}

	@Test
	void editPanelOfDtsKeepsNamesReadOnlyAndSelectsTheStoredType() throws Exception {
		TestHost.run("mkdir target/test-adapters/detDts",
				"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=DTSAdapter text.dtsAdapterName=detDts"
						+ " text.dtsRepositoryName=detRepo text.dtsRepositoryURL=target/test-adapters/detDts combo.dtsRepositoryType=bugzilla",
				"AdapterAdminUtils.getAdapterOid detDts -> detDtsOid");
		assertTrue(TestHost.run("AdapterInfoBuilder oid=${detDtsOid}").endsWith("help DTSAdapterInformationPage"));
		String edit = TestHost.run("AdapterAttributePanelBuilder actionName=adapterEdit oid=${detDtsOid}" + PANEL);
		// The edit panel shows both names as plain text lines, not inputs, and selects the stored
		// bugzilla type.
		assertTrue(edit.contains("Adapter Name: detDts\nRepository Name: detRepo\n")
				&& edit.endsWith("Repository Type: selected=[bugzilla] options=[bugzilla, jira, integrity defects]"), edit);

		// an empty map leaves only the webject path; addProperties with nothing to add changes nothing
		TestHost.run("LdapAdpaterUtil.updateAdapter detDts \"\"");
		// After an empty update, only the webject path property is left.
		assertEquals("[detDts.myWebjectPath=com.lorlevik.swlink.adapter.dts]", TestHost.run("LdapAdpaterUtil.getProperties detDts"));
		TestHost.run("LdapAdpaterUtil.addProperties detDts \"\"");
		// An empty addProperties does not bring back repository_type.
		assertEquals("null", TestHost.run("LdapAdpaterUtil.getProperty detDts repository_type"));
	}
}
