package com.lorlevik.swlink.adaptersAdminUI;

import com.infoengine.administration.delegate.DelegateDirectory;
import com.infoengine.administration.delegate.Repository;
import com.infoengine.administration.property.PropertyDirectory;
import com.infoengine.administration.property.PropertyEntry;
import com.infoengine.au.DirectoryService;
import com.infoengine.au.NamingService;
import com.infoengine.object.factory.Att;
import com.infoengine.object.factory.Element;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.infoengine.util.LdapDirectory;
import com.infoengine.util.LdapEntry;
import com.infoengine.util.Url;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTException;

/**
 * This class provides the utility methods to manipulate
 * properties of an adapter.
 */
public final class LdapAdpaterUtil {
	
	private static final Logger logger = LogR.getLogger(LdapAdpaterUtil.class.getName());

	private static String directoryDn = null;

	private static String repositoryDirectoryDn = null;
	
	private static String wcHostDn = null;

	private static final String PROVIDER;

	private static final String SERVICE_CLASS = "serviceClass";

	private static final String WEBJECT_PATH = "webjectPath";
	
	private static final String META_TYPE = "metaType";
	
	private static final String REPOSITORY_TYPE = "com.lorlevik.swlink.dts.repo";
	
	private static final String RESOURCE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";

	private static final String DEFAULT_PORT_NUMBER = "6000";

	static {
		try {
			PROVIDER = NamingService.getDirectoryProvider();
		} catch (Throwable t) {
			t.printStackTrace(System.err);
			throw new ExceptionInInitializerError(t);
		}
	}

	/**
	 * Returns a directory URL of this service/adapter in LDAP.
	 * 
	 * @return String directory URL
	 */
	private static String getDirectoryDn() {
		// The value is built lazily and cached in a static field without synchronization.
		// Concurrent first calls build the same string, so the race only repeats work.
		if (LdapAdpaterUtil.directoryDn == null) {
			final StringBuffer sb = new StringBuffer(PROVIDER);
			sb.append(getDefaultDn());
			LdapAdpaterUtil.directoryDn = sb.toString();
		}
		return LdapAdpaterUtil.directoryDn;
	}

	/**
	 * Returns a directory URL of repository entries in LDAP.
	 * 
	 * @return String repository directory URL
	 */
	private static String getRepositoryDirectoryDn() {
		if (LdapAdpaterUtil.repositoryDirectoryDn == null) {
			final StringBuffer sb = new StringBuffer(PROVIDER);
			sb.append(NamingService.getSearchBase());
			LdapAdpaterUtil.repositoryDirectoryDn = sb.toString();
		}
		return LdapAdpaterUtil.repositoryDirectoryDn;
	}

	/**
	 * Returns a LDAP distinguishing name (DN) for an adapter.
	 * 
	 * @param name String The requested adapter.
	 * 
	 * @return java.lang.String A LDAP distinguishing name (DN) for this
	 *         service.
	 */
	private static String getLdapEntryDn(String name) {
		// The adapter entry sits directly under the host DN. For example, name "svn1" gives
		// "ptcServiceName=svn1,dc=wc,dc=example,dc=com,<searchBase>".
		final StringBuffer dn = new StringBuffer("ptcServiceName=");
		dn.append(name).append(",").append(getDefaultDn());
		return dn.toString();
	}

	/**
	 * Returns a LDAP default distinguishing name (DN).
	 * 
	 * @return String Default LDAP distinguishing name (DN).
	 */
	private static String getDefaultDn() {
		final String searchBase = NamingService.getSearchBase();
		final StringBuffer sb = new StringBuffer(getWcHostDn());
		sb.append(",").append(searchBase);
		return sb.toString();
	}
	
	/**
	 * Returns a WC host distinguishing name (DN).
	 * 
	 * @return String default WC host distinguishing name (DN).
	 */
	private static String getWcHostDn() {
		// The value is computed once and cached for the life of the class. Later host-name changes
		// are not picked up.
		if (LdapAdpaterUtil.wcHostDn == null) {
			StringBuffer dn = new StringBuffer();

			// Each dot-separated label of the host name becomes a domain component. For example,
			// "wc.example.com" gives "dc=wc,dc=example,dc=com".
			final StringTokenizer token = new StringTokenizer(AdapterClientUtils.getHostName(), ".");

			final List<String> tokenList = new ArrayList<String>();
			while (token.hasMoreTokens()) {
				tokenList.add(token.nextToken());
			}

			for (int i = 0; i < tokenList.size(); i++) {
				dn.append("dc=" + tokenList.get(i));
				if (i != tokenList.size() - 1) {
					dn.append(",");
				}
			}
			
			wcHostDn = dn.toString();
		}
		return wcHostDn;
	}

