package com.lorlevik.swlink.adaptersAdminUI;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Att;
import com.infoengine.object.factory.Element;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmConfigSpec;
import com.lorlevik.swlink.scm.ScmView;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import wt.cache.CacheManager;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.ReferenceFactory;
import wt.fc.WTReference;
import wt.inf.container.WTContained;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;

/**
 * Util class to provide variuos SCM Datautilties
 */
public class ScmQueryUtils { 

	/** Task definition for getting tags .*/
	private static final String TASK_GET_TAGS="com/lorlevik/swlink/scm/Get-ScmClientTags.xml";  
	
	/** Task for getting SCM Views.*/
	private static final String GET_VIEWS_TASK = "com/lorlevik/swlink/scm/GetViews.xml";

	public static ArrayList<String> getElementValues(Group srcGroup,String attName) throws WTException{
		ArrayList<String> attValues=new ArrayList<String>();
		// A null group gives an empty list. It never returns null.
		if(srcGroup!=null){
			int elements=srcGroup.getElementCount();
			for(int i=0;i<elements;i++){
				Element elem=srcGroup.getElementAt(i);
				// Every element must carry attName. A missing attribute throws a
				// NullPointerException, and a non-String raw value throws a ClassCastException.
				attValues.add((String)elem.getAtt(attName).getRawValue());
			}
		}
		return attValues;
	}
	
	/**
	 * Utility API to IE Tasks.
	 * @param taskPath
	 * @param params
	 * @param groupOut
	 * @return
	 * @throws IEException
	 * @throws IOException
	 */
	private static Group executeTask(String taskPath,Map<String,String> params,String groupOut) throws IEException,IOException{
		Task task=null;
		Group resultGroup=null;
		// The task's output group defaults to "output" when none is named.
		if(groupOut==null||groupOut.isEmpty())
			groupOut="output";
		try{
			task=new Task(taskPath);
			if(params!=null&&!params.isEmpty()){
				for(String key:params.keySet()){
					String value=params.get(key);
					// Null or empty values are dropped, so the task sees them as absent rather
					// than empty.
					if(value!=null&&!value.isEmpty())
						task.addParam(key, value);
				}
			}
			task.invoke();
			resultGroup=task.getGroup(groupOut);
		}finally{
			task=null;
		}
		return resultGroup;
	}

	/**
	 * Method to fetch branches from the SCM Instance.
	 * @param String instance
	 * @param String repo.
	 * @return
	 * @throws WTException
	 * @throws IEException
	 */
	public static ArrayList<String> getSvnBranches(String instance,String repo) throws WTException,IEException{
    	// The repo is passed in the viewType slot, which getDefaultView resolves as an object
    	// reference.
    	Group viewsGroup=ViewUtils.getViews(instance, null, null, repo, null, null, "branchList");
    	return getElementValues(viewsGroup, "view_name");
    }

	/**
	 * Method to fetch tags from the SCM Instance.
	 * @param String instance
	 * @param String repo.
	 * @return
	 * @throws WTException
	 */
	public static ArrayList<String> getSvnTags(String instance,String repo) throws WTException {
		String attName="tagList";
		Group resultGroup=null;
		Map<String,String> params=new HashMap<String,String>();
		params.put("containerReference", repo);
		params.put("adapterName", instance);
		params.put("group_out", attName);
		try{
			// Task errors are thrown, so they are not taken for an empty tag list.
			resultGroup=executeTask(TASK_GET_TAGS, params, attName);
		}catch(IEException ie){
			throw new WTException(ie);
		}catch(IOException e){
			throw new WTException(e);
		}
		return getElementValues(resultGroup, "NAME");
	}
	
	
	
