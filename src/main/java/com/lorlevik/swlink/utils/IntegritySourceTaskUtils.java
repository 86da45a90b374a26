package com.lorlevik.swlink.utils;

import java.io.IOException;
import java.util.ArrayList;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;

/**
 * Lists the projects of an Integrity Source (SI) adapter and of an Integrity (RM) adapter.
 */
public final class IntegritySourceTaskUtils {

	private static final String SI_PROJECTS_TASK = "com/lorlevik/ies/integrity/si/GetProjects.xml";

	private static final String IM_PROJECTS_TASK = "com/lorlevik/ies/integrity/im/GetProjects.xml";

	private IntegritySourceTaskUtils() {
	}

	public static ArrayList<String> getSourceProjects(String adapterName) throws IEException, IOException {
		return getProjects(SI_PROJECTS_TASK, adapterName);
	}

	public static ArrayList<String> getIntegrityProjects(String adapterName) throws IEException, IOException {
		return getProjects(IM_PROJECTS_TASK, adapterName);
	}

	private static ArrayList<String> getProjects(String taskUri, String adapterName) throws IEException, IOException {
		Task task = new Task(taskUri);
		task.addParam("INSTANCE", adapterName);
		task.invoke();
		ArrayList<String> projects = new ArrayList<String>();
		Group group = task.getGroup("output");
		for (int i = 0; group != null && i < group.getElementCount(); i++) {
			projects.add((String) group.getAttributeValue(i, "name"));
		}
		return projects;
	}
}
