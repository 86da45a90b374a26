/*
 * Checks SCM content retrieval through ScmFileData and ScmSpecData for a running SVN adapter, a
 * ClearCase adapter and a stopped adapter, including how failures are wrapped as download errors.
 * It also checks AdapterClientUtils.isSCMContentHasValidAssociation for content saved in
 * associated and unassociated contexts. The three adapters are created once and shared by every
 * test through a static flag.
 */
package com.lorlevik.swlink.scm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.swlink.TestHost;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;

import wt.doc.WTDocument;
import wt.facade.scm.ScmApplicationData;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;

class ScmContentJobTest {

	/**
	 * Expected prefix; the text of the underlying exception follows "cause ".
	 */
	private static final String DOWNLOAD_ERROR = "WTException: Unable to download the content from the SCM adapter. / cause ";

	/**
	 * Set at the start of the first adapters() call, so later calls skip creation whatever order
	 * the tests run in.
	 */
	private static boolean made;

	/** Makes the running SVN adapter scSvn with two files, the ClearCase adapter scCc and the stopped adapter scOff. */
	private static synchronized void adapters() throws Exception {
		if (!made) {
			made = true;
			// Files are written under scSvn's trunk and its view v1, and under scCc's main view;
			// scOff gets no files.
			TestHost.run("write target/test-adapters/scSvn/trunk/a.txt \"alpha bytes\"",
					"write target/test-adapters/scSvn/views/v1/trunk/b.txt \"beta in v1\"",
					"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter text.svnAdapterName=scSvn"
							+ " text.svnRepositoryURL=target/test-adapters/scSvn combo.svnFileFormat=zip",
					"write target/test-adapters/scCc/views/main/src/k=v.txt \"gamma\"",
					"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SCMAdapter text.ccAdapterName=scCc"
							+ " text.ccViewStorePath=target/test-adapters/scCc text.ccViewHost=localhost combo.ccFileFormat=zip",
					"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter text.svnAdapterName=scOff"
							+ " text.svnRepositoryURL=target/test-adapters/scOff combo.svnFileFormat=zip");
		}
	}

	@Test
	void contentOfARunningAdapterIsFetched() throws Exception {
		adapters();
		// The reference between "path=" and "@@" gives trunk/a.txt; the spec read also appends the
		// size, and "beta in v1" is 10 characters long.
		assertEquals("alpha bytes", TestHost.run("ScmFileData.retrieveStream guid=scSvn objectId=path=trunk/a.txt@@7"));
		assertEquals("beta in v1 (size 10)", TestHost.run("ScmSpecData.retrieveStream guid=scSvn objectId=path=trunk/b.txt@@7 viewName=v1"));
		// ScmSpecData reports a stopped adapter directly, while ScmFileData for the same adapter
		// wraps it as a download error.
		assertEquals("WTException: Adapter scOff is not running.",
				TestHost.run("ScmSpecData.retrieveStream guid=scOff objectId=path=trunk/a.txt@@7 viewName=v1"));
	}

	@Test
	void referencesAndFailures() throws Exception {
		adapters();
		// only SVN and SI references are cut between '=' and "@@"
		assertEquals("gamma (size 5)", TestHost.run("ScmSpecData.retrieveStream guid=scCc objectId=src/k=v.txt@@/main/2 viewName=main"));
		// every other failure is a download error carrying its cause
		String missing = TestHost.run("ScmSpecData.retrieveStream guid=scSvn objectId=path=trunk/a.txt@@7 viewName=v1");
		assertTrue(missing.startsWith(DOWNLOAD_ERROR + "IEException: File trunk/a.txt not found"), missing);
		String uncut = TestHost.run("ScmFileData.retrieveStream guid=scSvn objectId=trunk/a.txt");
		// With no '=' or "@@" to cut at, the substring fails, and that exception is reported as
		// the cause.
		assertTrue(uncut.startsWith(DOWNLOAD_ERROR + "StringIndexOutOfBoundsException"), uncut);
		String stopped = TestHost.run("ScmFileData.retrieveStream guid=scOff objectId=path=trunk/a.txt@@7");
		assertTrue(stopped.startsWith(DOWNLOAD_ERROR + "IEException: Adapter scOff is not running"), stopped);
	}

	@Test
	void contentIsValidOnlyInAContextAssociatedWithItsAdapter() throws Exception {
		adapters();
		String scSvn = TestHost.run("AdapterAdminUtils.getAdapterOid scSvn");
		// Associates scSvn with the project only; scCc is associated with no context.
		TestHost.run("AdapterAssociationObjectFormProcessor containerOid=${project}"
				+ " added.com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation=newRowObj.${project}newRowObj." + scSvn);
		// the host prints a looked-up object as its oid
		WTContainer project = (WTContainer) AdapterClientUtils.getObjectByOid(TestHost.run("AdapterClientUtils.getObjectByOid ${project}"));
		WTContainer library = (WTContainer) AdapterClientUtils.getObjectByOid(TestHost.run("AdapterClientUtils.getObjectByOid ${library}"));
		String svnContent = oid(new ScmApplicationData("scSvn"));
		String ccContent = oid(new ScmApplicationData("scCc"));
		// Content of scSvn is valid in the associated project but not in the library, and scCc
		// content is valid in neither.
		assertTrue(AdapterClientUtils.isSCMContentHasValidAssociation(svnContent, oid(new WTDocument(project))));
		assertFalse(AdapterClientUtils.isSCMContentHasValidAssociation(svnContent, oid(new WTDocument(library))));
		assertFalse(AdapterClientUtils.isSCMContentHasValidAssociation(ccContent, oid(new WTDocument(project))));
	}

	private static String oid(Persistable object) throws Exception {
		// The object must be saved first, because its oid is built from the persist info's object
		// identifier.
		PersistenceHelper.manager.save(object);
		return NmOid.newNmOid(object.getPersistInfo().getObjectIdentifier()).toString();
	}
}