	/**
	 * Creates a new adapter entry with associated property information such as host, port number into
	 * directory-enabled service.
	 * 
	 * @param metaType An adapter type i.e. SCMAdapter, SVNAdapter
	 * @param name An adapter name
	 * @param attrMap A HashMap object about a property of an adapter
	 *            such as viewHost and portNumber
	 * @throws WTException If the system cannot create adapter entry or can
	 *             not set properties of an adapter
	 * 
	 * @see com.infoengine.administration.property.PropertyDirectory
	 *      PropertyDirectory
	 */
	private static void addLDAPAttributes(String metaType, String name, Map attrMap) throws WTException {
		
		final String url = LdapAdpaterUtil.getDirectoryDn();
		final String dn = LdapAdpaterUtil.getLdapEntryDn(name);

		logger.debug("\n\turl[" + url + "], dn[" + dn + "], name[" + name + "]\n\tattrMap[" + attrMap + "]");

		try {
			// Returns null for a metaType other than the five known types. In that case the
			// adapterSpecMap.get calls below throw NullPointerException, which is not caught here.
			final HashMap adapterSpecMap = getAdapterSpecMap(metaType);
			final PropertyDirectory pDirectory = new PropertyDirectory(url);

			// The entry is created only when no entry exists at this DN. An existing name is
			// reported as ADAPTER_NAME_EXISTS, which this method wraps in a WTException.
			if (null == pDirectory.getEntry(dn)) {
				final PropertyEntry pe = PropertyEntry.newPropertyEntryObject(pDirectory, new Group("new-entry"));
				pe.setDn(dn);

				// Adapter's ObjectClasses
				pe.addObjectClass("ptcApplicationProperties");
				pe.addObjectClass("ptcApplicationService");
				pe.addObjectClass("ptcInfoEngineAdapter");

				pe.addAttributeValue("ptcRuntimeServiceName", name);
				pe.addAttributeValue("ptcServiceName", name);
				pe.addAttributeValue("ptcServiceClassName", (String) adapterSpecMap.get(SERVICE_CLASS));
				pe.addAttributeValue("ptcMetaType", (String) adapterSpecMap.get(META_TYPE));
				pe.addAttributeValue("ptcObjectSerializationType", "application/java-serialized-object");
				
				addHostAndPort(metaType, pe, attrMap, true);

				pe.addAttributeValue("ptcProperty", name + ".myWebjectPath=" + adapterSpecMap.get(WEBJECT_PATH));
				
				LdapAdpaterUtil.addLoggingProperties(pe, name);
				LdapAdpaterUtil.addPropertiesToLdapEntry(pe, name, attrMap);
				
				// Passwords are encrypted after all properties are added so that any password
				// values among them are covered before the entry is written by createDn.
				pe.encryptPasswords();
				pe.createDn();
				
				// The Info*Engine properties are reloaded after the write so the new adapter's
				// settings take effect without a restart.
				NamingService.getIEProperties().reloadProperties(AdapterClientUtils.getSupportingAdapter());
			} else {
				logger.error("Adapter already exists: " + dn);
				throw new IEException(RESOURCE, "ADAPTER_NAME_EXISTS", new Object[] { name });
			}
		} catch (IEException e) {
			logger.error("Cannot create adapter: " + name, e);
			throw new WTException(e);
		} catch (IOException e) {
			logger.error("Cannot create adapter: " + name, e);
			throw new WTException(e);
		}
	}