	/**
	 * Method to fetch SCM Views matching to Client name.
	 * @param String instance
	 * @param String clientName
	 * @return
	 * @throws WTException
	 * @throws IEException
	 */
    public static ArrayList<String> getCcViews(String instance,String clientName) throws WTException,IEException{
    	Group viewsGroup=ViewUtils.getViews(instance, null, null, clientName, null, null, "viewList");
    	return getElementValues(viewsGroup, "view_name");
    }
	
	
	/**
	 * API to get config spec from SCM Instance.
	 * @param String scmInstance
	 * @param Strring containerObjectReference
	 * @return
	 * @throws WTException
	 */
	public static Map<String,ArrayList<String>> getCcConfigSpec(String scmInstance,String containerObjectReference) throws WTException {
		QueryResult qr=null;
		QuerySpec qs=null;
		Persistable containerObj=null;
		Map<String,ArrayList<String>> ccSpecsMap= new HashMap<String,ArrayList<String>>();
		boolean enforce=true;
    	// Access control is switched off so that config specs are found regardless of the session
    	// user's permissions. The previous setting is restored in finally.
    	enforce=SessionServerHelper.manager.setAccessEnforced(false);
		try{
			// If the reference does not resolve to a WTContained object, the id stays 0. The query
			// then looks for specs with container id 0.
			long containerCoid=0;
			containerObj = AdapterClientUtils.getObjectByOid(containerObjectReference);
			if((null != containerObj) && (containerObj instanceof WTContained)){
				containerCoid = containerObj.getPersistInfo().getObjectIdentifier().getId();
			}
			qs=new QuerySpec(ScmConfigSpec.class);
			qs.appendWhere(new SearchCondition(ScmConfigSpec.class,"containerReference.key.id", "=", containerCoid), new int[]{0});
			qr=PersistenceHelper.manager.find(qs);
			ArrayList<String> csNames= new ArrayList<String>();
			ArrayList<String> csOids= new ArrayList<String>();			
			while(qr.hasMoreElements()){
				ScmConfigSpec csObj=(ScmConfigSpec)qr.nextElement();
				if(csObj==null)
					continue;
				String csOid=csObj.getPersistInfo().getObjectIdentifier().getStringValue();
				csOids.add(csOid); 
				csNames.add(csObj.getName());
			}
			// The "name" and "obid" lists are index-aligned. When no specs exist, the map is
			// returned empty, with neither key present.
			if(!csNames.isEmpty() && !csOids.isEmpty()){
				ccSpecsMap.put("name", csNames);
				ccSpecsMap.put("obid", csOids);
			}
		}catch(Exception e){
			throw new WTException(e);
		}finally{
    		enforce=SessionServerHelper.manager.setAccessEnforced(enforce);
			qr=null;
		}
		return ccSpecsMap; 
	}
	
	private static class ViewUtils{
		
		/** Constant for default view selection.*/
		static final String NO_DEFAULT_VIEW="NONE";
		
		/** Constant representing No default view selection.*/
		public static final String NO_DEFAULT = "WC_NO_DEFAULT";
		
		/** Constant representing NO ClearCase Views.*/
		public static final String NO_VIEWS = "WC_NONE";
		
		/** Constant representing View Name attribute.*/
		public static final String VIEW_ID = "viewId";
		
		/**
		 * Method to fetch SCM Views matching to search criteria
		 * @param instance
		 * @param hostName
		 * @param viewPrefix
		 * @param viewType reference used to look up the default view
		 * @param nameAttribute
		 * @param refreshViews
		 * @param groupOuString
		 * @return
		 * @throws WTException
		 * @throws IEException
		 */
		static Group getViews(String instance,
				String hostName,
				String viewPrefix,
				String viewType,
				String nameAttribute,
				String refreshViews,
				String groupOuString)
						throws WTException, IEException {
			boolean checkHost = false;
			boolean cache = false;
			if((instance == null) || instance.isEmpty()){
				return null;
			}
			// Only adapters whose meta type is "SCMAdapter" use the cache and a view host. For any
			// other type, the cache lookup below always returns null, so the task runs on every
			// call.
			if("SCMAdapter".equalsIgnoreCase(LdapAdpaterUtil.getMetaType(instance))){ 
				cache=true;
				String defaultHost=LdapAdpaterUtil.getProperty(instance,"viewHost");
				if((hostName!=null) && !hostName.isEmpty()){
					// Both sides are compared in the form produced by getIPFromHost, which is the
					// upper-cased canonical name. The viewHost property must use that form for
					// checkHost to be true.
					hostName=getIPFromHost(hostName);
					// This is a null-safe check only if the viewHost property is set. A null
					// defaultHost would throw here.
					checkHost=defaultHost.equalsIgnoreCase(hostName); 
				}else{
					hostName=defaultHost;
				}
			}
			if((refreshViews == null) || refreshViews.isEmpty()){
				refreshViews = "FALSE";
			}
			Vector clearCaseViews =CacheUtil.getViewsFromCache(instance, hostName, cache);
			String defaultView = getDefaultView(viewType, instance);
			Group viewsGroup=null;
			Locale loc = SessionHelper.getLocale();
			// A cache miss or refreshViews "TRUE" (any case) runs the task. Otherwise the group is
			// rebuilt from the cached names.
			if((clearCaseViews == null) ||
					refreshViews.equalsIgnoreCase("TRUE")){
				viewsGroup = refreshViewsCache(instance,
						hostName,
						viewPrefix,
						nameAttribute,
						defaultView,
						loc,
						groupOuString,
						cache,
						checkHost);
			} else {
				viewsGroup = constructViewGroup(clearCaseViews,
						nameAttribute,
						defaultView,
						loc,
						groupOuString);
			}
			return viewsGroup;
		}

