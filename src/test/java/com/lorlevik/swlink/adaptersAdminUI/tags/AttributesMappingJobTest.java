package com.lorlevik.swlink.adaptersAdminUI.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lorlevik.swlink.TestHost;

class AttributesMappingJobTest {

	private static final String FILES = "com.lorlevik.swlink.dts.mappingFilesPath";
	private static final String LINK = "AdapterAssociationObjectFormProcessor added.com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation=";

	/** Creates a DTS adapter with products Alpha and Beta and keeps its oid as ${name}. */
	private static void dts(String name, String type) throws Exception {
		String folder = "target/test-adapters/" + name;
		TestHost.run("mkdir " + folder + "/projects/Alpha", "mkdir " + folder + "/projects/Beta",
				"CreateAdapterFormProcessor containerOid=${site} combo.adapterTypeList=DTSAdapter text.dtsAdapterName=" + name
						+ " text.dtsRepositoryName=" + name + "Repo combo.dtsRepositoryType=" + type + " text.dtsRepositoryURL=" + folder,
				"AdapterAdminUtils.getAdapterOid " + name + " -> " + name);
	}

	private static String link(String context, String adapter, String project) {
		String row = "newRowObj.${" + context + "}newRowObj.${" + adapter + "}";
		return LINK + row + " containerOid=${" + context + "} combo." + row + "=" + project;
	}

	@AfterEach
	void restoreFolder() {
		System.clearProperty(FILES);
	}

	@Test
	void tagWritesRepositoryProjectsAndMappingFiles() throws Exception {
		System.setProperty(FILES, "target/test-adapters/mapFiles");
		TestHost.run("write target/test-adapters/mapFiles/mapJira.xml <map/>", "write target/test-adapters/mapFiles/mapBugs.xml <map/>",
				"write target/test-adapters/mapFiles/notes.txt x");
		dts("mapDts", "jira");
		TestHost.run(link("product", "mapDts", "Alpha") + " text.page.adapterType=DTSAdapter text.page.adapterName=mapDts"
				+ " combo.admin.association.mapping.fileList=mapJira.xml", link("project", "mapDts", "Beta"));
		String html = TestHost.run("AttributesMappingTag oid=${mapDts}");
		assertTrue(html.contains("<span>JIRA Repository</span>"), html);
		assertTrue(html.contains("<span>Alpha, Beta</span>") || html.contains("<span>Beta, Alpha</span>"), html);
		assertTrue(html.contains("<option value=\"mapJira.xml\" selected>mapJira</option>")
				&& html.contains("<option value=\"mapBugs.xml\">mapBugs</option>") && !html.contains("notes"), html);
		assertTrue(html.contains("href='http:\\u002f\\u002fhost.example.com\\u002fswlink\\u002fdts\\u002fmapping\\u002fmapJira.xml'"), html);
		assertTrue(html.contains("<span>target/test-adapters/mapFiles</span>"), html);
		assertEquals(html.split("<div").length, html.split("</div>").length, html);
	}

	@Test
	void editedFormAndMissingMappingFile() throws Exception {
		System.setProperty(FILES, "target/test-adapters/mapNoFiles");
		dts("mapDtsAll", "bugzilla");
		TestHost.run(link("product", "mapDtsAll", "allOption"), "AdapterAdminUtils.getLinkByAdapterOid ${product} ${mapDtsAll} -> mapAllLink");
		String html = TestHost.run("AttributesMappingTag oid=${mapDtsAll}");
		assertTrue(html.contains("<span>Bugzilla Repository</span>"), html);
		assertTrue(html.contains("<option value=\"\" selected>-- Select mapping file --</option></select>"), html);
		assertTrue(html.contains(" disabled=true ") && html.contains("href='javascript:void\\u00280\\u0029'"), html);
		// on the edit form the combo of the link says "all": every product of the adapter is shown
		html = TestHost.run("AttributesMappingTag oid=${mapDtsAll} containerOid=${product} combo.${mapAllLink}=allOption"
				+ " text.hiddenSelectedFileID=mapOther.xml");
		assertTrue(html.contains("<span>Alpha, Beta</span>"), html);
		assertTrue(html.contains("mapping\\u002fmapOther.xml'"), html);
	}
}