	/**
	 * Update the property information of an adapter such a host and port number into
	 * directory-enabled service.
	 * 
	 * @param name An adapter name
	 * @param attrMap A HashMap object about a property of an adapter
	 *            such as viewHost and portNumber
	 * @throws WTException If the system cannot update adapter of
	 *             properties
	 * 
	 * @see com.infoengine.administration.property.PropertyDirectory
	 *      PropertyDirectory
	 */
	private static synchronized void updateLDAPAttributes(String name, Map attrMap) throws WTException {
		
		// Synchronized so that concurrent updates do not interleave the rewrite of "ptcProperty"
		// values.
		final String url = LdapAdpaterUtil.getDirectoryDn();
		final String dn = LdapAdpaterUtil.getLdapEntryDn(name);

		logger.debug("\n\turl[" + url + "], dn[" + dn + "], name[" + name + "]\n\tattrMap[" + attrMap + "]");

		try {
			final PropertyDirectory pDirectory = new PropertyDirectory(url);
			final PropertyEntry pe = pDirectory.getPropertyEntry(name);
			final String metaType = pe.getAttributeValue("ptcMetaType");
			final HashMap<String, String> adapterSpecMap = LdapAdpaterUtil.getAdapterSpecMap(metaType);
			
			// This replaces all "ptcProperty" values with the single webject-path entry. The calls
			// below then re-add the caller's properties and the logging properties, so any
			// property left out of attrMap is dropped. addProperties relies on this by merging the
			// current properties into the map first.
			pe.setAttributeValue("ptcProperty", name + ".myWebjectPath=" + adapterSpecMap.get(WEBJECT_PATH));
			
			// With a null or empty map, the entry keeps only the webject-path property and its
			// service address is not touched.
			if ((null != attrMap) && (!attrMap.isEmpty())) {
				LdapAdpaterUtil.addPropertiesToLdapEntry(pe, name, attrMap);
				LdapAdpaterUtil.addHostAndPort(metaType, pe, attrMap, false);
				LdapAdpaterUtil.addLoggingProperties(pe, name);
			}

			pe.update();
			pe.refresh();
			
			NamingService.getIEProperties().reloadProperties(AdapterClientUtils.getSupportingAdapter());
		} catch (IEException e) {
			logger.error("Cannot update adapter: " + name, e);
			throw new WTException(e);
		} catch (IOException e) {
			logger.error("Cannot update adapter: " + name, e);
			throw new WTException(e);
		}
	}

	private static void addPropertiesToLdapEntry(LdapEntry pe, String name, Map attrMap) {
		final Iterator<Object> it = attrMap.keySet().iterator();
		while (it.hasNext()) {
			final String prefix = name + ".";
			Object key = it.next();
			String newKey = prefix + key;
			final String propertyValue = (String) attrMap.get(key);
			// Null or empty values are not written. Values are trimmed but keys are not, and each
			// key is prefixed with "<name>." to match the parsing in getPropertyMap.
			if ((propertyValue != null) && (!propertyValue.isEmpty())) {
				pe.addAttributeValue("ptcProperty", newKey + "=" + propertyValue.trim());
			}
		}
	}

	/**
	 * The match is case-insensitive, and the result is null for an unknown type. The stored
	 * "ptcMetaType" always uses the canonical spelling from the matching map, whatever case the
	 * caller passed.
	 */
	private static HashMap<String, String> getAdapterSpecMap(String metaType) throws IEException {
		HashMap<String, String> adapterSpecMap = null;
		if (metaType.equalsIgnoreCase("SCMAdapter")) {
			adapterSpecMap = getCCAAttributeMap();
		} else if (metaType.equalsIgnoreCase("SVNAdapter")) {
			adapterSpecMap = getSVNAAttributeMap();
		} else if (metaType.equalsIgnoreCase("DTSAdapter")) {
			adapterSpecMap = getDTSAAttributeMap();
		} else if (metaType.equalsIgnoreCase("RMAdapter")) {
			adapterSpecMap = getRMAttributeMap();
		} else if (metaType.equalsIgnoreCase("SIAdapter")) {
			adapterSpecMap = getSIAttributeMap();
		}
		return adapterSpecMap;
	}

	private static HashMap<String, String> getCCAAttributeMap() throws IEException {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put(SERVICE_CLASS, "com.lorlevik.swlink.scm.adapter.clearcase.CcMultithreadedAdapterImpl");
		myMap.put(WEBJECT_PATH, "com.lorlevik.swlink.scm.adapter.clearcase");
		myMap.put(META_TYPE, "SCMAdapter");
		return myMap;
	}

	private static HashMap<String, String> getSVNAAttributeMap() throws IEException {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put(SERVICE_CLASS, "com.lorlevik.swlink.svnAdapter.SVNAdapterImpl");
		myMap.put(WEBJECT_PATH, "com.lorlevik.swlink.svnAdapter.webject");
		myMap.put(META_TYPE, "SVNAdapter");
		return myMap;
	}