		static String getIPFromHost(String hostname) throws WTException {
			try {
				// This sets a JVM-wide system property on every call, not just for this lookup.
				System.setProperty("sun.net.spi.nameservice.provider.1","dns, sun");
				InetAddress iaddress = InetAddress.getByName(hostname);
				return iaddress.getCanonicalHostName().toUpperCase();
			}catch(Exception e){
				throw new WTException(e);
			}
		}

		/**
		 * Get the default view by context.
		 *
		 * @throws WTException
		 */
		static String getDefaultView(String viewType, String instance) throws WTException {
			try {
				String defView = null;
				ReferenceFactory rf = new ReferenceFactory();

				if((viewType != null) && !viewType.isEmpty()){
					WTReference ref = rf.getReference(viewType);
					com.lorlevik.swlink.scm.ScmView scmView = getDefaultView(ref, instance);

					// A null view, or a stored view when the adapter is not the default SCM
					// adapter, both fall back to NO_DEFAULT_VIEW.
					if (scmView == null) {
						return NO_DEFAULT_VIEW;
					} else if(PersistenceHelper.isPersistent(scmView)
								&& !instance.equals(AdapterClientUtils.getDefaultScmAdapter())){
							return NO_DEFAULT_VIEW;
					}
					defView = scmView.getName();
				} else {
					defView = NO_DEFAULT_VIEW;
				}
				return defView;
			} catch (Exception ex) {
				if (ex instanceof WTException) {
					throw (WTException) ex;
				}
				throw new WTException(ex);
			}
		}

		/**
		 * This method will get the default view based upon the context of the ConfigSpecContainer
		 * It will look up the default View stored on the CAL.
		 * @param containerRef the reference to the container
		 * @return the default views if available, otherwise null
		 * @throw WTException
		 */
		static ScmView getDefaultView(WTReference containerRef, String instance) throws WTException {
			ScmView defaultView = null;
			// containerRef.getObject() is dereferenced before the try block, so a failure there
			// propagates to the caller.
			NmOid oid = NmOid.newNmOid(containerRef.getObject().getPersistInfo().getObjectIdentifier());
			try {
				ContainerAdapterLink link =
						AdapterAdminUtils.getLinkByAdapterName(oid.toString(), instance);
				if (link == null) {
					return defaultView;
				}
				String viewName = link.getExternalView();
				if (viewName == null) {
					return defaultView;
				}
				defaultView = ScmView.newScmView(viewName);
				return defaultView;
			} catch (Exception e) {
				throw new WTException(e);
			}
		}

		/**
		 * Method to Construct View Group.
		 * @param clearCaseViews
		 * @param nameAttribute
		 * @param currentDefaultView
		 * @param loc
		 * @param groupOutString
		 * @return
		 * @throws WTException
		 */
		static Group constructViewGroup(Vector clearCaseViews,
				String nameAttribute,
				String currentDefaultView,
				Locale loc,
				String groupOutString) throws WTException {
			Group viewGroup = null;

			try {

				String defaultViewName = getDefaultViewName(currentDefaultView, loc);

				if ((nameAttribute == null) || nameAttribute.isEmpty()){
					nameAttribute = "view_name";
				}

				if ((groupOutString == null) || groupOutString.isEmpty()){
					groupOutString = "output";
				}

				viewGroup = new Group(groupOutString);

				Element elem;

				// append the Default view to the top of the list
				if (currentDefaultView.equalsIgnoreCase(NO_DEFAULT_VIEW)) {
					// The "none" choice is only offered when the display attribute is "name". With
					// other attributes, nothing is prepended.
					if (nameAttribute.equalsIgnoreCase("name")) {
						String none = AdapterAdminUIUtils.getLocalizedMessage("noneLabel", loc);
						elem = new Element();
						elem.addAtt(new Att(nameAttribute, none));
						elem.addAtt(new Att(VIEW_ID, NO_DEFAULT));
						viewGroup.addElement(elem);
					}
				} else {
					elem = new Element();
					String defaultViewDisplay = getDefaultViewLocalizedDisplay(currentDefaultView, loc);
					elem.addAtt(new Att(nameAttribute, defaultViewDisplay));
					elem.addAtt(new Att(VIEW_ID, defaultViewDisplay));
					viewGroup.addElement(elem);
				}

				// This skips empty names, the cache's "noViewsMsg" marker, and the default view,
				// which was already placed first. Because of this, a cache that holds only the
				// marker yields just the localized no-views element.
				for (int i = 0; i < clearCaseViews.size(); i++) {
					elem = new Element();
					String nextViewStr = (String) clearCaseViews.get(i);
					if ((nextViewStr == null) || nextViewStr.isEmpty()
							|| defaultViewName.equalsIgnoreCase(nextViewStr)
							|| nextViewStr.equalsIgnoreCase("noViewsMsg")) {
						continue;
					}
					elem.addAtt(new Att(nameAttribute, nextViewStr));
					elem.addAtt(new Att(VIEW_ID, nextViewStr));
					viewGroup.addElement(elem);
				}

				// An empty list becomes one localized "no views" entry whose viewId is NO_VIEWS,
				// so callers always receive at least one element.
				if (viewGroup.getElementCount() == 0) {
					elem = new Element();
					String none = AdapterAdminUIUtils.getLocalizedMessage("noViewsMsg", loc);
					elem.addAtt(new Att(nameAttribute, none));
					elem.addAtt(new Att(VIEW_ID, NO_VIEWS));
					viewGroup.addElement(elem);
				}
			} catch (Exception e) {
				throw new WTException(e);
			}
			return viewGroup;
		}

