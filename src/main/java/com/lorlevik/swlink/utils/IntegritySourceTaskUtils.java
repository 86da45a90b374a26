/*
 * Lists the project names known to a named adapter by running one of two task files. The two
 * public methods differ only in which task file they pass to getProjects. getProjects builds the
 * task, passes the adapter name as its INSTANCE parameter, invokes it, and collects the name
 * element of each entry in the task's output group.
 */
package com.lorlevik.swlink.utils;

import java.io.IOException;
import java.util.ArrayList;

import com.infoengine.SAK.Task;
import com.infoengine.util.IEException;
import com.lorlevik.swlink.adaptersAdminUI.ScmQueryUtils;

import wt.util.WTException;

/**
 * Lists the projects of an Integrity Source (SI) adapter and of an Integrity (RM) adapter.
 */
public final class IntegritySourceTaskUtils {

	private static final String SI_PROJECTS_TASK = "com/lorlevik/ies/integrity/si/GetProjects.xml";

	private static final String IM_PROJECTS_TASK = "com/lorlevik/ies/integrity/im/GetProjects.xml";

	private IntegritySourceTaskUtils() {
	}

	public static ArrayList<String> getSourceProjects(String adapterName) throws IEException, IOException, WTException {
		return getProjects(SI_PROJECTS_TASK, adapterName);
	}

	public static ArrayList<String> getIntegrityProjects(String adapterName) throws IEException, IOException, WTException {
		return getProjects(IM_PROJECTS_TASK, adapterName);
	}

	private static ArrayList<String> getProjects(String taskUri, String adapterName) throws IEException, IOException, WTException {
		Task task = new Task(taskUri);
		task.addParam("INSTANCE", adapterName);
		// The task must be invoked before its output group is read, because the group is produced
		// by this call.
		task.invoke();
		return ScmQueryUtils.getElementValues(task.getGroup("output"), "name");
	}
}