	private static HashMap<String, String> getDTSAAttributeMap() throws IEException {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put(SERVICE_CLASS, "com.lorlevik.swlink.adapter.dts.DTSAdapterImpl");
		myMap.put(WEBJECT_PATH, "com.lorlevik.swlink.adapter.dts");
		myMap.put(META_TYPE, "DTSAdapter");
		return myMap;
	}

	private static HashMap<String, String> getRMAttributeMap() throws IEException {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put(SERVICE_CLASS, "com.lorlevik.ies.integrity.rm.IntegrityRMAdapterImpl");
		myMap.put(WEBJECT_PATH, "com.lorlevik.ies.integrity.rm.webject");
		myMap.put(META_TYPE, "RMAdapter");
		return myMap;
	}

	private static HashMap<String, String> getSIAttributeMap() throws IEException {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put(SERVICE_CLASS, "com.lorlevik.ies.integrity.si.IntegritySourceAdapterImpl");
		myMap.put(WEBJECT_PATH, "com.lorlevik.ies.integrity.si.webject");
		myMap.put(META_TYPE, "SIAdapter");
		return myMap;
	}

	private static void addHostAndPort(String metaType, LdapEntry pe, Map attrMap, boolean isCreate) {
		String viewHost = (String) attrMap.get("viewHost");
		String portNumber = (String) attrMap.get("portNumber");

		if ("SCMAdapter".equalsIgnoreCase(metaType)) {
			// Only SCMAdapter gets a default port. The other types store whatever port was
			// supplied.
			portNumber = (portNumber == null || portNumber.isEmpty()) ? DEFAULT_PORT_NUMBER : portNumber;
		}
		// A part that is not given stays empty in the address, e.g. "h1:" for a host alone.
		viewHost = viewHost == null ? "" : viewHost;
		portNumber = portNumber == null ? "" : portNumber;

		// The address is skipped only when both host and port are blank. For SCMAdapter the port
		// has already been defaulted to "6000", so an SCM adapter is never blank here and always
		// gets an address.
		boolean isEmpty = ((viewHost == null) || (viewHost.trim().isEmpty())) && ((portNumber == null) || (portNumber.trim().isEmpty()));

		if (isCreate) {
			// do not attempt to add if null values
			if (!isEmpty) {
				// The address is stored as "host:port" with both parts trimmed. For example,
				// viewHost " h1 " and portNumber "6000" give "h1:6000".
				pe.addAttributeValue("ptcServiceAddress", viewHost.trim() + ":" + portNumber.trim());
			}
		} else {
			// null when neither host nor port is given
			String address = isEmpty ? null : viewHost.trim() + ":" + portNumber.trim();
			// On update the address is always overwritten. Passing null here clears any previous
			// address when neither host nor port was given.
			pe.setAttributeValue("ptcServiceAddress", address);
		}
	}

	private static void addLoggingProperties(LdapEntry pe, String name) {
		pe.addAttributeValue("ptcProperty", name + ".log.audit.fileLogging.filename=" + name + "_audit.log");
		pe.addAttributeValue("ptcProperty", name + ".log.info.fileLogging.filename=" + name + "_info.log");
		pe.addAttributeValue("ptcProperty", name + ".log.debug.fileLogging.filename=" + name + "_debug.log");
		pe.addAttributeValue("ptcProperty", name + ".log.error.fileLogging.filename=" + name + "_error.log");
		pe.addAttributeValue("ptcProperty", name + ".log.stat.fileLogging.filename=" + name + "_stat.log");
		pe.addAttributeValue("ptcProperty", name + ".log.transaction.fileLogging.filename=" + name + "_transaction.log");
	}