		/**
		 * Strip the localized default label from a view name.
		 * @param view the name of the default cc view
		 * @param loc the client locale to retrieve the correct resources bundles
		 */
		static String getDefaultViewName(String view, Locale loc) {

			String defaultViewStr = AdapterAdminUIUtils.getLocalizedMessage("defaultViewLabel", loc);
			if (view.equalsIgnoreCase(NO_DEFAULT_VIEW)) {
				return "";
			}

			// The label is stripped only when it appears after position 0. A name that consists
			// only of the label stays unchanged.
			if (view.indexOf(defaultViewStr) > 0) {
				view = view.substring(0, view.indexOf(defaultViewStr)).trim();
			}
			return view;
		}

		/**
		 * Get the localized version of the default view name. This is <view> (default)
		 * @param view the name of the default cc view
		 * @param loc the client locale to retrieve the correct resources bundles
		 */
		static String getDefaultViewLocalizedDisplay(String view, Locale loc) throws WTException {

			String defaultViewStr = AdapterAdminUIUtils.getLocalizedMessage("defaultViewLabel", loc);
			// This avoids appending the label twice to a name that already ends with it.
			if (view.endsWith(defaultViewStr)) {
				return view;
			} else {
				return view + defaultViewStr;
			}
		}

		/**
		 * Method to refresh vews cache for a given host name.
		 * @param instance
		 * @param hostname
		 * @param viewPrefix
		 * @param nameAttribute
		 * @param currentDefaultView
		 * @param loc
		 * @param groupOutString
		 * @param cache
		 * @param checkHost
		 * @return
		 * @throws WTException
		 */
		private static Group refreshViewsCache(String instance,
				String hostname,
				String viewPrefix,
				String nameAttribute,
				String currentDefaultView,
				Locale loc,
				String groupOutString,
				boolean cache,
				boolean checkHost) throws WTException {
			Task task = null;
			Group group = null;
			Group viewGroup = null;
			Vector clearCaseViews = null;

			try {
				if ((groupOutString == null) || groupOutString.isEmpty()){
					groupOutString = "output";
				}

				if ((nameAttribute == null) || nameAttribute.isEmpty()){
					nameAttribute = "view_name";
				}

				task = new Task(GET_VIEWS_TASK);
				task.addParam("INSTANCE", instance);
				task.addParam("HOST_NAME", hostname);
				task.addParam("NAME_ATTRIBUTE", nameAttribute);
				task.addParam("GROUP_OUT", groupOutString);
				task.addParam("DEFAULT_VIEW", currentDefaultView);

				task.invoke();

				group = task.getGroup(groupOutString);

				clearCaseViews = new Vector();
				boolean setNoViews = false;

				int startIndex = 0;
				Element elem;

				// append the Default view to the top of the list
				if (currentDefaultView.equalsIgnoreCase(NO_DEFAULT_VIEW)) {
					if (nameAttribute.equalsIgnoreCase("name")) {
						elem = new Element();
						String none = AdapterAdminUIUtils.getLocalizedMessage("noneLabel", loc);
						elem.addAtt(new Att(nameAttribute, none));
						elem.addAtt(new Att(VIEW_ID, NO_DEFAULT));
						// This overwrites the task's first result element rather than inserting
						// ahead of it. Whatever view the task returned at index 0 is lost, and the
						// loop below starts after it.
						group.setElementAt(elem, startIndex++);
					}
				} else {
					elem = new Element();
					elem.addAtt(new Att(nameAttribute,
							getDefaultViewLocalizedDisplay(
									currentDefaultView, loc)));
					elem.addAtt(new Att(VIEW_ID, currentDefaultView));
					// Same overwrite of slot 0. The default view itself is added to clearCaseViews
					// so that a cached list still contains it.
					group.setElementAt(elem, startIndex++);
					setNoViews = true;
					clearCaseViews.add(currentDefaultView);
				}

				for (int i = startIndex; i < group.getElementCount(); i++) {
					elem = group.getElementAt(i);
					String nextViewStr = (String) elem.getAtt(nameAttribute).getRawValue();
					// When the requested host matches the adapter's viewHost, each name has its
					// localized default label stripped before caching. An entry like "v1" plus the
					// label is stored as "v1". The literal "noneLabel" is compared as a plain
					// string, not as its localized text.
					if(checkHost){
						String viewCC = getDefaultViewName(nextViewStr, loc);
						if (!viewCC.isEmpty() && !viewCC.equalsIgnoreCase("noneLabel")) {
							setNoViews = true;
							clearCaseViews.add(viewCC);
						}
					} else if ((nextViewStr == null)
							|| nextViewStr.equalsIgnoreCase(currentDefaultView)
							|| nextViewStr.equalsIgnoreCase("noneLabel")) {
						/* do nothing, because this is the default view */
					} else {
						setNoViews = true;
						clearCaseViews.add(nextViewStr);
					}
				}

				// setNoViews is true once at least one view, including the default, goes into the
				// cache.
				if (setNoViews) {
					CacheUtil.updateClearCaseViewsForHost(
							instance, hostname, clearCaseViews, cache);
				} else {
					Vector novViews = new Vector();
					novViews.add("noViewsMsg");
					CacheUtil.updateClearCaseViewsForHost(
							instance, hostname, novViews, cache);
				}

				// This placeholder goes into the returned group only. The cache already holds the
				// "noViewsMsg" marker.
				if (group.getElementCount() == 0) {
					elem = new Element();
					String none = AdapterAdminUIUtils.getLocalizedMessage("noViewsMsg", loc);
					elem.addAtt(new Att(nameAttribute, none));
					elem.addAtt(new Att(VIEW_ID, NO_VIEWS));
					group.addElement(elem);
				}
				viewGroup = group;
			} catch (Exception e) {
				throw new WTException(e);
			}

			return viewGroup;
		}

	}

