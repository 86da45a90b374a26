/*
 * Static helpers for an adapter administration UI in Windchill: they turn identifier strings into
 * persisted objects, ask Info*Engine adapters for their type and running state, and read which
 * adapters are linked to a context, with each link's reference type and reference objects. Many
 * lookups start from a UFID string passed to getObjectByOid, or from getAdapters, which turns a
 * context's ContainerAdapterLinks into Info*Engine Elements whose attributes the name- and
 * repository-based lookups then scan. Many database reads run with access enforcement switched
 * off, and each restores the setting it found in a finally block, so nested calls here put back
 * the caller's state. Adapter metadata such as type and repository comes from LdapAdpaterUtil,
 * while link queries and reference-type defaults come from AdapterAdminUtils. Most failures are
 * logged and turned into null or false rather than thrown.
 */
package com.lorlevik.swlink.adaptersAdminUI;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Att;
import com.infoengine.object.factory.Element;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.swlink.adaptersAdminUI.lcMapping.IntegrityLCMappingUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmAdapter;
import com.lorlevik.swlink.scm.ScmConfigSpec;
import com.lorlevik.swlink.scm.client.ContainerAdapterLinkWrapper;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import wt.doc.WTDocument;
import wt.facade.scm.ScmApplicationData;
import wt.facade.scm.ScmFacade;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.ObjectVector;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.ReferenceFactory;
import wt.fc.WTReference;
import wt.federation.FederationUtilities;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.library.WTLibrary;
import wt.lifecycle.PhaseTemplate;
import wt.lifecycle.State;
import wt.log4j.LogR;
import wt.org.WTUser;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.vc.VersionReference;

public class AdapterClientUtils {

	/**
	 * Logging
	 */
	private static final Logger log = LogR.getLogger(AdapterClientUtils.class.getName());

	/**
	 * Host Name
	 */
	private static final String HOST_NAME;

	/**
	 * Info*Engine VM name from wt.properties
	 */
	private static final String SUPPORTING_ADAPTER;

	/**
	 * Default Scm adapter name
	 */
	private static final String DEFAULT_SCM_ADAPTER;
	
	/**
	 * Keys into the map returned by AdapterAdminUtils.getReferenceObjects(contextOid, adapterOid,
	 * configSpecOid); the internal-values list is what getReferenceObjects hands back for the
	 * "allOption" reference type.
	 */
	public static final String REF_OBJECT_INTERNAL_VALUES = "RefObjectInternalValues";
	public static final String REF_OBJECT_DISPLAY_VALUES = "RefObjectDisplayValues";

	/**
	 * Each task URI names an Info*Engine task that is invoked with the adapter name as its
	 * INSTANCE parameter; the status tasks back isAdapterRunning, one per adapter type, and the
	 * client install task backs isSVNClientInstalled.
	 */
	private static final String CC_CHECK_STATUS_TASK_URI = "com/lorlevik/swlink/scm/CcInit.xml";

	private static final String SVN_CHECK_STATUS_TASK_URI = "com/lorlevik/swlink/svn/SvnAdapterStatus.xml";

	private static final String SI_CHECK_STATUS_TASK_URI = "com/lorlevik/ies/integrity/si/SIAdapterStatus.xml";

	private static final String RM_CHECK_STATUS_TASK_URI = "com/lorlevik/ies/integrity/im/IMAdapterStatus.xml";

	private static final String DTS_CHECK_STATUS_TASK_URI = "com/lorlevik/swlink/defect/DTSSystemAuthentication.xml";

	private static final String SVN_CLIENT_INSTALL_TASK_URI = "com/lorlevik/swlink/svn/IsSVNClientInstalled.xml";

