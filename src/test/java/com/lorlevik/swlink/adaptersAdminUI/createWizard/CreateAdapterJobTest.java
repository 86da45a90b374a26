/*
 * Drives the adapter creation wizard end to end through TestHost.run commands. The first test
 * checks the type combo, the create panel and the action validator, then runs the form processor
 * for SCM, SVN and DTS adapters and reads back the directory entry, the stored properties, the
 * adapter oid and the container link. The second test covers the refusals: bad adapter or
 * repository names, a repeated adapter name, a taken repository name and a guest user. After each
 * refused create it checks that no properties and no adapter object were left behind. The "mkdir"
 * run before a create makes the folder that the adapter's path points at.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class CreateAdapterJobTest {

	/**
	 * Suffix added after ptcServiceName=<adapter> so that LdapStore.read can find the adapter's
	 * directory entry.
	 */
	private static final String DN = ",dc=host,dc=example,dc=com,o=lorlevik";

	@Test
	void createsEachKindOfAdapterFromTheWizard() throws Exception {
		String combo = TestHost.run("AdapterTypeAttributeTag actionName=adapterCreate");
		// The type combo must offer all four adapter kinds; the rendered combo is passed as the
		// failure message, so a mismatch shows the actual HTML.
		assertTrue(combo.contains("<option value=\"DTSAdapter\">") && combo.contains("<option value=\"SCMAdapter\">")
				&& combo.contains("<option value=\"SVNAdapter\">") && combo.contains("<option value=\"SIAdapter\">"), combo);
		String panel = TestHost.run("AdapterAttributePanelBuilder actionName=adapterCreate combo.adapterTypeList=DTSAdapter"
				+ " dataUtility=AdapterAttributesDataUtility validator=AdaptersAdminUIValidator");
		// With DTSAdapter chosen, the create panel shows the DTS fields and a repository type
		// combo with nothing selected; the next assertion checks that the SCM view-host and
		// file-format fields are absent.
		assertTrue(panel.contains("(CREATE)") && panel.contains("Repository Name: ")
				&& panel.contains("Repository Type: selected=[] options=[bugzilla, jira, integrity defects]"), panel);
		assertFalse(panel.contains("View Host") || panel.contains("File Format"), panel);
		// The validator accepts the SCM name "cwCc.1", so a dot inside a name passes the name
		// rule.
		assertEquals("adapterCreate=PERMITTED", TestHost.run("AdaptersAdminActionsValidator component=adapterCreate"
				+ " combo.adapterTypeList=SCMAdapter text.ccAdapterName=cwCc.1"));

		// SCM: no port given, so the service address takes the default port
		String cc = TestHost.run("mkdir target/test-adapters/cwCc/views/v1",
				"CreateAdapterFormProcessor containerOid=${org} combo.adapterTypeList=SCMAdapter text.ccAdapterName=cwCc"
						+ " text.ccViewHost=cwhost text.ccViewStorePath=target/test-adapters/cwCc combo.ccFileFormat=jar");
		assertTrue(cc.contains("status SUCCESS") && cc.contains("Adapter cwCc was created successfully."), cc);
		// The address is stored as host:port; no port was given, so "cwhost" is stored with 6000.
		assertTrue(TestHost.run("com.infoengine.util.LdapStore.read ptcServiceName=cwCc" + DN).contains("ptcServiceAddress, values={'cwhost:6000'}"));
		// The file format chosen in combo.ccFileFormat is stored as the scmExtension property.
		assertEquals("jar", TestHost.run("LdapAdpaterUtil.getProperty cwCc scmExtension"));
		String oid = TestHost.run("AdapterAdminUtils.getAdapterOid cwCc");
		// The new adapter's oid is listed among the adapters of the org container it was created
		// in.
		assertTrue(TestHost.run("AdapterAdminUtils.getAdaptersForContainer ${org}").contains(oid));

		// a host without a port, and an SCM adapter without a host, keep the part given
		TestHost.run("mkdir target/test-adapters/cwHost", "CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter"
				+ " text.svnAdapterName=cwHost text.svnViewHost=h1 text.svnRepositoryURL=target/test-adapters/cwHost");
		// An SVN view host given without a port is stored as "h1:", with an empty port and no
		// default, unlike the SCM case above.
		assertTrue(TestHost.run("com.infoengine.util.LdapStore.read ptcServiceName=cwHost" + DN).contains("values={'h1:'}"));
		// An SCM adapter with no text.ccViewHost is still created.
		assertTrue(TestHost.run("mkdir target/test-adapters/cwNoHost/views/v1", "CreateAdapterFormProcessor containerOid=${org}"
				+ " combo.adapterTypeList=SCMAdapter text.ccAdapterName=cwNoHost text.ccViewStorePath=target/test-adapters/cwNoHost")
				.startsWith("status SUCCESS"));

		// DTS: the repository entry is made for the adapter
		String dts = TestHost.run("mkdir target/test-adapters/cwDts",
				"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=DTSAdapter text.dtsAdapterName=cwDts"
						+ " text.dtsRepositoryName=cwRepo text.dtsRepositoryURL=target/test-adapters/cwDts combo.dtsRepositoryType=jira");
		assertTrue(dts.contains("Adapter cwDts was created successfully."), dts);
		// The repository name and the repository_type from the combo are stored against the
		// adapter, and the adapter reports as running right after it is created.
		assertEquals("cwRepo", TestHost.run("LdapAdpaterUtil.getRepository cwDts"));
		assertEquals("jira", TestHost.run("LdapAdpaterUtil.getProperty cwDts repository_type"));
		assertEquals("true", TestHost.run("AdapterClientUtils.isAdapterRunning cwDts"));
	}

	@Test
	void refusesBadNamesTakenNamesAndNonAdministrators() throws Exception {
		// Common prefix of the validator's refusal; an empty SVN adapter name must be denied.
		String denied = "adapterCreate=DENIED [ERROR: The adapter name must start with";
		assertTrue(TestHost.run("AdaptersAdminActionsValidator component=adapterCreate combo.adapterTypeList=SVNAdapter text.svnAdapterName=")
				.startsWith(denied));
		// A repository name that starts with a dot is refused even though the adapter name is
		// valid.
		assertTrue(TestHost.run("AdaptersAdminActionsValidator component=adapterCreate combo.adapterTypeList=DTSAdapter"
				+ " text.dtsAdapterName=cwDtsX text.dtsRepositoryName=.repo").contains("The repository name must start with"));

		String svn = "CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter text.svnAdapterName=cwSvn"
				+ " text.svnViewHost=svnhost text.svnPortNumber=3690 text.svnRepositoryURL=target/test-adapters/cwSvn combo.svnFileFormat=zip";
		// The first create succeeds, and the given port 3690 is kept in the stored address.
		assertTrue(TestHost.run("mkdir target/test-adapters/cwSvn", svn).contains("status SUCCESS"));
		assertTrue(TestHost.run("com.infoengine.util.LdapStore.read ptcServiceName=cwSvn" + DN).contains("values={'svnhost:3690'}"));
		// Running the identical command again must fail, because the adapter name is now taken.
		String again = TestHost.run(svn);
		assertTrue(again.contains("status FAILURE") && again.contains("An adapter named cwSvn already exists."), again);

		// The command ends with "text.dtsAdapterName=", so each caller appends the adapter name.
		String dts = "CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=DTSAdapter text.dtsRepositoryURL=target/test-adapters/cwDts2"
				+ " combo.dtsRepositoryType=bugzilla text.dtsRepositoryName=cwRepo2 text.dtsAdapterName=";
		assertTrue(TestHost.run(dts + "cwDts2").contains("status SUCCESS"));
		String taken = TestHost.run(dts + "cwDts3");
		// cwDts3 asks for cwRepo2, which cwDts2 already holds, so it is refused; the next lines
		// check that cwDts3 has no properties and no oid, and that cwRepo2 still maps to cwDts2.
		assertTrue(taken.contains("status FAILURE") && taken.contains("A repository named cwRepo2 already exists."), taken);
		assertEquals("null", TestHost.run("LdapAdpaterUtil.getProperties cwDts3"));
		assertEquals("null", TestHost.run("AdapterAdminUtils.getAdapterOid cwDts3"));
		assertEquals("cwDts2", TestHost.run("LdapAdpaterUtil.getAdapterNameByRepository cwRepo2"));
		// the same adapter name with a free repository name is created with its repository
		assertTrue(TestHost.run(dts.replace("cwRepo2", "cwRepo3") + "cwDts3").contains("status SUCCESS"));
		assertEquals("cwRepo3", TestHost.run("LdapAdpaterUtil.getRepository cwDts3"));

		String guest = TestHost.run("CreateAdapterFormProcessor containerOid=${site} user=guest combo.adapterTypeList=SIAdapter"
				+ " text.siAdapterName=cwSi text.siWSDLPath=target/test-adapters/cwSi");
		// A guest user is refused with NotAuthorizedException, and the next two lines check that
		// no directory properties and no adapter object exist for cwSi.
		assertTrue(guest.contains("status FAILURE") && guest.contains("NotAuthorizedException"), guest);
		assertEquals("null", TestHost.run("LdapAdpaterUtil.getProperties cwSi"));
		assertEquals("null", TestHost.run("AdapterAdminUtils.getAdapterOid cwSi"));
	}
}