	public static class CacheUtil{

		private static ClearCaseViewCache CC_VIEW_CACHE = null;

		/**
		 * Returns the value of ClearCase views on a host if they exist
		 * in the cache
		 * @return the cached views, or null
		 */
		private static Vector getViewsFromCache(String instance, String hostname, boolean cache)throws WTException
		{
			if(cache){
				return (Vector)getClearCaseViewCache().get(getKey(instance, hostname));
			}
			return null;
		}

		/**
		 * get the ClearCase cache
		 */
		private static synchronized ClearCaseViewCache getClearCaseViewCache() throws WTException
		{
			// The cache is created lazily, once: the method is synchronized.
			if (CC_VIEW_CACHE == null)
			{
				try
				{
					CC_VIEW_CACHE = new ClearCaseViewCache();
				}
				catch (RemoteException ex)
				{
					throw new WTException(ex, "Error initializing ClearCaseViewCache");
				}
			}
			return CC_VIEW_CACHE;
		}

		/**
		 * Update the ClearCaseview cache for a host and instance
		 * @param instance the name of the adapter
		 * @param hostname the name of the host
		 * @param views the list of views
		 * @throws WTException
		 */
		private static synchronized void updateClearCaseViewsForHost(String instance, String hostname, Vector views, boolean cache)
				throws WTException
		{
			if(cache)
				getClearCaseViewCache().put(getKey(instance, hostname), views);
		}

		/**
		 * Generate a key unique for cc cache search by host
		 */
		private static String getKey(String instance, String hostname)
		{
			// The key has the form host@instance, for example "HOSTA@svn1". A null host gives
			// "null@svn1".
			return hostname + "@" + instance;
		}

		public static class ClearCaseViewCache extends CacheManager
		{
			public ClearCaseViewCache() throws RemoteException
			{
				super();
			}
		}
	}
}