	/**
	 * Get a property of an adapter from directory-enabled service.
	 * 
	 * @param adpaterName An adapter name
	 * @param key A key name of a property to be read
	 * 
	 * @return String A property value
	 * @throws IEException If the system cannot get a property
	 * 
	 * @see com.infoengine.object.factory.Element Element
	 */
	public static String getProperty(String adpaterName, String key) throws IEException {

		// Blank arguments return null without querying the directory.
		if ((adpaterName == null) || (adpaterName.isEmpty())) {
			return null;
		}

		if ((key == null) || (key.isEmpty())) {
			return null;
		}

		final Vector vec = (Vector) DirectoryServiceUtils.getProperty(adpaterName, "ptcProperty");
		if (vec == null) {
			return null;
		}
		for (int i = 0; i < vec.size(); i++) {
			String propertyString = (String) vec.get(i);
			// The key part ends at the first '='. Everything after the first '.' in that part is
			// compared, so "svn1.viewHost=h1" matches key "viewHost", ignoring case.
			String propertyKey = propertyString.substring(0, propertyString.indexOf("="));
			propertyKey = propertyKey.substring(propertyKey.indexOf(".") + 1);
			
			if (key.equalsIgnoreCase(propertyKey)) {
				return propertyString.substring(propertyString.indexOf("=") + 1);
			}
		}

		return null;
	}

	/**
	 * Add a new property to an existing adapter. 
	 * 
	 * @param adapterName An adapter name
	 * @param propertyMap A property map
	 * @throws IEException If the system cannot add a new property to the adapter
	 * @throws WTException 
	 */
	public static void addProperties(String adapterName, Map<String, String> propertyMap) throws IEException, WTException {
		
		if ((adapterName == null) || (adapterName.isEmpty())) {
			return;
		}
		
		if ((propertyMap == null) || (propertyMap.isEmpty())) {
			return;
		}
		
		final Map currentPropertyMap = getPropertyMap(adapterName);
		final Map<String, String> newMap = new HashMap<String, String>();
		newMap.putAll(propertyMap);
		
		// Caller-supplied values win over stored ones. Stored keys are copied in only when absent,
		// because updateLDAPAttributes rewrites the full property list.
		for (Iterator i = currentPropertyMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Object key = e.getKey();
			if (!newMap.containsKey(key)) {
				newMap.put((String) e.getKey(), (String) e.getValue());
			}
		}
		
		updateAdapter(adapterName, newMap);
	}

	/**
	 * Get all properties of an adapter from directory-enabled service.
	 * 
	 * @param adpaterName An adapter name
	 * @return Map Properties in a Map
	 * @throws IEException If the system cannot get properties of an adapter
	 * 
	 * @see com.infoengine.object.factory.Element Element
	 */
	public static Map getPropertyMap(String adpaterName) throws IEException {
		
		Map map = new HashMap();
		final Vector properties = (Vector) DirectoryServiceUtils.getProperty(adpaterName, "ptcProperty");
		// An adapter that has no entry has no properties.
		if (properties == null) {
			return map;
		}
		
		for (Iterator i = properties.iterator(); i.hasNext();) {
			final String prefix = adpaterName + ".";
			String keyValuePair = (String) i.next();
			// Each stored value has the form "<adapterName>.<key>=<value>", so the key is the text
			// between the adapter-name prefix and the first '='. For adapter "svn1",
			// "svn1.log.info.fileLogging.filename=svn1_info.log" gives key
			// "log.info.fileLogging.filename". Only the first '=' splits, so values may contain
			// further '=' characters.
			final String key = keyValuePair.substring(prefix.length(), keyValuePair.indexOf("="));
			final String value = keyValuePair.substring(keyValuePair.indexOf("=") + 1);
			map.put(key, value);
		}
		
		return map;
	}

	/**
	 * Return true if the named property is present.
	 * @param adapterName An adapter name
	 * @param key The name of the desired property
	 * @return boolean Return true if the property is present.
	 * @throws IEException
	 */
	public static boolean isPropertyPresent(String adapterName, String key) throws IEException {

		final Map map = getPropertyMap(adapterName);

		if ((map == null) || (map.isEmpty())) {
			return false;
		}

		// A key that exists with an empty value still counts as present. Only a missing key
		// returns false.
		if (map.get(key) == null) {
			return false;
		}

		return true;
	}

	/**
	 * Get all properties of an adapter from directory-enabled service. 
	 * 
	 * @param adapterName An adapter name
	 * @return Vector List of properties 
	 * @throws IEException If the system cannot get properties of an adapter
	 * 
	 * @see com.infoengine.object.factory.Element Element
	 */
	public static Vector getProperties(String adapterName) throws IEException {
		if ((adapterName == null) || (adapterName.isEmpty())) {
			return null;
		}

		return (Vector) DirectoryServiceUtils.getProperty(adapterName, "ptcProperty");
	}

