package com.lorlevik.swlink.adaptersAdminUI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Element;
import com.infoengine.util.IEException;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTException;
import wt.util.WTProperties;

/**
 * Queries a DTS adapter for its products, and reads where the DTS mapping files are kept.
 */
public final class AdminDTSQueryUtils {

	private static final Logger log = LogR.getLogger(AdminDTSQueryUtils.class.getName());

	private static final String GET_PRODUCTS_TASK = "com/lorlevik/swlink/defect/GetProducts.xml";

	private AdminDTSQueryUtils() {
	}

	/**
	 * Returns the names of the products (projects) the DTS adapter offers.
	 */
	public static ArrayList<String> getProductList(String adapterName) throws IEException, IOException, WTException {
		Task task = new Task(GET_PRODUCTS_TASK);
		// The task gets the adapter name as its INSTANCE parameter.
		task.addParam("INSTANCE", adapterName);
		task.invoke();
		// The result is the "name" values of the elements in the task's "output" group.
		return ScmQueryUtils.getElementValues(task.getGroup("output"), "name");
	}

	/**
	 * Returns the mapping files (the *.xml files of the mapping files folder), the folder and the URL
	 * they are downloaded from, or null when the folder is not set.
	 */
	public static Element getMappingFilesInfo() {
		try {
			WTProperties properties = WTProperties.getLocalProperties();
			String path = properties.getProperty("com.lorlevik.swlink.dts.mappingFilesPath");
			// An unset or empty property means there is no mapping folder, and the caller gets
			// null.
			if (path == null || path.isEmpty()) {
				return null;
			}
			Vector<String> files = new Vector<String>();
			// Only names ending in ".xml" are listed, and the match is case-sensitive. list
			// returns null when the path is not a readable directory, and the element then carries
			// an empty file list.
			String[] names = new File(path).list((dir, name) -> name.endsWith(".xml"));
			if (names != null) {
				for (String name : names) {
					files.add(name);
				}
			}
			Element element = AdapterClientUtils.TaskUtils.getElement("mappingFiles", files);
			AdapterClientUtils.TaskUtils.addAttribute(element, "mappingFilesPath", path);
			return AdapterClientUtils.TaskUtils.addAttribute(element, "mappingFilesURL",
					properties.getProperty("com.lorlevik.swlink.dts.mappingFilesURL"));
		} catch (IOException e) {
			log.error(e.getLocalizedMessage());
			return null;
		}
	}
}
