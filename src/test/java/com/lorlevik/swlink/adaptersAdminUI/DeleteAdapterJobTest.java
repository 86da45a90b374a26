/*
 * Checks what AdapterAdminUtils.deleteAdapter and delete remove. Adapters are created on the site,
 * linked to contexts through the association form, and then deleted. For a linked DTS adapter, the
 * tests expect its links, stored object, directory entry and repository to be gone. An unrelated
 * adapter keeps its link, oid and running state. The second test sets delete, which removes only
 * the object an oid names, against deleteAdapter, which clears links even when the oid no longer
 * resolves to an object.
 */
package com.lorlevik.swlink.adaptersAdminUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class DeleteAdapterJobTest {

	/**
	 * Every adapter here is created in the site context; callers ignore the answer.
	 */
	private static String create(String type, String fields) throws Exception {
		return TestHost.run("CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=" + type + " " + fields);
	}

	/**
	 * Links the adapter to a context by posting a new-row key to the association form. Asserting
	 * SUCCESS here makes a failed link stop the test at once rather than at a later count.
	 */
	private static void link(String context, String adapterOid) throws Exception {
		String result = TestHost.run("AdapterAssociationObjectFormProcessor containerOid=" + context
				+ " added.com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation=newRowObj." + context + "newRowObj." + adapterOid);
		assertEquals("status SUCCESS", result);
	}

	/**
	 * Prints the adapter's link oids as a bracketed, comma-separated list.
	 */
	private static String links(String adapterOid) throws Exception {
		return TestHost.run("AdapterAdminUtils.getAdapterLinks " + adapterOid);
	}

	@Test
	void deletingALinkedDtsAdapterRemovesItAllAndLeavesTheOtherAdapter() throws Exception {
		TestHost.run("mkdir target/test-adapters/delDts1", "mkdir target/test-adapters/delSvn1");
		create("DTSAdapter", "text.dtsAdapterName=delDts1 text.dtsRepositoryURL=target/test-adapters/delDts1 text.dtsRepositoryName=delRepo1 combo.dtsRepositoryType=jira");
		create("SVNAdapter", "text.svnAdapterName=delSvn1 text.svnRepositoryURL=target/test-adapters/delSvn1 combo.svnFileFormat=zip");
		String dts = TestHost.run("AdapterAdminUtils.getAdapterOid delDts1");
		String svn = TestHost.run("AdapterAdminUtils.getAdapterOid delSvn1");
		link("${product}", dts);
		link("${project}", dts);
		link("${product}", svn);
		// Two links give two comma-separated parts; the printed list is the failure message.
		assertEquals(2, links(dts).split(",").length, links(dts));
		String svnLinks = links(svn);
		// The SVN adapter must have exactly one link oid before the DTS adapter is deleted, so
		// that the later comparison shows the link was untouched.
		assertTrue(svnLinks.matches("\\[OR:com\\.lorlevik\\.swlink\\.scm\\.ContainerAdapterLink:\\d+]"), svnLinks);
		assertEquals("true", TestHost.run("AdapterClientUtils.isRepositoryPresent delRepo1"));

		// The host answers null for this call; the checks that follow confirm each part is gone.
		assertEquals("null", TestHost.run("AdapterAdminUtils.deleteAdapter " + dts));

		assertEquals("[]", links(dts));
		assertEquals("false", TestHost.run("AdapterClientUtils.isRepositoryPresent delRepo1"));
		assertEquals("null", TestHost.run("AdapterClientUtils.getObjectByOid " + dts));
		assertEquals("null", TestHost.run("AdapterAdminUtils.getAdapterOid delDts1"));
		assertEquals("false", TestHost.run("AdapterClientUtils.isAdapterPresent delDts1"));
		// The other adapter keeps its link, object and entry.
		assertEquals(svnLinks, links(svn));
		assertEquals(svn, TestHost.run("AdapterAdminUtils.getAdapterOid delSvn1"));
		assertEquals("true", TestHost.run("AdapterClientUtils.isAdapterRunning delSvn1"));
	}

	@Test
	void anOidThatResolvesToNothingLosesOnlyItsLinks() throws Exception {
		TestHost.run("mkdir target/test-adapters/delSi2");
		create("SIAdapter", "text.siAdapterName=delSi2 text.siWSDLPath=target/test-adapters/delSi2");
		String si = TestHost.run("AdapterAdminUtils.getAdapterOid delSi2");
		link("${product}", si);
		link("${library}", si);
		// delete removes the one object named and nothing else: the links stay.
		assertEquals("null", TestHost.run("AdapterAdminUtils.delete " + si));
		assertEquals("null", TestHost.run("AdapterClientUtils.getObjectByOid " + si));
		// The two links still count under the oid of the deleted object.
		assertEquals(2, links(si).split(",").length, links(si));

		// With the object already gone, deleteAdapter can only clear the links; the directory
		// entry stays, so delSi2 is still present and running.
		assertEquals("null", TestHost.run("AdapterAdminUtils.deleteAdapter " + si));
		assertEquals("[]", links(si));
		assertEquals("true", TestHost.run("AdapterClientUtils.isAdapterPresent delSi2"));
		assertEquals("true", TestHost.run("AdapterClientUtils.isAdapterRunning delSi2"));

		// A DTS adapter whose entry names no repository is deleted all the same.
		TestHost.run("mkdir target/test-adapters/delDts3",
				"LdapAdpaterUtil.createAdapter delDts3 DTSAdapter repositoryUrl=target/test-adapters/delDts3");
		// Creates the stored adapter object for the entry that was just made with no repository
		// name, and returns its oid.
		String bare = TestHost.run("ScmAdapterCreationUtils.createScmAdapter ${site} delDts3");
		assertEquals("null", TestHost.run("AdapterAdminUtils.deleteAdapter " + bare));
		assertEquals("false", TestHost.run("AdapterClientUtils.isAdapterPresent delDts3"));

		// Unknown or empty oids: delete reports the missing object, getAdapterLinks gives nothing.
		assertTrue(TestHost.run("AdapterAdminUtils.delete " + si).startsWith("WTException"));
		assertEquals("null", TestHost.run("AdapterAdminUtils.getAdapterLinks null"));
		assertEquals("null", TestHost.run("AdapterAdminUtils.delete \"\""));
	}
}