	/**
	 * Get the meta type property of an adapter from directory-enabled
	 * service.
	 * 
	 * @param adapterName An adapter name
	 * @return String Meta type property of the named adapter
	 * @throws IEException If system cannot get the meta type of an
	 *             adapter
	 * 
	 * @see com.infoengine.object.factory.Element Element
	 */
	public static String getMetaType(String adapterName) throws IEException {
		if ((adapterName == null) || (adapterName.isEmpty())) {
			return null;
		}

		// Only the first "ptcMetaType" value is returned; an adapter that has no entry has none.
		final Vector metaTypes = (Vector) DirectoryServiceUtils.getProperty(adapterName, "ptcMetaType");
		return metaTypes == null ? null : (String) metaTypes.firstElement();
	}
	
	/**
	 * Creates a new adapter
	 * 
	 * @param name An adapter name
	 * @param metaType An adapter type i.e. SCMAdapter, SVNAdapter
	 * @param propertyMap A set of properties of the adapter
	 * @throws WTException If the adapter is not created
	 */
	public static void createAdapter(String name, String metaType, Map propertyMap) throws WTException {

		logger.trace("name[" + name + "]");

		try {
			// Add LDAP entry
			LdapAdpaterUtil.addLDAPAttributes(metaType, name, propertyMap);
		} catch (WTException e) {
			logger.error("Cannot save properties of the adapter: " + name, e);
			throw e;
		}
	}

	/**
	 * Update an existing adapter
	 * 
	 * @param adapterName An adapter name
	 * @param propertyMap A set of properties of the adapter
	 * @throws WTException If the adapter is not updated
	 */
	public static void updateAdapter(String adapterName, Map propertyMap) throws WTException {

		logger.trace("adapterName[" + adapterName + "]");

		try {
			// Update LDAP entry
			LdapAdpaterUtil.updateLDAPAttributes(adapterName, propertyMap);
		} catch (WTException e) {
			logger.error("Cannot update properties of the adapter: " + adapterName, e);
			throw e;
		}
	}

	/**
	 * Update an existing adapter
	 * 
	 * @param adapterName An adapter name
	 * @throws WTException If the adapter is not updated
	 */
	public static void updateAdapter(String adapterName) throws WTException {

		final String url = LdapAdpaterUtil.getDirectoryDn();

		try {
			// Write the existing LDAP entry back to the directory
			final PropertyDirectory pDirectory = new PropertyDirectory(url);
			final PropertyEntry pe = pDirectory.getPropertyEntry(adapterName);
			pe.update();
		} catch (IEException e) {
			logger.error("Cannot update adapter: " + adapterName, e);
			throw new WTException(e);
		}
	}

	/**
	 * Creates a new repository entry in directory-enabled service
	 * with nickname from a DTS Adapter
	 * 
	 * @param adapterName An adapter name
	 * @param metaType An adapter type i.e., SCMAdapter, SVNAdapter
	 * @param repositoryName A repository nickname
	 * @throws IEException If the repository is not created
	 * @throws WTException
	 */
	public static void createDtsRepository(String metaType, String adapterName, String repositoryName) throws IEException, WTException {
		// only instantiate a Repository if the DTS.
		if (!"DTSAdapter".equals(metaType)) {
			return;
		}

		final DelegateDirectory delegateDir = new DelegateDirectory(LdapAdpaterUtil.getRepositoryDirectoryDn());

		// An existing repository name aborts the operation and deletes the adapter entry passed
		// in, so callers can create the adapter first and roll it back here.
		if (delegateDir.getRepository(repositoryName) != null) {
			logger.error("Repository Entry already exists: " + repositoryName);
			removeAdapter(adapterName);
			throw new IEException(RESOURCE, "REPOSITORY_NAME_EXISTS", new Object[] { repositoryName });
		}

		try {
			final String taskProcesr = DirectoryServiceUtils.getTaskProcessorDn();
			// The supporting adapter DN is looked up by type and name. It is null if no such
			// adapter entry exists.
			final String supportingAdapter = DirectoryServiceUtils.getAdapterDn(metaType, adapterName);
			final Repository repo = delegateDir.newRepository(repositoryName);
			repo.setDescription("DTS Repository for " + adapterName);
			repo.setTaskProcessor(taskProcesr);
			repo.setSupportingAdapter(supportingAdapter);
			repo.setRepositoryType(REPOSITORY_TYPE);
			repo.createDn();
		} catch (IEException e) {
			logger.error("Cannot create Repository: " + repositoryName, e);
			// The adapter is removed on any failure while creating the repository, leaving neither
			// half of the pair in the directory.
			removeAdapter(adapterName);
			throw new WTException(e.getLocalizedMessage());
		}
	}