	/**
	 * Static initializer reading params from wt.properties
	 */
	static {
		// Any failure while reading wt.properties is rethrown as ExceptionInInitializerError, so
		// the class fails to load rather than running with its final fields unset.
		try {
			WTProperties wtProp = WTProperties.getLocalProperties();
			HOST_NAME = wtProp.getProperty("wt.rmi.server.hostname");
			SUPPORTING_ADAPTER = wtProp.getProperty("wt.federation.ie.VMName");
			DEFAULT_SCM_ADAPTER = wtProp.getProperty("com.lorlevik.swlink.scm.defaultAdapter");
		} catch (Throwable t) {
			t.printStackTrace(System.err);
			throw new ExceptionInInitializerError(t);
		}
	}

	/**
	 * Returns the host name from wt.properties
	 */
	public static String getHostName() {
		return HOST_NAME;
	}

	/**
	 * Returns the Info*Engine VM name from wt.properties
	 */
	public static String getSupportingAdapter() {
		return SUPPORTING_ADAPTER;
	}

	/**
	 * Returns the default SCM adapter name
	 */
	public static String getDefaultScmAdapter() {
		return DEFAULT_SCM_ADAPTER;
	}

	/**
	 * Reduces a persistable, an object reference or an identifier to its ObjectIdentifier; null
	 * input gives null, and any other class is logged as an error and also gives null.
	 */
	public static ObjectIdentifier getOid(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Persistable) {
			return PersistenceHelper.getObjectIdentifier((Persistable) obj);
		} else if (obj instanceof ObjectReference) {
			return (ObjectIdentifier) ((ObjectReference) obj).getKey();
		} else if (obj instanceof ObjectIdentifier) {
			return (ObjectIdentifier) obj;
		} else {
			log.error("Class not handled: " + obj.getClass().getName());
		}
		return null;
	}

	public static Persistable getObjectByOid(String oid) {
		Persistable object = null;
		// setAccessEnforced returns the previous setting, which the finally block restores, so the
		// caller's access state is kept on success and on exception alike.
		boolean enforcedState = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			// The string is resolved as a federation UFID; only object and version references are
			// unwrapped, so any other reference kind, an id that resolves to nothing, or an
			// exception during lookup all yield null.
			WTReference wtref = FederationUtilities.getObjectRefByUfid(oid);
			if (wtref != null) {
				if (wtref instanceof ObjectReference) {
					object = (Persistable) ((ObjectReference) wtref).getObject();
				} else if (wtref instanceof VersionReference) {
					object = (Persistable) ((VersionReference) wtref).getObject();
				}
			}
		} catch (Exception e) {
			log.error("Unable to find object for oid: " + oid);
			log.error(e.getLocalizedMessage());
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enforcedState);
		}
		return object;
	}

	/**
	 * Runs the given status task for the adapter and reports true only when the first element of
	 * the output group carries the named attribute with a value equal to "TRUE", ignoring case; a
	 * missing or empty output group gives false, and task or attribute failures propagate to the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	private static boolean checkStatus(String adapterName, String taskFileName, String taskStatusAttributeName)
			throws IEException, IOException {
		boolean isConnected = false;
		Task info = new Task(taskFileName);
		info.addParam("INSTANCE", adapterName);
		info.invoke();
		Group grpOutput = info.getGroup("output");
		if (grpOutput != null && grpOutput.getElementCount() > 0) {
			String value = (String) grpOutput.getElementAt(0).getAtt(taskStatusAttributeName).getRawValue();
			if ("TRUE".equalsIgnoreCase(value)) {
				isConnected = true;
			}
		}
		return isConnected;
	}
	
	/**
	 * Runs the SVN client installation task for the adapter, logging failures while building or
	 * invoking it; the result is true only when the first output element's
	 * SVNClientInstallationStatus equals "true", ignoring case.
	 */
	public static boolean isSVNClientInstalled(String adapterName) {
		boolean isInstalled = false;
		Task info = null;
		try {
			info = new Task(SVN_CLIENT_INSTALL_TASK_URI);
			info.addParam("INSTANCE", adapterName);
			info.invoke();
		} catch (Exception e) {
			log.error(e.getLocalizedMessage());
		}
		Group grpOutput = info.getGroup("output");
		if (grpOutput != null && grpOutput.getElementCount() > 0) {
			isInstalled = "true".equalsIgnoreCase((String)grpOutput.getAttributeValue(0, "SVNClientInstallationStatus")) ;
		}
		return isInstalled;
	}

	/**
	 * Dispatches on the adapter type, compared ignoring case: SCMAdapter counts as running as soon
	 * as its checkStatus task invocation returns, without reading any output, while the SVN, SI,
	 * RM and DTS types read a status attribute through checkStatus. Any other type, null included,
	 * leaves the result false, and any exception is logged at debug level and also gives false.
	 */
	@SuppressWarnings("unchecked")
	public static boolean isAdapterRunning(String adapterName, String adapterType) {
		boolean isConnected = false;
		try {
			if ("SCMAdapter".equalsIgnoreCase(adapterType)) {
				Task info = new Task(CC_CHECK_STATUS_TASK_URI);
				info.addParam("INSTANCE", adapterName);
				info.addParam("OPERATION", "checkStatus");
				info.addParam("GROUP_OUT", "output");
				info.invoke();
				isConnected = true;
			} else if ("SVNAdapter".equalsIgnoreCase(adapterType)) {
				isConnected = checkStatus(adapterName, SVN_CHECK_STATUS_TASK_URI, "SVNAdapterStatus");
			} else if ("SIAdapter".equalsIgnoreCase(adapterType)) {
				isConnected = checkStatus(adapterName, SI_CHECK_STATUS_TASK_URI, "Status");
			} else if ("RMAdapter".equalsIgnoreCase(adapterType)) {
				isConnected = checkStatus(adapterName, RM_CHECK_STATUS_TASK_URI, "Status");
			} else if ("DTSAdapter".equalsIgnoreCase(adapterType)) {
				isConnected = checkStatus(adapterName, DTS_CHECK_STATUS_TASK_URI, "Status");
			}
		} catch (Exception e) {
			log.debug("Adapter [" + adapterName + "] is not running.");
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * The type is looked up by name first; when getAdapterType fails it returns null, which
	 * matches no branch, so the adapter reports as not running.
	 */
	public static boolean isAdapterRunning(String adapterName) {
		return isAdapterRunning(adapterName, getAdapterType(adapterName));
	}

	public static boolean isAdapterRunningByOid(String oid) {
		ScmAdapter sa = (ScmAdapter) getObjectByOid(oid);
		// An oid that resolves to nothing is not a running adapter.
		if (sa == null) {
			return false;
		}
		// The type is read from LDAP by the adapter's name, not from the persisted adapter object.
		String adapterType = getAdapterType(sa.getName());
		return isAdapterRunning(sa.getName(), adapterType);
	}

	/**
	 * An adapter counts as present whenever LDAP metadata yields a type for it; a failed lookup is
	 * logged by getAdapterType and reads as absent.
	 */
	public static boolean isAdapterPresent(String adapterName) {
		String adapterType = getAdapterType(adapterName);
		return adapterType == null ? false : true;
	}
	
	public static boolean isRepositoryPresent(String repositoryName) {
		return LdapAdpaterUtil.isRepositoryPresent(repositoryName);
	}

	/**
	 * The type is the adapter's meta type in LDAP; exceptions are logged and yield null instead of
	 * propagating.
	 */
	public static String getAdapterType(String adapterName) {
		String adapterType = null;
		try {
			adapterType = LdapAdpaterUtil.getMetaType(adapterName);
		} catch (Exception e) {
			log.error("Unable to determine type of the adapter [" + adapterName + "]");
			log.error(e.getLocalizedMessage());
		}
		return adapterType;
	}

	public static String getAdapterTypeByOid(String oid) {
		Persistable p = getObjectByOid(oid);
		if (p == null) {
			return null;
		}
		ScmAdapter sa = (ScmAdapter) p;
		return getAdapterType(sa.getName());
	}

	/**
	 * Reads the repository_type LDAP property; isBugzillaRepository and isJiraRepository compare
	 * it ignoring case, so a null value matches neither.
	 */
	private static String getRepositoryType(String adapterName) {
		String repositoryType = null;
		try {
			repositoryType = LdapAdpaterUtil.getProperty(adapterName, "repository_type");
		} catch (Exception e) {
			log.error("Unable to determine repository type of the adapter [" + adapterName + "]");
			log.error(e.getLocalizedMessage());
		}
		return repositoryType;
	}

	public static boolean isBugzillaRepository(String adapterName) {
		String repositoryType = getRepositoryType(adapterName);
		return "bugzilla".equalsIgnoreCase(repositoryType);
	}

	public static boolean isJiraRepository(String adapterName) {
		String repositoryType = getRepositoryType(adapterName);
		return "jira".equalsIgnoreCase(repositoryType);
	}

	/**
	 * Accepts either a ContainerAdapterLink oid or a marker string for a row not yet saved; null
	 * or empty input gives null, as does an oid that resolves to nothing.
	 */
	public static String getAdapterNameByLink(String link) {
		if (link == null || link.isEmpty()) {
			return null;
		}
		String adapterName = null;
		if (link.startsWith("newRowObj")) {
			// The split uses the regular expression "newRowObj." whose dot matches any one
			// character, and the third piece is taken as the adapter oid:
			// "newRowObj_newRowObj_abc" splits into "", "" and "abc", giving "abc". A string that
			// yields fewer than three pieces throws ArrayIndexOutOfBoundsException.
			String oid = link.split("newRowObj.")[2];
			ScmAdapter adapter = (ScmAdapter) getObjectByOid(oid);
			if (adapter != null) {
				adapterName = adapter.getName();
			}
		} else {
			ContainerAdapterLink adapterLink = (ContainerAdapterLink) getObjectByOid(link);
			if (adapterLink != null) {
				adapterName = adapterLink.getAdapter().getName();
			}
		}
		return adapterName;
	}

	public static String getAdapterTypeByLink(String link) {
		return getAdapterType(getAdapterNameByLink(link));
	}

	/**
	 * Builds one Element per ContainerAdapterLink of the context, with the attributes obid,
	 * adapterType, adapterName, adapterDisplayName (the registry server) and dtsRepositoryName,
	 * which getAdapterOid and isAssociated later read by key. Links whose adapter wrapper is null
	 * are skipped; on an exception the elements gathered so far are still returned, so callers see
	 * a partial or empty result rather than an error.
	 */
	@SuppressWarnings("unchecked")
	public static QueryResult getAdapters(String contextOid) {
		ObjectVector objectVector = new ObjectVector();
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			QueryResult containerAdapterLinks = AdapterAdminUtils.getAllLink(contextOid, null);
			while (containerAdapterLinks.hasMoreElements()) {
				ContainerAdapterLink containerAdapterLink = (ContainerAdapterLink) containerAdapterLinks.nextElement();
				if (containerAdapterLink == null) {
					continue;
				}
				Element element = new Element();
				ScmAdapterWrapper saw = AdapterAdminUtils.getScmAdapter(containerAdapterLink.getAdapter());
				if (saw != null) {
					TaskUtils.addAttribute(element, "obid", saw.getOid().toString());
					TaskUtils.addAttribute(element, "adapterType", saw.getAdapterType());
					TaskUtils.addAttribute(element, "adapterName", saw.getName());
					TaskUtils.addAttribute(element, "adapterDisplayName", saw.getRegistryServer());
					TaskUtils.addAttribute(element, "dtsRepositoryName", saw.getRepositoryName());
					objectVector.addElement(element);
				}
			}
		} catch (Exception e) {
			log.error("Unable to find adapters for Context [" + contextOid + "]");
			log.error(e.getLocalizedMessage());
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return new QueryResult(objectVector);
	}

	@SuppressWarnings("unchecked")
	private static String getAdapterOid(String contextOid, String adapterName) {
		// Adapter names are matched ignoring case and the obid of the first match is returned;
		// with no match the result is null, which the link lookups further down treat as no link.
		QueryResult qr = getAdapters(contextOid);
		String oid = null;
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			while (qr.hasMoreElements()) {
				Element e = (Element) qr.nextElement();
				String name = (String) e.getAtt("adapterName").getRawValue();
				if (name != null && name.equalsIgnoreCase(adapterName)) {
					oid = (String) e.getAtt("obid").getRawValue();
					return oid;
				}
			}
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return oid;
	}

	/**
	 * Scans every adapter element of the context and returns true if any one has the given
	 * attribute equal to the value, ignoring case; the loop does not stop at the first hit, and
	 * each element must carry the key attribute, since getAtt's result is used directly.
	 */
	@SuppressWarnings("unchecked")
	private static boolean isAssociated(String contextOid, String value, String key) {
		boolean isAssociated = false;
		QueryResult qr = getAdapters(contextOid);
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			while (qr.hasMoreElements()) {
				Element e = (Element) qr.nextElement();
				String val = (String) e.getAtt(key).getRawValue();
				if (val != null && val.equalsIgnoreCase(value)) {
					isAssociated = true;
				}
			}
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return isAssociated;
	}

	/**
	 * Public forms of the scan, matching on the adapter oid, the adapter name or the DTS
	 * repository name in turn.
	 */
	public static boolean isAssociated(String contextOid, String adapterOid) {
		return isAssociated(contextOid, adapterOid, "obid");
	}

	public static boolean isAssociatedByName(String contextOid, String adapterName) {
		return isAssociated(contextOid, adapterName, "adapterName");
	}

	public static boolean isAssociatedByRepository(String contextOid, String dtsRepositoryName) {
		return isAssociated(contextOid, dtsRepositoryName, "dtsRepositoryName");
	}

	/**
	 * Finds the context's link to the adapter and reads the list stored in its reference map under
	 * the link's reference type; with no link the result is null.
	 */
	public static String getDefaultReferenceObject(String contextOid, String adapterOid) {
		String defaultOption = null;
		ContainerAdapterLink link = getLinkByAdapterOid(contextOid, adapterOid);
		if (link != null) {
			boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
			try {
				Map<String, ArrayList> referenceMap = link.getReferenceMap();
				@SuppressWarnings("unchecked")
				ArrayList<String> refObjList = referenceMap == null ? null
						: (ArrayList<String>) referenceMap.get(AdapterAdminUtils.getReferenceType(link));
				// A link with no reference map, or no or an empty list stored for its reference
				// type, defaults to "allOption"; otherwise the first stored entry is the default.
				if (refObjList == null || refObjList.isEmpty()) {
					defaultOption = "allOption";
				} else {
					defaultOption = refObjList.get(0);
				}
			} finally {
				SessionServerHelper.manager.setAccessEnforced(enAcl);
			}
		}
		return defaultOption;
	}

	/**
	 * The name is first mapped to an oid through the context's adapter elements, so an unknown
	 * name gives a null oid, no link and so a null result.
	 */
	public static String getDefaultReferenceObjectByName(String contextOid, String adapterName) {
		String adapterOid = getAdapterOid(contextOid, adapterName);
		return getDefaultReferenceObject(contextOid, adapterOid);
	}

	/**
	 * Resolves the oid to a config spec and returns its name, or null when nothing is found.
	 */
	public static String getConfigSpecName(String configSpecOid) {
		ScmConfigSpec configSpec = (ScmConfigSpec) getObjectByOid(configSpecOid);
		if (configSpec == null) {
			return null;
		}
		return configSpec.getName();
	}

	/**
	 * Returns the first link found for the pair of context and adapter oid, or null when either
	 * oid is null or empty or no link exists; any further links for the same pair are ignored.
	 */
	@SuppressWarnings("unchecked")
	private static ContainerAdapterLink getLinkByAdapterOid(String contextOid, String adapterOid) {
		if (contextOid == null || contextOid.isEmpty()) {
			return null;
		}
		if (adapterOid == null || adapterOid.isEmpty()) {
			return null;
		}
		ContainerAdapterLink link = null;
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			QueryResult qr = AdapterAdminUtils.getAllLink(contextOid, adapterOid);
			if (qr.hasMoreElements()) {
				link = (ContainerAdapterLink) qr.nextElement();
			}
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return link;
	}

	private static ContainerAdapterLink getLinkByAdapterName(String contextOid, String adapterName) {
		String adapterOid = getAdapterOid(contextOid, adapterName);
		return getLinkByAdapterOid(contextOid, adapterOid);
	}

	/**
	 * For the "allOption" reference type the internal values for the config spec come from
	 * AdapterAdminUtils; for any other type the config spec is ignored and the link's stored or
	 * default references are used. Exceptions are logged and give null.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getReferenceObjects(String contextOid, String adapterOid, String configSpecOid) {
		ArrayList referenceObjects = null;
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			// The comparison is exact and case-sensitive on the resolved type, which
			// getReferenceType may take from the adapter type's default when the link stores none.
			if ("allOption".equals(getReferenceType(contextOid, adapterOid))) {
				referenceObjects = (ArrayList) AdapterAdminUtils
						.getReferenceObjects(contextOid, adapterOid, configSpecOid).get(REF_OBJECT_INTERNAL_VALUES);
			} else {
				referenceObjects = getReferenceObjects(contextOid, adapterOid);
			}
		} catch (Exception e) {
			log.error("Failed to get Reference Objects.");
			log.error(e.getLocalizedMessage());
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return referenceObjects;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList getReferenceObjectsByName(String contextOid, String adapterName, String configSpecOid) {
		String adapterOid = getAdapterOid(contextOid, adapterName);
		return getReferenceObjects(contextOid, adapterOid, configSpecOid);
	}

	/**
	 * Uses the link's stored reference map when it is not empty; otherwise it builds a one-entry
	 * map keyed by the adapter type's default reference type and sets it on a wrapper of the link
	 * to compute the objects. No link gives null.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getReferenceObjects(String contextOid, String adapterOid) {
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		ArrayList referenceObjects = null;
		try {
			ContainerAdapterLink link = getLinkByAdapterOid(contextOid, adapterOid);
			if (link != null) {
				if (link.getReferenceMap() != null && !link.getReferenceMap().isEmpty()) {
					referenceObjects = AdapterAdminUtils.getReferenceObjects(link);
				} else {
					// no stored reference map: fall back to the adapter type's default reference type
					String adapterType = getAdapterType(link.getAdapter().getName());
					String referenceType = AdapterAdminUtils.getDefaultReferenceType(adapterType);
					// For a DTSAdapter the default entry is a list holding only "allOption"; for
					// any other type the entry's value is null. equals is case-sensitive here,
					// unlike the type checks in isAdapterRunning.
					ArrayList list = null;
					if ("DTSAdapter".equals(adapterType)) {
						list = new ArrayList<String>();
						list.add("allOption");
					}
					HashMap referenceMap = new HashMap();
					referenceMap.put(referenceType, list);
					ContainerAdapterLinkWrapper wrapper = null;
					try {
						wrapper = AdapterAdminUtils.getLinkWrapper(link);
						wrapper.setReferenceMap(referenceMap);
						referenceObjects = AdapterAdminUtils.getReferenceObjects(wrapper);
					} catch (Exception e) {
						log.error("Failed to get Reference Objects.");
						log.error(e.getLocalizedMessage());
					}
				}
			}
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return referenceObjects;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList getReferenceObjectsByName(String contextOid, String adapterName) {
		String adapterOid = getAdapterOid(contextOid, adapterName);
		return getReferenceObjects(contextOid, adapterOid);
	}

	/**
	 * Prefers the reference type stored on the link and falls back to the default for the
	 * adapter's type when that is null or empty; a null link gives null.
	 */
	private static String getReferenceType(ContainerAdapterLink link) {
		if (link == null) {
			return null;
		}
		String referenceType = null;
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			referenceType = AdapterAdminUtils.getReferenceType(link);
			if ((referenceType == null || referenceType.isEmpty()) && link != null) {
				String adapterType = getAdapterType(link.getAdapter().getName());
				referenceType = AdapterAdminUtils.getDefaultReferenceType(adapterType);
			}
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return referenceType;
	}

	/**
	 * Resolves the link for the context and adapter oid and delegates to the link form, so a
	 * missing link gives null.
	 */
	public static String getReferenceType(String contextOid, String adapterOid) {
		String referenceType = null;
		boolean enAcl = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			ContainerAdapterLink link = getLinkByAdapterOid(contextOid, adapterOid);
			referenceType = getReferenceType(link);
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enAcl);
		}
		return referenceType;
	}

	/**
	 * An oid that resolves to nothing reaches getReferenceType as null and gives null.
	 */
	public static String getReferenceTypeByLink(String linkOid) {
		ContainerAdapterLink link = (ContainerAdapterLink) getObjectByOid(linkOid);
		return getReferenceType(link);
	}

	public static String getReferenceTypeByName(String contextOid, String adapterName) {
		String adapterOid = getAdapterOid(contextOid, adapterName);
		return getReferenceType(contextOid, adapterOid);
	}

	/**
	 * A null or empty repository name skips the LDAP lookup and gives null.
	 */
	public static String getAdapterNameByRepository(String dtsRepositoryName) {
		String adapterName = null;
		if (dtsRepositoryName != null && !dtsRepositoryName.isEmpty()) {
			adapterName = LdapAdpaterUtil.getAdapterNameByRepository(dtsRepositoryName);
		}
		return adapterName;
	}

	/**
	 * Small builders for Info*Engine Elements, used when getAdapters assembles its results.
	 */
	public static class TaskUtils {

		/**
		 * Appends a single-valued attribute to the element and returns that same element so calls
		 * can be chained.
		 */
		public static Element addAttribute(Element e, String attributeName, Object attributeValue) {
			Att a = new Att(attributeName);
			a.addValue(attributeValue);
			e.addAtt(a);
			return e;
		}

		public static Element getElement(String attributeName, Object attributeValue) {
			return addAttribute(new Element(), attributeName, attributeValue);
		}
	}

	/**
	 * The second argument is resolved to a WTDocument, and its container is the context checked;
	 * the content's adapter comes from the "ADAPTER_NAME" entry of the SCM facade's content
	 * details. The result is true only when that container has a link to an adapter of that name;
	 * any exception, including an oid that is not a document, is logged and gives false.
	 */
	public static boolean isSCMContentHasValidAssociation(String scmContentOid, String contextOid) {
		boolean isValid = false;
		try {
			WTDocument document = (WTDocument) AdapterClientUtils.getObjectByOid(contextOid);
			WTContainer container = document.getContainer();

			ScmApplicationData data = (ScmApplicationData) getObjectByOid(scmContentOid);
			Map contentDetails = ScmFacade.getInstance().getScmContentDetails(data);
			String adapterName = (String) contentDetails.get("ADAPTER_NAME");
			String containerOid = NmOid.newNmOid(container.getPersistInfo().getObjectIdentifier()).toString();
			ContainerAdapterLink link = getLinkByAdapterName(containerOid, adapterName);
			if (link != null) {
				isValid = true;
			}
		} catch (Exception e) {
			log.error("Unable to validate Context association with ScmAdapter.");
			log.error(e.getLocalizedMessage());
		}
		return isValid;
	}

	public static String getRepository(String adapterName) {
		return LdapAdpaterUtil.getRepository(adapterName);
	}

	/**
	 * Class names are matched by prefix in the order product, project, library, organization,
	 * exchange; a context of any other class, or an oid that resolves to nothing, gives null.
	 */
	public static String getContextName(String contextOid) {
		String contextName = null;
		Persistable context = getObjectByOid(contextOid);
		// An oid that resolves to nothing has no name.
		if (context == null) {
			return null;
		}
		String className = context.getConceptualClassname();
		if (className.startsWith(PDMLinkProduct.class.getName())) {
			PDMLinkProduct product = (PDMLinkProduct) context;
			contextName = product.getName();
		} else if (className.startsWith(Project2.class.getName())) {
			Project2 project = (Project2) context;
			contextName = project.getName();
		} else if (className.startsWith(WTLibrary.class.getName())) {
			WTLibrary library = (WTLibrary) context;
			contextName = library.getName();
		} else if (className.startsWith(OrgContainer.class.getName())) {
			OrgContainer organization = (OrgContainer) context;
			contextName = organization.getName();
		} else if (className.startsWith(ExchangeContainer.class.getName())) {
			ExchangeContainer eContainer = (ExchangeContainer) context;
			contextName = eContainer.getName();
		}
		return contextName;
	}

	/**
	 * An oid that resolves to nothing gives false here, as it does in isOrgContainer.
	 */
	public static boolean isExchangeContainer(String containerOid) throws WTException {
		boolean isExchangeContainer = false;
		WTContainer container = (WTContainer) getObjectByOid(containerOid);
		if (container != null) {
			isExchangeContainer = WTContainerHelper.isExchangeContainer(container);
		}
		return isExchangeContainer;
	}

	public static boolean isOrgContainer(String containerOid) throws WTException {
		boolean isOrgContainer = false;
		WTContainer container = (WTContainer) getObjectByOid(containerOid);
		if (container != null) {
			isOrgContainer = container instanceof OrgContainer;
		}
		return isOrgContainer;
	}

	/**
	 * Returns true if the container is an exchange container or an organization container.
	 * 
	 * @param containerOid
	 * @return
	 */
	public static boolean isExchangeOrOrgContainer(String containerOid) {
		boolean isExchangeOrOrgContainer = false;
		WTContainer container = (WTContainer) getObjectByOid(containerOid);
		if (container != null) {
			isExchangeOrOrgContainer = WTContainerHelper.isExchangeContainer(container) || container instanceof OrgContainer ? true : false;
		}
		return isExchangeOrOrgContainer;
	}

	/**
	 * The encoding is set before getWriter is called because the servlet API ignores
	 * setCharacterEncoding once the writer has been obtained; the JSON text is written without
	 * flushing or closing the writer.
	 */
	public static void setResponseCharacterEncoding(HttpServletResponse response, String jsonData) throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(jsonData);
	}

	/**
	 * Checks whether the session principal, cast to WTUser, is an administrator of the container
	 * that the oid string refers to.
	 */
	public static boolean hasAdminAccessToContainer(String containerOid) throws WTException {

		WTUser lUserObject      = (WTUser)     SessionHelper.getPrincipal();
		WTContainerRef lContRef = WTContainerRef.newWTContainerRef((WTContainer) new ReferenceFactory().getReference(containerOid).getObject());
		return WTContainerHelper.service.isAdministrator(lContRef,lUserObject);
	}
	
	public static class IntegrityLCMapping {

		/**
		 * Looks up the phase template mapped to the Integrity state for the named container and
		 * returns its phase state, or null when no mapping exists.
		 */
		public static State getMappedWcState(String adapterName, String imState, String containerName) throws WTException {
			PhaseTemplate pt = IntegrityLCMappingUtils.getWindchillState(containerName, imState);
			if (pt == null)
				return null;
			return pt.getPhaseState();
		}
	}
	
}
