/*
 * Checks how the adapter status and look-up calls answer for adapters of each type, all through
 * the shared TestHost. The first test creates adapters with and without their folders. It expects
 * isAdapterRunning to follow whether the folder exists, and also checks the type-qualified form of
 * that call. The second test creates a few adapters and expects look-ups of unknown names, oids,
 * links and config specs to print null or false. Because one host serves every test in the JVM,
 * each adapter name here is distinct from the names used elsewhere.
 */
package com.lorlevik.swlink.adaptersAdminUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class AdapterStatusJobTest {

	/**
	 * Prefix of the class that receives the status calls; a host line is class and method name
	 * followed by space-separated arguments.
	 */
	private static final String ACU = "AdapterClientUtils.";

	/**
	 * Submits the create-adapter form for the given container placeholder and type, appending the
	 * type's own form fields; callers ignore the answer.
	 */
	private static String create(String container, String type, String fields) throws Exception {
		return TestHost.run("CreateAdapterFormProcessor containerOid=" + container + " combo.adapterTypeList=" + type + " " + fields);
	}

	/**
	 * Looks up an adapter's oid by name, so the ByOid and link calls can be given a real oid.
	 */
	private static String oid(String name) throws Exception {
		return TestHost.run("AdapterAdminUtils.getAdapterOid " + name);
	}

	@Test
	void runningAndStoppedAdaptersOfEachTypeGiveTheirStatus() throws Exception {
		// Only the first adapter of each type gets a folder, so those five are expected to run and
		// the second of each type is not.
		TestHost.run("mkdir target/test-adapters/stSvn1", "mkdir target/test-adapters/stDts1", "mkdir target/test-adapters/stCc1",
				"mkdir target/test-adapters/stSi1", "mkdir target/test-adapters/stRm1");
		// Removes any stSvn2 folder that an earlier run may have left, so stSvn2 is sure to have
		// no folder.
		Files.deleteIfExists(Path.of("target/test-adapters/stSvn2"));
		create("${site}", "SVNAdapter", "text.svnAdapterName=stSvn1 text.svnRepositoryURL=target/test-adapters/stSvn1 combo.svnFileFormat=zip");
		create("${site}", "SVNAdapter", "text.svnAdapterName=stSvn2 text.svnRepositoryURL=target/test-adapters/stSvn2 combo.svnFileFormat=zip");
		create("${org}", "DTSAdapter", "text.dtsAdapterName=stDts1 text.dtsRepositoryURL=target/test-adapters/stDts1 text.dtsRepositoryName=stRepo1 combo.dtsRepositoryType=bugzilla");
		create("${org}", "DTSAdapter", "text.dtsAdapterName=stDts2 text.dtsRepositoryURL=target/test-adapters/stDts2 text.dtsRepositoryName=stRepo2 combo.dtsRepositoryType=jira");
		create("${org}", "SCMAdapter", "text.ccAdapterName=stCc1 text.ccViewHost=cc.example.com text.ccViewStorePath=target/test-adapters/stCc1 combo.ccFileFormat=zip");
		create("${org}", "SCMAdapter", "text.ccAdapterName=stCc2 text.ccViewHost=cc.example.com text.ccViewStorePath=target/test-adapters/stCc2 combo.ccFileFormat=zip");
		create("${org}", "SIAdapter", "text.siAdapterName=stSi1 text.siWSDLPath=target/test-adapters/stSi1");
		create("${org}", "RMAdapter", "text.rmAdapterName=stRm1 text.rmWSDLPath=target/test-adapters/stRm1");
		// The adapter name is the assertion message, so a failure shows which adapter gave the
		// wrong answer.
		for (String running : new String[] { "stSvn1", "stDts1", "stCc1", "stSi1", "stRm1" }) {
			assertEquals("true", TestHost.run(ACU + "isAdapterRunning " + running), running);
		}
		// Folder missing, or the name unknown: not running, and no exception.
		for (String stopped : new String[] { "stSvn2", "stDts2", "stCc2", "stNone" }) {
			// stNone was never created, so this covers an unknown name as well as a missing
			// folder.
			assertEquals("false", TestHost.run(ACU + "isAdapterRunning " + stopped), stopped);
		}
		assertEquals("true", TestHost.run(ACU + "isAdapterRunningByOid " + oid("stDts1")));
		assertEquals("false", TestHost.run(ACU + "isAdapterRunningByOid " + oid("stSvn2")));
		// With the type given: a task fails for a running adapter of another type, an unknown type is never running.
		assertEquals("true", TestHost.run(ACU + "isAdapterRunning stCc1 SCMAdapter"));
		// stSvn1 is running, but asked about as an SCMAdapter it reports false: the check made for
		// the given type fails for an adapter of another type.
		assertEquals("false", TestHost.run(ACU + "isAdapterRunning stSvn1 SCMAdapter"));
		assertEquals("false", TestHost.run(ACU + "isAdapterRunning stCc1 DTSAdapter"));
		// A type that matches no adapter type gives false even for a running adapter.
		assertEquals("false", TestHost.run(ACU + "isAdapterRunning stSvn1 OtherAdapter"));
	}

	@Test
	void lookUpsOfUnknownNamesLinksAndOidsGiveNothing() throws Exception {
		create("${org}", "DTSAdapter", "text.dtsAdapterName=stDts3 text.dtsRepositoryURL=target/test-adapters/stDts3 text.dtsRepositoryName=stRepo3 combo.dtsRepositoryType=bugzilla");
		create("${site}", "SCMAdapter", "text.ccAdapterName=stCc3 text.ccViewHost=cc.example.com text.ccViewStorePath=target/test-adapters/stCc3 combo.ccFileFormat=zip");
		String dts = oid("stDts3");
		String cc = oid("stCc3");
		// An oid in the adapter class's format with a number that none of the created objects is
		// expected to have; the type and org-container look-ups reuse it.
		String unknown = "OR:com.lorlevik.swlink.scm.ScmAdapter:999999";
		assertEquals("false", TestHost.run(ACU + "isAdapterPresent stNone"));
		// Property and meta-type look-ups for a name that has no entry print null or false instead
		// of failing.
		assertEquals("null", TestHost.run("LdapAdpaterUtil.getProperty stNone viewHost"));
		assertEquals("false", TestHost.run("LdapAdpaterUtil.isPropertyPresent stNone viewHost"));
		assertEquals("null", TestHost.run("LdapAdpaterUtil.getMetaType stNone"));
		assertEquals("null", TestHost.run(ACU + "getAdapterTypeByOid " + unknown));
		// stDts3 was created with the repository type this call tests for.
		assertEquals("true", TestHost.run(ACU + "isBugzillaRepository stDts3"));
		// stCc3's form gave no repository field, so no repository is found for it.
		assertEquals("null", TestHost.run(ACU + "getRepository stCc3"));
		assertEquals("null", TestHost.run(ACU + "getAdapterNameByRepository \"\""));
		assertEquals("false", TestHost.run(ACU + "isOrgContainer " + unknown));
		// A config spec oid that resolves to nothing gives a null name.
		assertEquals("null", TestHost.run(ACU + "getConfigSpecName OR:com.lorlevik.swlink.scm.ScmConfigSpec:999999"));

		// Links: a new table row and a stored link name their adapter; an unknown link gives null.
		assertEquals("stDts3", TestHost.run(ACU + "getAdapterNameByLink newRowObj.${library}newRowObj." + dts));
		// Stores a real link from the library to stCc3, so getAdapterLinks has exactly one oid to
		// return.
		TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${library} added.com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation=newRowObj.${library}newRowObj." + cc);
		// The link list prints in brackets; stripping them leaves a usable oid only because stCc3
		// has exactly one link at this point.
		String link = TestHost.run("AdapterAdminUtils.getAdapterLinks " + cc).replaceAll("[\\[\\]]", "");
		assertEquals("SCMAdapter", TestHost.run(ACU + "getAdapterTypeByLink " + link));
		assertEquals("null", TestHost.run(ACU + "getAdapterTypeByLink OR:com.lorlevik.swlink.scm.ContainerAdapterLink:999999"));
	}
}