	/**
	 * Deletes a new adapter from directory-enabled service. 
	 * 
	 * @param name An adapter name
	 * @throws IEException
	 */
	public static void removeAdapter(String name) throws IEException {

		logger.debug("removeAdapter: name[" + name + "]");

		final LdapDirectory directory = new LdapDirectory(getDirectoryDn());
		final LdapEntry entry = directory.getEntry(LdapAdpaterUtil.getLdapEntryDn(name));

		// A missing entry is not an error, so removal can be called for names that were never
		// created.
		if (null != entry) {
			logger.trace("removeAdapter: Removing directory entry...");
			entry.delete();
		} else {
			logger.trace("removeAdapter: Directory entry not found!");
		}
	}

	/**
	 * Returns true if a repository is defined for the named repositoryName
	 * 
	 * @param repositoryName A repository name
	 * @return boolean Returns true if a repository is defined.
	 */
	public static boolean isRepositoryPresent(String repositoryName) {

		final DelegateDirectory directory = new DelegateDirectory(LdapAdpaterUtil.getRepositoryDirectoryDn());
		if (null != directory.getRepository(repositoryName)) {
			return true;
		}

		return false;
	}

	/**
	 * Deletes a repository entry in directory-enabled service
	 * 
	 * @param name A repository name
	 * @throws IEException
	 */
	public static void removeRepository(String name) throws IEException {

		logger.debug("removeRepository: name[" + name + "]");

		final DelegateDirectory directory = new DelegateDirectory(LdapAdpaterUtil.getRepositoryDirectoryDn());
		final Repository repository = directory.getRepository(name);

		if (null != repository) {
			repository.delete();
		} else {
			logger.trace("removeRepository: Repository not found!");
		}
	}

	/**
	 * Gets an adapter name by a repository.
	 * 
	 * @param repositoryName A repository name
	 * @return String An adapter name
	 */
	public static String getAdapterNameByRepository(String repositoryName) {
		final DelegateDirectory dd = new DelegateDirectory(LdapAdpaterUtil.getRepositoryDirectoryDn());
		final Repository repository = dd.getRepository(repositoryName);
		// The repository must exist. A missing name or a dangling supporting-adapter DN results in
		// a NullPointerException rather than null.
		final String supportingDn = repository.getSupportingAdapter();
		final LdapDirectory directory = repository.getLdapDirectory();
		return directory.getEntry(supportingDn).getAttributeValue("ptcServiceName");
	}

	/**
	 * Get a repository nick name by an adapter.
	 * 
	 * @param adapterName An adapter name
	 * @return String A repository nickname
	 */
	public static String getRepository(String adapterName) {

		String nickName = null;
		final ArrayList<String> results = LdapAdpaterUtil.getRepositoryList(adapterName);

		if (results != null && !results.isEmpty()) {
			if (results.size() > 1) {
				logger.debug("Adapter has multiple repositories: " + results.toString());
			}

			// When several repositories are bound to the adapter, only the first one returned by
			// the query is used.
			nickName = results.get(0);
		}

		return nickName;
	}

	/**
	 * Lists the repositories bound to an adapter.
	 * 
	 * @param adapterName An adapter name
	 * @return ArrayList List of repository nicknames bound to the named
	 *         adapter
	 */
	private static ArrayList<String> getRepositoryList(String adapterName) {
		// Query failures are logged, and an empty list is returned instead of throwing. Callers
		// therefore cannot tell "none bound" from "lookup failed".
		final ArrayList<String> results = new ArrayList<String>();

		try {
			final Group group = DirectoryServiceUtils.getRepository(adapterName);

			if (group == null || group.getElementCount() < 1) {
				return results;
			}

			for (Enumeration e = group.getElements(); e.hasMoreElements();) {
				final Element elem = (Element) e.nextElement();

				if (elem == null) {
					continue;
				}

				final Att att = elem.getAtt("ptcDisplayName");
				if (att != null && att.getValue() != null) {
					results.add(att.getValue().toString());
				}
			}
		} catch (Exception e) {
			logger.error("Can not retrieve repository for adapter : " + adapterName, e);
		}

		return results;
	}

