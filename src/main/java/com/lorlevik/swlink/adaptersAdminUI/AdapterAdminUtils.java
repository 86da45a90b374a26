/*
 * Administers SCM adapters and the links that tie them to containers such as site, organization,
 * product, project and library. Lookups take two routes: persistence queries built with QuerySpec
 * while access enforcement is switched off, and Info*Engine tasks run as the administrator, whose
 * output group elements carry an "obid" attribute. Adapter details are read from LDAP-held
 * properties, filtered by adapter type and folded into ScmAdapterWrapper objects. A link's
 * reference map pairs one reference type key with a list of reference values, and "allOption"
 * marks the whole-scope choice. Each method that switches off access enforcement restores the
 * earlier setting in a finally block.
 */
package com.lorlevik.swlink.adaptersAdminUI;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Element;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmAdapter;
import com.lorlevik.swlink.scm.ScmConfigSpec;
import com.lorlevik.swlink.scm.ScmLabel;
import com.lorlevik.swlink.scm.client.ContainerAdapterLinkWrapper;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;
import com.lorlevik.swlink.utils.IntegritySourceTaskUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.admin.AdministrativeDomainHelper;
import wt.fc.ObjectVector;
import wt.fc.ObjectVectorIfc;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerHelper;
import wt.inf.library.WTLibrary;
import wt.jmx.core.MBeanUtilities;
import wt.log4j.LogR;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

/**
 * AdapterAdminUtils is an helper class to perform various adapter administration related operations.
 */
public final class AdapterAdminUtils
{
  private static final Logger log = LogR.getLogger(AdapterAdminUtils.class.getName());
  /**
   * Keys of the map built by getReferenceObjects(String, String, String): the internal values list
   * and the display values list, which line up index by index.
   */
  public final static String  REF_OBJECT_INTERNAL_VALUES      = "RefObjectInternalValues";
  public final static String  REF_OBJECT_DISPLAY_VALUES       = "RefObjectDisplayValues";


  /**
   * Maps an adapter type to the reference type a new link starts with. For example, "SIAdapter"
   * gives "Project" and "SVNAdapter" gives "allOption". A null or unlisted type gives null.
   * getDummyLink uses the result as the key of its seed reference map.
   */
  public static String getDefaultReferenceType(String adapterType)
  {
    String referenceType = null;
    if (("DTSAdapter".equals(adapterType)) || ("SIAdapter".equals(adapterType))
    		|| ("RMAdapter".equals(adapterType)))
    {
      referenceType = "Project";
    }
    else if ("SVNAdapter".equals(adapterType))
    {
      referenceType = "allOption";
    }
    else if ("SCMAdapter".equals(adapterType))
    {
      referenceType = "allOption";
    }
    return referenceType;
  }


  /**
   * Returns null for a null or empty identifier. Otherwise it queries ScmAdapter rows whose
   * container id is the site container's id, the id of the organization owning the given object,
   * or both. For example, a product in organization O finds adapters defined at site level and in
   * O. Failures are logged and rethrown, and the finally block still restores access enforcement.
   */
  public static QueryResult getAdaptersForContainer(String containerIdentifier) throws Exception
  {
    QueryResult result = null;
    if (containerIdentifier != null && !containerIdentifier.isEmpty())
    {
      // Switches access checks off so the object lookups and the query do not depend on the
      // caller's rights; the earlier setting is kept for the finally block.
      boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
      try
      {
        // Numeric id of the site (exchange) container, used in the site-level condition below.
        long orgMainId = WTContainerHelper.service.getExchangeContainer().getPersistInfo().getObjectIdentifier()
            .getId();
        long containerId = 0;

        Persistable persistable = AdapterClientUtils.getObjectByOid(containerIdentifier);
        if (persistable != null)
        {
          OrgContainer orgContainer = null;
          if (persistable instanceof OrgContainer)
          {
            orgContainer = (OrgContainer) persistable;
          }
          else if (persistable instanceof WTContained)
          {
            // For an object that lives inside a container, the owning organization container is
            // resolved from it.
            WTContained wtContained = (WTContained) AdapterClientUtils.getObjectByOid(containerIdentifier);
            orgContainer = WTContainerHelper.service.getOrgContainer(wtContained);
          }
          if (orgContainer != null)
          {
            containerId = orgContainer.getPersistInfo().getObjectIdentifier().getId();
          }
        }

        QuerySpec querySpec = new QuerySpec(ScmAdapter.class);
        NmOid oid = NmOid.newNmOid(containerIdentifier);
        Object containerObject = oid.getContainerObject();
        // When the identifier names the site container itself, the site condition is left out.
        if (!((Persistable) containerObject).getConceptualClassname().equals(ExchangeContainer.class.getName()))
        {
          querySpec.appendWhere(
              new SearchCondition(ScmAdapter.class, ScmAdapter.CONTAINER_ID, "=", orgMainId),
              new int[] { 0 });
        }
        // containerId stays 0 when the object does not resolve or is neither an organization
        // container nor contained, and then no organization condition is added.
        if (containerId != 0)
        {
          // OR joins the organization condition to the site condition, so adapters of either level
          // match.
          querySpec.appendOr();
          querySpec.appendWhere(
              new SearchCondition(ScmAdapter.class, ScmAdapter.CONTAINER_ID, "=", containerId),
              new int[] { 0 });
        }
        result = PersistenceHelper.manager.find(querySpec);
      }
      catch (Exception e)
      {
        log.error("Failed to get Adapter Objects.");
        log.error(e.getLocalizedMessage());
        throw e;
      }
      finally
      {
        SessionServerHelper.manager.setAccessEnforced(accessEnforced);
      }
    }
    return result;
  }


