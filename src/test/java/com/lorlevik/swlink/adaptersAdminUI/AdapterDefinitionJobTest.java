package com.lorlevik.swlink.adaptersAdminUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class AdapterDefinitionJobTest {

	@Test
	void createdAdapterIsListedAndRunning() throws Exception {
		String created = TestHost.run("mkdir target/test-adapters/defSvn",
				"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=SVNAdapter text.svnAdapterName=defSvn"
						+ " text.svnRepositoryURL=target/test-adapters/defSvn combo.svnFileFormat=zip");
		assertTrue(created.contains("Adapter defSvn was created successfully."), created);
		String table = TestHost.run("AdapterDefinitionTableBuilder containerOid=${site} dataUtility=AdapterDefinitionTableDataUtility");
		assertTrue(table.contains("adapterName=defSvn"), table);
		assertEquals("true", TestHost.run("AdapterClientUtils.isAdapterRunning defSvn"));
	}
}