	public static HashMap<String, String> getAdaptersFromIE() throws IEException {
		HashMap<String, String> adapterMap = new HashMap<String, String>();
		
		Url url = new Url(NamingService.getDirectoryProvider());
		url.setDn(NamingService.getSearchBase());
		url.setScope("sub");
		// This matches adapter entries of any of the five supported types anywhere under the
		// search base. The result maps service name to meta type, and a duplicate service name
		// keeps the last entry read.
		String busFilter = "(&(objectclass=ptcinfoengineadapter)(|";
		
		busFilter += "(ptcmetatype=DTSAdapter)";
		busFilter += "(ptcmetatype=SVNAdapter)";
		busFilter += "(ptcmetatype=SIAdapter)";
		busFilter += "(ptcmetatype=RMAdapter)";
		busFilter += "(ptcmetatype=SCMAdapter)";
		busFilter += "))";

		url.setFilter(busFilter);

		DirectoryService dservice = new DirectoryService();
		Group group = dservice.queryObjects(url.toString());


		for (int i = 0; i < group.getElementCount(); i++) {
			Element elm = group.getElementAt(i);
			adapterMap.put((String) elm.getValue("ptcServiceName"), (String) elm.getValue("ptcMetaType"));
		}
		
		return adapterMap;		
	}

	/*
	 * Directory Service utility methods
	 */
	private static class DirectoryServiceUtils {

		static String getUrl(String filter) {
			Url url = new Url(NamingService.getDirectoryProvider());
			url.setDn(NamingService.getSearchBase());
			url.setScope("sub");
			url.setFilter(filter);
			return url.toString();
		}

		static Group getQueryResult(String filter) throws IEException {
			return new DirectoryService().queryObjects(getUrl(filter));
		}

		static String getDn(String filter) throws IEException {
			Group result = getQueryResult(filter);
			if (result == null || result.getElementCount() <= 0) {
				return null;
			}

			// Service Name is unique
			Element elem = result.getElementAt(0);
			String dn = null;
			if (elem != null) {
				dn = (String) elem.getAtt("dn").getRawValue();
			}
			return dn;
		}

		/**
		 * Returns all values of the attribute from the first matching adapter entry, or null when
		 * no adapter with that name is found.
		 */
		static Object getProperty(String adpaterName, String attribute) throws IEException {
			Group result = getAdapter(adpaterName);
			if (result != null && result.getElementCount() > 0) {
				return result.getElementAt(0).getValues(attribute);
			} else {
				return null;
			}
		}

		static String getAdapterDn(String metaType, String adapterName) throws IEException {
			String filter = "(&(objectclass=ptcinfoengineadapter)(ptcMetaType=" + escapeFilterValue(metaType) + ")(ptcServiceName="
					+ escapeFilterValue(adapterName) + "))";
			return getDn(filter);
		}

		static String getTaskProcessorDn() throws IEException {
			String filter = "(&(objectclass=ptcApplicationService)(|(ptcMetaType=Windchill Adapter)(ptcMetaType=Task Processor)))";
			return getDn(filter);
		}

		static Group getAdapter(String adapterName) throws IEException {
			String filter = "(&(objectclass=ptcinfoengineadapter)(ptcServiceName=" + escapeFilterValue(adapterName) + "))";
			return getQueryResult(filter);
		}

		static Group getRepository(String adapterName) throws IEException {
			// Repositories are tied to an adapter through the full adapter DN built the same way
			// as getLdapEntryDn, so both must use the same DN layout.
			String filter = "(&(objectclass=ptcrepositorydefinition)(ptcRepositoryType=com.lorlevik.swlink.dts.repo)(ptcSupportingAdapter=ptcServiceName="
					+ escapeFilterValue(adapterName) + "," + LdapAdpaterUtil.getDefaultDn() + "))";
			return getQueryResult(filter);
		}

		// Escapes characters that have a special meaning in LDAP search filters
		static String escapeFilterValue(String value) {
			if (value == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (char c : value.toCharArray()) {
				switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
				}
			}
			return sb.toString();
		}

	}

}