  /**
   * Return the oids of all container adapter links of the given object
   * 
   * @param objectOid
   * @throws WTException
   */
  public static ArrayList<String> getAdapterLinks(String objectOid) throws WTException
  {
    // Stays null for a null or empty input. Otherwise it becomes a list, which is empty when the
    // task returns no elements. deleteAdapter calls this with an adapter identifier to find the
    // links it must remove first.
    ArrayList<String> adapterLinkOids = null;
    if (objectOid != null && !objectOid.isEmpty())
    {
      Task task = new Task("com/lorlevik/swlink/adapterAdmin/QueryLinks.xml");
      task.addParam("SUPPORTING-ADAPTER", AdapterClientUtils.getSupportingAdapter());
      task.setUsername(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
      task.addParam("OBJECT_REF", objectOid);
      task.addParam("TYPE", ContainerAdapterLink.class.getName());
      task.addParam("DIRECTION", "container"); // supported values
                                               // container|adapter
      task.addParam("OUTPUT_TYPE", "relation");
      try
      {
        task.invoke();
      }
      catch (IEException e)
      {
        // Both task failure types are wrapped in WTException, so callers handle one checked type.
        throw new WTException(e);
      }
      catch (IOException e)
      {
        throw new WTException(e);
      }
      Group group = task.getGroup("output");
      int iCount = group.getElementCount();
      adapterLinkOids = new ArrayList<String>();
      for (int i = 0; i < iCount; i++)
      {
        Element element = group.getElementAt(i);
        // Each element's "obid" raw value is taken as the link identifier string.
        adapterLinkOids.add((String) element.getAtt("obid").getRawValue());
      }
    }

    return adapterLinkOids;
  }


  /**
   * Delete given object
   * 
   * @param objectUfid
   * @throws WTException
   */
  public static void delete(String objectUfid) throws WTException
  {
    // Does nothing for a null or empty identifier. Otherwise it runs the delete task as the
    // administrator and passes the identifier as UFIDS.
    if (objectUfid != null && !objectUfid.isEmpty())
    {
      Task task = new Task("com/lorlevik/swlink/adapterAdmin/Delete.xml");
      task.addParam("SUPPORTING-ADAPTER", AdapterClientUtils.getSupportingAdapter());
      task.setUsername(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
      task.addParam("UFIDS", objectUfid);
      try
      {
        task.invoke();
      }
      catch (IEException e)
      {
        throw new WTException(e);
      }
      catch (IOException e)
      {
        throw new WTException(e);
      }
    }
  }


  /**
   * Order of steps: container links first, then the DTS repository, then the persisted adapter,
   * then its LDAP entry by name.
   */
  public static void deleteAdapter(String adapterIdentifier) throws WTException
  {
    // Delete container adapter links first
    ArrayList<String> containerAdapterLinks = getAdapterLinks(adapterIdentifier);
    // Each link is removed through its own delete task call; a failure stops the loop and leaves
    // the remaining links and the adapter in place.
    if (containerAdapterLinks != null && !containerAdapterLinks.isEmpty())
    {
      for (String oid : containerAdapterLinks)
        delete(oid);
    }

    // Delete the adapter object
    ScmAdapter scmAdapter;
    try
    {
      // When the identifier no longer resolves, the method returns quietly, but the links found
      // above are already deleted.
      scmAdapter = (ScmAdapter) AdapterClientUtils.getObjectByOid(adapterIdentifier);
      if (scmAdapter == null)
        return;
      // The wrapper is needed because adapter type and repository name come from LDAP properties,
      // not from the persisted object.
      ScmAdapterWrapper adapterWrapper = getScmAdapter(adapterIdentifier);
      deleteRepository(adapterWrapper);
      delete(adapterIdentifier);
      // The name is read from the object fetched before deletion, so the LDAP entry can still be
      // found after the persisted adapter is gone.
      LdapAdpaterUtil.removeAdapter(scmAdapter.getName());
    }
    catch (IEException e)
    {
      throw new WTException(e);
    }

  }


  // Delete Repository in case of DTS adapters
  private static void deleteRepository(ScmAdapterWrapper adapterWrapper) throws WTException
  {
    // Only a DTSAdapter type, compared without regard to case, has a repository to remove; other
    // types pass through unchanged. An LDAP failure is rethrown carrying only its message.
    if ("DTSAdapter".equalsIgnoreCase(adapterWrapper.getAdapterType()))
    {
      try
      {
        LdapAdpaterUtil.removeRepository(adapterWrapper.getRepositoryName());
      }
      catch (IEException e)
      {
        throw new WTException(e.getLocalizedMessage());
      }
    }
  }


  // Delete config spec
  public static void deleteConfigSpec(ScmConfigSpec ccConfigSpec) throws WTException
  {
    // Each label of the config spec is deleted one by one before the spec itself, so no label is
    // left pointing at a deleted spec.
    QueryResult result = ccConfigSpec.getLabels();
    while (result.hasMoreElements())
    {
      PersistenceHelper.manager.delete((ScmLabel) result.nextElement());
    }
    PersistenceHelper.manager.delete(ccConfigSpec);
  }


  /**
   * Matches the class name by prefix. For example, "wt.pdmlink.PDMLinkProduct" yields the
   * localized text for "product". An unmatched name passes a null key to getLocalizedMessage. A
   * locale lookup failure is rethrown unchecked as WTRuntimeException.
   */
  public static String getContainerType(String containerClassName)
  {
    Locale locale;
    try
    {
      locale = SessionHelper.getLocale();
    }
    catch (WTException e)
    {
      throw new WTRuntimeException(e);
    }

    String containerType = null;

    if (containerClassName.startsWith(PDMLinkProduct.class.getName()))
    {
      containerType = "product";
    }
    else if (containerClassName.startsWith(Project2.class.getName()))
    {
      containerType = "project";
    }
    else if (containerClassName.startsWith(WTLibrary.class.getName()))
    {
      containerType = "library";
    }
    else if (containerClassName.startsWith(OrgContainer.class.getName()))
    {
      containerType = "organization";
    }
    else if (containerClassName.startsWith(ExchangeContainer.class.getName()))
    {
      containerType = "site";
    }
    return AdapterAdminUIUtils.getLocalizedMessage(containerType, locale);
  }


  /**
   * return an object of ContainerAdapterLinkWrapper for the reference adapter and container
   * 
   * @param containerOid
   * @param adapterOid
   * @throws WTException
   */
  public static final ContainerAdapterLinkWrapper getDummyLink(String containerOid, String adapterOid)
      throws WTException
  {
	
    // Get Container and Adapter objects
    Persistable persistable = AdapterClientUtils.getObjectByOid(containerOid);
    // Builds an in-memory link wrapper for a container and adapter pair without persisting
    // anything. The adapter wrapper supplies the adapter's name and type from its LDAP properties.
    ScmAdapterWrapper adapterWrapper = getScmAdapter(adapterOid);
    String containerName = null;
    String containerType = persistable.getConceptualClassname();

    // Same prefix chain as getContainerType. A class outside these five leaves containerName null.
    if (containerType.startsWith(PDMLinkProduct.class.getName()))
    {
      PDMLinkProduct pdmLinkProduct = (PDMLinkProduct) persistable;
      containerName = pdmLinkProduct.getName();
    }
    else if (containerType.startsWith(Project2.class.getName()))
    {
      Project2 project = (Project2) persistable;
      containerName = project.getName();
    }
    else if (containerType.startsWith(WTLibrary.class.getName()))
    {
      WTLibrary library = (WTLibrary) persistable;
      containerName = library.getName();
    }
    else if (containerType.startsWith(OrgContainer.class.getName()))
    {
      OrgContainer organization = (OrgContainer) persistable;
      containerName = organization.getName();
    }
    else if (containerType.startsWith(ExchangeContainer.class.getName()))
    {
      ExchangeContainer site = (ExchangeContainer) persistable;
      containerName = site.getName();
    }
    ContainerAdapterLinkWrapper containerAdapterLink = ContainerAdapterLinkWrapper.newContainerAdapterLinkWrapper();

    // Set link attributes
    String linkOid = ContainerAdapterLink.class.getName() + ":"
        + adapterWrapper.getOid().getOidObject().getId()
        + ":"
        + persistable.getPersistInfo()
            .getObjectIdentifier().getId();
    // The link id is composed as "<link class>:<adapter id>:<container id>". For example, adapter
    // id 12 and container id 34 give "com.lorlevik.swlink.scm.ContainerAdapterLink:12:34", one id
    // per pair even though no link row exists.
    containerAdapterLink.setOid(NmOid.newNmOid(linkOid));
    containerAdapterLink.setAdapterName(adapterWrapper.getName());
    containerAdapterLink.setAdapterType(adapterWrapper.getAdapterType());

    containerAdapterLink.setAdapterOid(adapterOid);
    containerAdapterLink.setContextOid(containerOid);
    containerAdapterLink.setContextName(containerName);

    Map<String, ArrayList> map = new HashMap<String, ArrayList>();
    // Seeds the map with the default reference type as the key and a null value list. For example,
    // an SVNAdapter gets {"allOption": null}, and an unknown type gets a null key.
    map.put(getDefaultReferenceType(adapterWrapper.getAdapterType()), null);
    containerAdapterLink.setReferenceMap(map);

    return containerAdapterLink;
  }
  
  
  
  

  /**
   * Build a wrapper for the given container adapter link
   * 
   * @param link
   * @throws WTException
   */
  public static ContainerAdapterLinkWrapper getLinkWrapper(ContainerAdapterLink link) throws WTException
  {
    // Copies a persisted link's fields into a wrapper while access enforcement is off. The display
    // name is the adapter's registry server, which falls back to the adapter name.
    ContainerAdapterLinkWrapper linkWrapper = new ContainerAdapterLinkWrapper();
    
    boolean enforceAccess=SessionServerHelper.manager.setAccessEnforced(false);
    try
    {
      ScmAdapter adapter = link.getAdapter();
      // getScmAdapter also switches enforcement off and restores it. Inside this block it restores
      // the off state, and this method's finally block then restores the caller's setting.
      ScmAdapterWrapper adapterWrapper = AdapterAdminUtils.getScmAdapter(adapter);
      linkWrapper.setOid(new NmOid(link.getPersistInfo().getObjectIdentifier()));
      linkWrapper.setContextName(link.getContainer().getName());
      linkWrapper.setDefaultView(link.getExternalView());
      // The context oid is the link's role A object, which is the container side of the link.
      linkWrapper.setContextOid(link.getRoleAObjectId().toString());
      linkWrapper.setReferenceMap(link.getReferenceMap());
      linkWrapper.setAdapterName(adapter.getName());
      linkWrapper.setAdapterOid(adapterWrapper.getOid().toString());
      linkWrapper.setDisplayName(adapterWrapper.getRegistryServer());
      linkWrapper.setAdapterType(adapterWrapper.getAdapterType());
      
    }
    finally
    {
      SessionServerHelper.manager.setAccessEnforced(enforceAccess);
    }
    
    return linkWrapper;
  }
  
  
  

  /**
   * Get adapter wrapper from adapter object
   * 
   * @param adapter
   * @throws WTException
   */

  public final static ScmAdapterWrapper getScmAdapter(ScmAdapter adapter) throws WTException
  {
    // A null adapter gives null. Name, oid and modify stamp are read from the persisted object.
    // Every other field comes from the LDAP property map, keyed "<adapterName>.<property>".
    if (adapter == null)
      return null;
    
    try
    {
      ScmAdapterWrapper adapterWrapper = new ScmAdapterWrapper();
      String adapterName = null;
      
      // Enforcement is off only while persisted fields are read; the LDAP reads below run under
      // the caller's setting.
      boolean enforceAccess=SessionServerHelper.manager.setAccessEnforced(false);
      try
      {
      adapterName = adapter.getName();
      adapterWrapper.setOid(NmOid.newNmOid(adapter.getPersistInfo().getObjectIdentifier()));
      adapterWrapper.setModifyStamp(adapter.getPersistInfo().getModifyStamp());
      }
      finally
      {
        SessionServerHelper.manager.setAccessEnforced(enforceAccess);
      }
      Map<String, String> adapterProperties = getAdapterProperties(adapterName);
      adapterWrapper.setName(adapterName);
      String registryServer = null;
      // Registry server order: scmRegistryServer, then displayName, then the adapter name. For
      // example, only "A.displayName=Main" gives "Main". A present but empty scmRegistryServer
      // skips displayName and gives "A".
      if (adapterProperties.containsKey(adapterName + ".scmRegistryServer"))
      {
        registryServer = adapterProperties.get(adapterName + ".scmRegistryServer");
      }
      else if (adapterProperties.containsKey(adapterName + ".displayName"))
      {
        registryServer = adapterProperties.get(adapterName + ".displayName");
      }
      if (registryServer == null || registryServer.isEmpty())
      {
        registryServer = adapterName;
      }
      adapterWrapper.setRegistryServer(registryServer);
      adapterWrapper.setViewBase(adapterProperties.get(adapterName + ".viewBase"));
      adapterWrapper.setViewStore(adapterProperties.get(adapterName + ".viewStore"));
      adapterWrapper.setPoolSize(adapterProperties.get(adapterName + ".viewPoolSize"));
      adapterWrapper.setPortNumber(adapterProperties.get(adapterName + ".portNumber"));
      adapterWrapper.setViewHost(adapterProperties.get(adapterName + ".viewHost"));
      String fileFmt = null;
      // fileFmt stays null when the adapter has no scmExtension property.
      if (adapterProperties.containsKey(adapterName + ".scmExtension"))
      {
        fileFmt = adapterProperties.get(adapterName + ".scmExtension");
      }
      adapterWrapper.setFileFormat(fileFmt);

      String tempFileDir = null;
      // Temp directory order: scmTempFilesDir, then tempdir, then scmFilesDirectory when the
      // result is null or empty. As above, a present but empty first key skips the second.
      if (adapterProperties.containsKey(adapterName + ".scmTempFilesDir"))
      {
        tempFileDir = adapterProperties.get(adapterName + ".scmTempFilesDir");
      }
      else if (adapterProperties.containsKey(adapterName + ".tempdir"))
      {
        tempFileDir = adapterProperties.get(adapterName + ".tempdir");
      }
      if (tempFileDir == null || tempFileDir.isEmpty())
      {
        tempFileDir = adapterProperties.get(adapterName + ".scmFilesDirectory");
      }
      adapterWrapper.setTempFileDir(tempFileDir);
      adapterWrapper.setUsername(adapterProperties.get(adapterName + ".username"));
      adapterWrapper.setRepositoryURL(adapterProperties.get(adapterName + ".repositoryUrl"));
      // This value is the LDAP meta type that getAdapterProperties adds to the map itself.
      adapterWrapper.setAdapterType(adapterProperties.get(adapterName + ".adapterType"));
      adapterWrapper.setRepositoryType(adapterProperties.get(adapterName + ".repository_type"));
      // The repository name is looked up in LDAP only for DTS adapters; it stays unset for the
      // others.
      if ("DTSAdapter".equalsIgnoreCase(adapterWrapper.getAdapterType()))
      {
       adapterWrapper.setRepositoryName(LdapAdpaterUtil.getRepository(adapterName));
      }
      adapterWrapper.setMappingFile(adapterProperties.get(adapterName + ".mappingFile"));
      adapterWrapper.setPassword(adapterProperties.get(adapterName + ".password"));
      adapterWrapper.setWsdlUrl(adapterProperties.get(adapterName + ".wsdlUrl"));
      adapterWrapper.setGenericWsdlUrl(adapterProperties.get(adapterName + ".wsdlUrlGeneric"));

      return adapterWrapper;
    }
    catch (IEException e)
    {
      // LDAP access failures are wrapped as WTException.
      throw new WTException(e);
    }
  }


  /**
   * Resolves the identifier while enforcement is off and delegates to the object overload; an
   * identifier that does not resolve gives null. An object that is not an ScmAdapter fails the
   * cast with ClassCastException.
   */
  public final static ScmAdapterWrapper getScmAdapter(String adapterIdentifier) throws WTException
  {
    ScmAdapter adapter = null;
    
    boolean enforceAccess=SessionServerHelper.manager.setAccessEnforced(false);
    try
    {
      adapter = (ScmAdapter) AdapterClientUtils.getObjectByOid(adapterIdentifier);
      return getScmAdapter(adapter);
    }
    finally
    {
      SessionServerHelper.manager.setAccessEnforced(enforceAccess);
    }
  }


  /**
   * get adapter properties by adapter name.
   * 
   * @param adapterName
   * @throws IEException
   */
  private static Map<String, String> getAdapterProperties(String adapterName) throws IEException
  {
    // The adapter's LDAP meta type selects the list of property names known for that type. Entries
    // are "key=value" strings whose key starts with the adapter name and one separator character.
    String adapterType = LdapAdpaterUtil.getMetaType(adapterName);
    Vector<?> propertyEntries = LdapAdpaterUtil.getProperties(adapterName);
    Map<String, String> ldifProperties = new HashMap<String, String>();

    if ("SCMAdapter".equalsIgnoreCase(adapterType))
    {
      // Only the values of these maps, which are property suffixes, are used below. An unknown
      // meta type leaves the map empty, so only mappingFile survives the filter.
      ldifProperties = AdapterAdminUIUtils.getCCLdifPropertyMap();
    }
    else if ("SVNAdapter".equalsIgnoreCase(adapterType))
    {
      ldifProperties = AdapterAdminUIUtils.getSVNLdifPropertyMap();
    }
    else if ("DTSAdapter".equalsIgnoreCase(adapterType))
    {
      ldifProperties = AdapterAdminUIUtils.getDTSLdifPropertyMap();
    }
    else if ("SIAdapter".equalsIgnoreCase(adapterType))
    {
      ldifProperties = AdapterAdminUIUtils.getSILdifPropertyMap();
    }
    else if ("RMAdapter".equalsIgnoreCase(adapterType))
    {
      ldifProperties = AdapterAdminUIUtils.getRMLdifPropertyMap();
    }

    Collection<String> ldifPropertyValues = ldifProperties.values();
    Map<String, String> propertyMap = new HashMap<String, String>();

    // Keep only the properties known for this adapter type.
    for (int i = 0; i < propertyEntries.size(); i++)
    {
      String data = (String) propertyEntries.get(i);
      // Splits at the first "=", so a value may itself contain "=". For example, "A.viewHost=h1"
      // gives key "A.viewHost" and value "h1".
      String key = data.substring(0, data.indexOf("="));
      String value = data.substring(data.indexOf("=") + 1);
      // Cuts the adapter name and the following character from the key, leaving the bare property
      // name that is checked against the known list.
      String tmpKey = key.substring(adapterName.length() + 1);

      if ("mappingFile".equals(tmpKey) || ldifPropertyValues.contains(tmpKey))
      {
        propertyMap.put(key, value);
      }
    }
    // Added last, so it replaces any stored property with the same key; getScmAdapter reads the
    // adapter type from this entry.
    propertyMap.put(adapterName + ".adapterType", adapterType);
    return propertyMap;
  }


  /**
   * Query the container adapter links of the given object.
   * 
   * @param contextOid
   * @param fromAdapter
   */
  private static QueryResult getContainerAdapterLinks(String contextOid, boolean fromAdapter)
  {
    // Returns null for a null or empty oid. Otherwise it returns a QueryResult of the resolved
    // links. Task or lookup failures are logged, and whatever was collected before the failure is
    // still returned.
    QueryResult result = null;
    if (contextOid != null && !contextOid.isEmpty())
    {
      ObjectVectorIfc objectVector = new ObjectVector();
      try
      {
        String direction = "container";
        // fromAdapter chooses which end of the link the given oid is matched against: "adapter" or
        // "container".
        if (fromAdapter)
        {
          direction = "adapter";
        }
        Task task = new Task("com/lorlevik/swlink/adapterAdmin/QueryLinks.xml");
        task.setUsername(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
        task.addParam("SUPPORTING-ADAPTER", AdapterClientUtils.getSupportingAdapter());
        task.addParam("OBJECT_REF", contextOid);
        task.addParam("TYPE", ContainerAdapterLink.class.getName());
        task.addParam("DIRECTION", direction);
        task.addParam("OUTPUT_TYPE", "relation");
        task.invoke();
        Group group = task.getGroup("output");
        int iCount = group.getElementCount();

        for (int i = 0; i < iCount; i++)
        {
          Element element = group.getElementAt(i);
          String adapterLinkOid = (String) element.getAtt("obid").getRawValue();
          // An obid that does not resolve to an object is skipped rather than added as null.
          ContainerAdapterLink cal = (ContainerAdapterLink) AdapterClientUtils.getObjectByOid(adapterLinkOid);
          if (cal != null)
          {
            objectVector.addElement(cal);
          }
        }
      }
      catch (WTException e)
      {
        log.error("Unable to find associations for [" + contextOid + "]");
        log.error(e.getLocalizedMessage());
      }
      catch (IEException e)
      {
        log.error("Unable to find associations for [" + contextOid + "]");
        log.error(e.getLocalizedMessage());
      }
      catch (IOException e)
      {
        log.error("Unable to find associations for [" + contextOid + "]");
        log.error(e.getLocalizedMessage());
      }
      // Built even after a caught failure, so callers that iterate get an empty or partial result
      // instead of null.
      result = new QueryResult(objectVector);
    }

    return result;
  }


  // get adapter link
  private static ContainerAdapterLink getLink(String contextOid, boolean fromAdapter, String adapterIdentifier)
  {
    // Null when either input is null or empty, or when no link matches. The query itself uses the
    // adapter direction in both modes, so fromAdapter changes only the matching test. The first
    // matching link in query order wins.
    ContainerAdapterLink link = null;
    if (contextOid != null && !contextOid.isEmpty())
    {
      if (adapterIdentifier != null && !adapterIdentifier.isEmpty())
      {
        QueryResult result = getContainerAdapterLinks(contextOid, true);
        while (result.hasMoreElements())
        {
          ContainerAdapterLink current = (ContainerAdapterLink) result.nextElement();
          if (current == null)
            continue;
          // With fromAdapter set, the identifier has to end with the adapter's oid string (either oid
          // form). A link whose adapter name equals the identifier, ignoring case, matches in either mode.
          if (fromAdapter && adapterIdentifier.endsWith(AdapterClientUtils.getOid(current.getAdapter()).getStringValue()))
          {
            link = current;
            break;
          }
          if (current.getAdapter().getName().equalsIgnoreCase(adapterIdentifier))
          {
            link = current;
            break;
          }
        }
      }
    }
    return link;

  }


  /**
   * Matches the adapter name against the identifier without regard to case.
   */
  public static ContainerAdapterLink getLinkByAdapterName(String contextOid, String adapterIdentifier)
  {
    return getLink(contextOid, false, adapterIdentifier);
  }


  /**
   * Matches the end of the identifier against the adapter's oid string; a name match is accepted
   * as well.
   */
  public static ContainerAdapterLink getLinkByAdapterOid(String contextOid, String adapterIdentifier)
  {
    return getLink(contextOid, true, adapterIdentifier);
  }


  /**
   * True exactly when getLinkByAdapterOid finds a link for the pair.
   */
  public static boolean isContextLinked(String contextOid, String adapterIdentifier)
  {
    boolean isLinked = false;
    ContainerAdapterLink link = getLinkByAdapterOid(contextOid, adapterIdentifier);
    if (link != null)
    {
      isLinked = true;
    }
    return isLinked;
  }



  /**
   * update an existing link.
   * 
   * @param linkOid
   * @param referenceType
   * @param referenceValues
   * @throws WTPropertyVetoException
   * @throws WTException
   */
  public static void updateContainerAdapterLink(String linkOid, String referenceType, ArrayList referenceValues)
      throws WTPropertyVetoException, WTException
  {
    // The localized "allOption" text counts as invalid among reference values. The throw and catch
    // below print a stack trace and remove it, then the update goes on. A null referenceValues
    // list throws NullPointerException at the contains call.
    String blankReferenceObject = AdapterAdminUIUtils.getLocalizedMessage("allOption",
        SessionHelper.getLocale());
    try
    {
      if (referenceValues.contains(blankReferenceObject))
      {
        throw new WTException("Invalid data [" + blankReferenceObject + "] found in reference objects.");
      }
    }
    catch (WTException e)
    {
      e.printStackTrace();
      // ArrayList.remove(Object) drops only the first occurrence, so a repeated label would stay
      // in the list.
      referenceValues.remove(blankReferenceObject);
    }
    ContainerAdapterLink link = (ContainerAdapterLink) AdapterClientUtils.getObjectByOid(linkOid);
    Map<String, ArrayList> referenceMap = new HashMap<String, ArrayList>();
    // The new map replaces any earlier type and values, so the link holds one reference type at a
    // time.
    referenceMap.put(referenceType, referenceValues);
    link.setReferenceMap(referenceMap);
    PersistenceHelper.manager.save(link);
  }


  /**
   * Get reference objects for given context,adapter and reference type.
   * 
   * @param contextValue
   * @param adapterIdentifier
   * @param referenceTypeSelected
   * @return Map
   * @throws WTException
   * @throws IOException
   */
  public static Map getReferenceObjects(String contextValue, String adapterIdentifier,
      String referenceTypeSelected) throws WTException, IOException
  {
    // Returns a map that holds REF_OBJECT_INTERNAL_VALUES and REF_OBJECT_DISPLAY_VALUES. For
    // "allOption", both keys map to null and no adapter query runs. A stopped adapter gives an
    // empty map with neither key. A caught failure prints a stack trace and returns the map as it
    // stands.
    Map referenceObjects = new HashMap();
    ScmAdapterWrapper adapterWrapper = AdapterAdminUtils.getScmAdapter(adapterIdentifier);
    if ("allOption".equals(referenceTypeSelected))
    {
      referenceObjects.put(REF_OBJECT_INTERNAL_VALUES, null);
      referenceObjects.put(REF_OBJECT_DISPLAY_VALUES, null);
      return referenceObjects;
    }
    if (!AdapterClientUtils.isAdapterRunning(adapterWrapper.getName()))
    {
      log.error("Adapter [" + adapterWrapper.getName() + "] is not running.");
      return referenceObjects;
    }

    boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
    try
    {
      ArrayList<String> refObjInt = null;
      ArrayList<String> refObjDisplay = null;
      // Reference types are compared without regard to case. An unlisted type leaves both lists
      // null, and both keys are stored with null values.
      if ("View".equalsIgnoreCase(referenceTypeSelected))
      {
        refObjInt = ScmQueryUtils.getCcViews(adapterWrapper.getName(), contextValue);
      }
      else if ("ConfigSpec".equalsIgnoreCase(referenceTypeSelected))
      {
        // The config spec query returns parallel lists: obids as internal values and names as
        // display values.
        Map<String, ArrayList<String>> map = ScmQueryUtils.getCcConfigSpec(adapterWrapper.getName(), contextValue);
        refObjInt = map.get("obid");
        refObjDisplay = map.get("name");
      }
      else if ("Tag".equalsIgnoreCase(referenceTypeSelected))
      {
        refObjInt = ScmQueryUtils.getSvnTags(adapterWrapper.getName(), contextValue);
      }
      else if ("Branch".equalsIgnoreCase(referenceTypeSelected))
      {
        refObjInt = ScmQueryUtils.getSvnBranches(adapterWrapper.getName(), contextValue);
      }
      else if ("Project".equalsIgnoreCase(referenceTypeSelected))
      {
        // For Project, the display list copies the internal names before the "allOption" entries
        // are added at index 0 of both lists. For example, ["P1","P2"] becomes internal
        // ["allOption","P1","P2"] and display [localized label,"P1","P2"].
        refObjDisplay = new ArrayList<String>();
        if ("SIAdapter".equals(adapterWrapper.getAdapterType()))
        {
          refObjInt = IntegritySourceTaskUtils.getSourceProjects(adapterWrapper.getName());
        }
        else if ("RMAdapter".equals(adapterWrapper.getAdapterType()))
        {
          refObjInt = IntegritySourceTaskUtils.getIntegrityProjects(adapterWrapper.getName());
        }
        else
        {
          refObjInt = AdminDTSQueryUtils.getProductList(adapterWrapper.getName());
        }
        // A null project list becomes empty, so the result still offers the single "allOption"
        // choice.
        if (refObjInt == null)
        {
          refObjInt = new ArrayList<String>();
        }
        else
        {
          refObjDisplay.addAll(refObjInt);
        }
        refObjInt.add(0, "allOption");
        refObjDisplay.add(0, AdapterAdminUIUtils.getLocalizedMessage("allOption",
            SessionHelper.getLocale()));
      }
      // Without a separate display list, a shallow clone of the internal list is used, so the two
      // keys hold distinct list objects with the same strings.
      if (refObjDisplay == null && refObjInt != null)
      {
        refObjDisplay = (ArrayList<String>) refObjInt.clone();
      }
      referenceObjects.put(REF_OBJECT_INTERNAL_VALUES, refObjInt);
      referenceObjects.put(REF_OBJECT_DISPLAY_VALUES, refObjDisplay);
    }
    catch (WTException e)
    {
      e.printStackTrace();
    }
    catch (IEException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      SessionServerHelper.manager.setAccessEnforced(accessEnforced);
    }
    return referenceObjects;
  }


  /**
   * get reference type from referenceMap
   * 
   * @param referenceMap
   */
  private static String getReferenceType(Map<String, ArrayList> referenceMap)
  {
    // Takes the first key of the key set. The result is well defined when the map has one key, as
    // updateContainerAdapterLink writes it; with more keys it depends on the map's iteration
    // order. A null or empty map gives null.
    String referenceType = null;
    if (referenceMap != null && !referenceMap.isEmpty())
    {
      String referenceTypes[] = referenceMap.keySet().toArray(new String[] {});
      referenceType = referenceTypes[0];
    }
    return referenceType;
  }


  /**
   * Null-safe: a null link gives null.
   */
  public static String getReferenceType(ContainerAdapterLink link)
  {
    String referenceType = null;
    if (link != null)
    {
      referenceType = getReferenceType(link.getReferenceMap());
    }
    return referenceType;
  }


  /**
   * Null-safe: a null wrapper gives null.
   */
  public static String getReferenceType(ContainerAdapterLinkWrapper linkWrapper)
  {
    String referenceType = null;
    if (linkWrapper != null)
    {
      referenceType = getReferenceType(linkWrapper.getReferenceMap());
    }
    return referenceType;
  }


  private static ArrayList getReferenceObjects(Map<String, ArrayList> referenceMap, String adapterType, String contextOid,
      String adapterOid)
  {
    // Null when the map is empty, has no usable key, or its key is "allOption". For non-DTS
    // adapters the stored list is returned as is.
    ArrayList referenceObjects = null;
    if (referenceMap != null && !referenceMap.isEmpty())
    {
      String referenceType = getReferenceType(referenceMap);
      if (referenceType != null && !referenceType.isEmpty())
      {
        if (!"allOption".equals(referenceType))
        {
          referenceObjects = referenceMap.get(referenceType);
        }
        if (referenceObjects != null && !referenceObjects.isEmpty())
        {
          // DTS lists are trimmed in place on the list taken from the map. A leading "allOption"
          // is removed; otherwise only the first value is kept. For example, ["allOption","P1"]
          // gives ["P1"], and ["P1","P2"] gives ["P1"].
          if ("DTSAdapter".equals(adapterType))
          {
            Object firstObject = referenceObjects.get(0);
            if (firstObject != null && ((String) firstObject).equals("allOption"))
            {
              referenceObjects.remove("allOption");
            }
            else
            {
              referenceObjects.clear();
              referenceObjects.add(firstObject);
            }
          }
        }
      }
    }
    return referenceObjects;
  }


  /**
   * Get reference objects from given link
   * 
   * @param link
   * @return ArrayList
   */
  public static ArrayList getReferenceObjects(ContainerAdapterLink link)
  {
    // The adapter type is looked up by the adapter's name. A lookup failure is logged and the
    // result stays null.
    ArrayList referenceObjects = null;
    if (link != null)
    {
      try
      {
        String adapterType = AdapterClientUtils.getAdapterType(link.getAdapter().getName());
        String contextOid = NmOid.newNmOid(AdapterClientUtils.getOid(link.getContainer())).toString();
        String adapterOid = NmOid.newNmOid(AdapterClientUtils.getOid(link.getAdapter())).toString();

        referenceObjects = getReferenceObjects(link.getReferenceMap(), adapterType, contextOid, adapterOid);
      }
      catch (WTException e)
      {
        log.error("Failed to get Reference Objects.");
        log.error(e.getLocalizedMessage());
      }
    }
    return referenceObjects;
  }


  public static ArrayList getReferenceObjects(ContainerAdapterLinkWrapper linkWrapper)
  {
    // Uses the type stored in the wrapper, so no adapter lookup runs.
    ArrayList referenceObjects = null;
    if (linkWrapper != null)
    {
      String adapterType = linkWrapper.getAdapterType();
      String contextOid = linkWrapper.getContextOid();
      String adapterOid = linkWrapper.getAdapterOid();
      referenceObjects = getReferenceObjects(linkWrapper.getReferenceMap(), adapterType, contextOid, adapterOid);
    }
    return referenceObjects;
  }


  /**
   * Get Reference Objects from all the links associated to given container
   * 
   * @param contextOid
   * @return object identifiers.
   */
  public static Set<String> getReferenceObjects(String contextOid)
  {
    // Null for a null or empty oid. Otherwise it returns the union of reference values over all
    // links of the container, so a value shared by two links appears once. The result is an empty
    // set when the container has no links.
    Set referenceObjects = null;
    if (contextOid != null && !contextOid.isEmpty())
    {
      QueryResult qr = getContainerAdapterLinks(contextOid, false);
      referenceObjects = new HashSet();

      while (qr.hasMoreElements())
      {
        ContainerAdapterLink link = (ContainerAdapterLink) qr.nextElement();
        ArrayList references = AdapterAdminUtils.getReferenceObjects(link);
        if (references != null && !references.isEmpty())
        {
          referenceObjects.addAll(references);
        }
      }
    }
    return referenceObjects;
  }


  public static Map<String, String> getMappingFiles(String sAdapterName, Set<String> refObjects)
  {
    // Reads the mapping file names from the info element and sorts that vector in place, ignoring
    // case. Each full name maps to its part before ".xml"; for example, "plm.xml" maps to "plm".
    // The map is empty when the info or attribute is missing.
    Map<String, String> mappingFiles = new HashMap<String, String>();

    Vector<?> mappingFileNames = null;
    Element element = AdminDTSQueryUtils.getMappingFilesInfo();
    if (element != null)
    {
      mappingFileNames = (Vector<?>) element.getAtt("mappingFiles").getRawValue();
    }

    if (mappingFileNames != null)
    {
      Collections.sort((Vector<String>) mappingFileNames, String.CASE_INSENSITIVE_ORDER);
      for (String mappingFileName : (Vector<String>) mappingFileNames)
      {
        // Cuts at the first ".xml", so "a.xml.xml" maps to "a".
        String fileName = mappingFileName.substring(0, mappingFileName.indexOf(".xml"));
        mappingFiles.put(mappingFileName, fileName);
      }
    }
    return mappingFiles;
  }


  /**
   * get Download url from dt server.
   * 
   * @param url
   * @param mappingFileName
   */
  public static String getDownloadUrlForMapping(String url, String mappingFileName)
  {
    // "javascript:void(0)" is returned when url or mappingFileName is null or empty, or when no
    // info element is found. url is only tested; the base comes from the mappingFilesURL
    // attribute, giving "<base>/a.xml" for "a.xml".
    String baseURL = "javascript:void(0)";

    if (url != null && !url.isEmpty())
    {
      if (mappingFileName != null && !mappingFileName.isEmpty())
      {

        Element element = AdminDTSQueryUtils.getMappingFilesInfo();
        if (element != null)
        {
          baseURL = (String) element.getAtt("mappingFilesURL").getRawValue() + "/" + mappingFileName;
        }
      }
    }
    return baseURL;
  }


  public static String getPathForMappingFile(String sAdapterName)
  {
    // Returns an empty string, never null, when the name is empty or no info element is found.
    String baseDirectory = new String();

    if (sAdapterName != null && !sAdapterName.isEmpty())
    {
      Element element = AdminDTSQueryUtils.getMappingFilesInfo();
      if (element != null)
      {
        baseDirectory = (String) element.getAtt("mappingFilesPath").getRawValue();
      }
    }
    return baseDirectory;
  }


  public static String getAdapterOid(String adapterName)
  {
    // Runs a name query for ScmAdapter and takes the obid of the first output element. Returns
    // null for an empty name or on a logged task failure.
    String adapterId = null;

    if (adapterName != null && !adapterName.isEmpty())
    {

      Task task = new Task("com/lorlevik/swlink/adapterAdmin/Query.xml");
      task.setUsername(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
      task.addParam("SUPPORTING-ADAPTER", AdapterClientUtils.getSupportingAdapter());
      task.addParam("TYPEIDENTIFIER", ScmAdapter.class.getName());
      task.addParam("CRITERIA", "name=" + adapterName);
      try
      {
        task.invoke();
        Group group = task.getGroup("output");
        Element element = group.getElementAt(0);
        if (element != null)
        {
          adapterId = (String) element.getAtt("obid").getRawValue();
        }
      }
      catch (IEException e)
      {
        log.error("Failed to get adapterOid for adapter name : " + adapterName);
        log.error(e.getLocalizedMessage());
      }
      catch (IOException e)
      {
        log.error("Failed to get adapterOid for adapter name : " + adapterName);
        log.error(e.getLocalizedMessage());
      }
    }
    return adapterId;
  }


  public static QueryResult getAllLink(String contextOid, String adapterOid)
  {
    // Finds links whose role A matches the context object's runtime class name and id. When
    // adapterOid is given, role B must also be the ScmAdapter with that id. A failure is logged
    // and leaves the result null.
    QueryResult result = null;
    if (contextOid != null && !contextOid.isEmpty())
    {

      boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
      try
      {
        Persistable persistable = AdapterClientUtils.getObjectByOid(contextOid);
        long contextId = persistable.getPersistInfo().getObjectIdentifier().getId();

        QuerySpec spec = new QuerySpec(ContainerAdapterLink.class);
        spec.appendWhere(
            new SearchCondition(ContainerAdapterLink.class, "roleAObjectRef.key.classname", "=",
                persistable.getClass().getName()),
            new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(ContainerAdapterLink.class, "roleAObjectRef.key.id", "=",
            contextId), new int[] { 0 });

        if (adapterOid != null && !adapterOid.isEmpty())
        {
          // The persistable variable is reused here for the adapter object.
          persistable = AdapterClientUtils.getObjectByOid(adapterOid);
          long adapterId = persistable.getPersistInfo().getObjectIdentifier().getId();
          spec.appendAnd();
          spec.appendWhere(
              new SearchCondition(ContainerAdapterLink.class, "roleBObjectRef.key.classname", "=",
                  ScmAdapter.class.getName()),
              new int[] { 0 });
          spec.appendAnd();
          spec.appendWhere(new SearchCondition(ContainerAdapterLink.class, "roleBObjectRef.key.id",
              "=", adapterId), new int[] { 0 });
        }

        result = PersistenceHelper.manager.find(spec);
      }
      catch (Exception e)
      {
        log.error("Failed to get Reference Objects.");
        log.error(e.getLocalizedMessage());
      }
      finally
      {
        SessionServerHelper.manager.setAccessEnforced(accessEnforced);
      }
    }

    return result;
  }


  public static QueryResult getAllLinksForAdapter(String adapterOid)
  {
    // Matches links on role B only (ScmAdapter class and adapter id), so each container linked to
    // the adapter is included. Null for empty input or on a logged failure.
    QueryResult result = null;
    if (adapterOid != null && !adapterOid.isEmpty())
    {
      boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
      try
      {
        Persistable persistable = AdapterClientUtils.getObjectByOid(adapterOid);
        long adapterId = persistable.getPersistInfo().getObjectIdentifier().getId();

        QuerySpec spec = new QuerySpec(ContainerAdapterLink.class);

        spec.appendWhere(
            new SearchCondition(ContainerAdapterLink.class, "roleBObjectRef.key.classname", "=",
                ScmAdapter.class.getName()),
            new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(ContainerAdapterLink.class, "roleBObjectRef.key.id", "=",
            adapterId), new int[] { 0 });
        result = PersistenceHelper.manager.find(spec);
      }
      catch (Exception e)
      {
        log.error("Failed to get Adapter Link Objects for given adapter.");
        log.error(e.getLocalizedMessage());
      }
      finally
      {
        SessionServerHelper.manager.setAccessEnforced(accessEnforced);
      }
    }

    return result;
  }


  public static String getContainerTypeByOid(String containerOid)
  {
    // Resolves the oid and maps the object's conceptual class name through getContainerType.
    Persistable persistable = AdapterClientUtils.getObjectByOid(containerOid);
    return AdapterAdminUtils.getContainerType(persistable.getConceptualClassname());
  }


  public static boolean isPropertyPresent(String propertyName)
  {
    // Reads the property from the MBean property set. Only a value of "true", ignoring case, gives
    // true; an absent property or any other value gives false.
    String value = MBeanUtilities.getProperties().getProperty(propertyName);
    return value != null && "true".equalsIgnoreCase(value);
  }
}
