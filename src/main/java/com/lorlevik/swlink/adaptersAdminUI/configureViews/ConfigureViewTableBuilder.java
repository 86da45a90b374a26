/*
 * Builds the one-column, selectable table of reference objects that an adapter offers for a
 * container, such as views, tags, branches or projects. Both methods read the row id from the
 * "oid" parameter. Ids starting with "newRowObj" carry the container and adapter oids inside them;
 * any other id names a stored ContainerAdapterLink, which is loaded to find them.
 * buildComponentConfig chooses the column heading from the reference type. buildComponentData
 * turns each display value into a row whose NmSimpleOid internal name is that value.
 */
package com.lorlevik.swlink.adaptersAdminUI.configureViews;

import com.lorlevik.jca.mvc.components.JcaTableConfig;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ColumnConfig;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentConfigFactory;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.FindInTableMode;
import com.lorlevik.mvc.components.TableConfig;
import com.lorlevik.netmarkets.model.NmObject;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTMessage;

@ComponentBuilder("com.lorlevik.swlink.adaptersAdminUI.configureViews")
public class ConfigureViewTableBuilder extends AbstractComponentBuilder
{
    private final static String RESOURCE_BUNDLE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";
    /**
     * Column id; it is also the component id the column's cells are looked up by.
     */
    private final String COLUMN_NAME = "views";

    @Override
	public Object buildComponentData(ComponentConfig compconfig,
            ComponentParams compparams) throws Exception {
    	
        String oid = (String)compparams.getParameter("oid");
        // The hidden field name embeds the row id; for oid "X" it is "referenceType$$X_hidden".
        String referenceType = (String)compparams.getParameter("referenceType$$"+oid+"_hidden");
        String containerOid = null;
        String adapterOid = null;
        // new rows carry the container and adapter oids in the row id
	 	if(oid.startsWith("newRowObj")) {
	 		// The pattern is a regex whose final dot matches any one character. For example,
	 		// "newRowObj_CnewRowObj_A" splits to ["", "C", "A"], so index 1 is the container and
	 		// index 2 the adapter.
	 		String idArr[] = oid.split("newRowObj.");
	 		containerOid = idArr[1];
	 		adapterOid = idArr[2];
	 	} else {
   			ContainerAdapterLink link =
		        (ContainerAdapterLink) AdapterClientUtils.getObjectByOid(oid);
			// Access checks are switched off only while the link's container and adapter are read.
			// The previous setting is put back in finally, even if a read throws.
			boolean enforce = SessionServerHelper.manager.setAccessEnforced( false );
	 		try {
		        containerOid = NmOid.newNmOid(link.getContainer().getPersistInfo().getObjectIdentifier()).toString();
		        adapterOid = NmOid.newNmOid(link.getAdapter().getPersistInfo().getObjectIdentifier()).toString();
	 		} finally {
	 			SessionServerHelper.manager.setAccessEnforced( enforce );
	 		}
	 	}
        // When no type was posted for this row, the default reference type for the adapter's type
        // is used.
        if(referenceType == null || referenceType.isEmpty()) {
        	referenceType = AdapterAdminUtils.getDefaultReferenceType(AdapterClientUtils.getAdapterTypeByOid(adapterOid));
        }

        ArrayList<NmObject> list = null;

        Map<?, ?> refObjectMap=AdapterAdminUtils.getReferenceObjects(containerOid,adapterOid,referenceType);
        ArrayList<String> refObjectNameList= (ArrayList<String>) refObjectMap.get("RefObjectDisplayValues");
        
        // With no display values the method returns null rather than an empty list.
        if(refObjectNameList == null || refObjectNameList.isEmpty())
        	return list;
        	
        list = new ArrayList<NmObject>();
        
        for(String refObjectName : refObjectNameList) {
        	// The localized "allOption" entry is compared ignoring case and skipped, so it never
        	// becomes a selectable row.
        	if(AdapterAdminUIUtils.getLocalizedMessage("allOption", SessionHelper.getLocale() ).equalsIgnoreCase(refObjectName))
        		continue;
        	// The display value itself becomes the row's internal name; there is no separate
        	// identifier.
        	NmSimpleOid refObjectOid = new NmSimpleOid();
        	refObjectOid.setInternalName(refObjectName);
        	list.add(NmObject.newNmObject(refObjectOid));
        }

        return list;
    }

    @Override
	public ComponentConfig buildComponentConfig(ComponentParams compparams) throws WTException 
    {
        ComponentConfigFactory f = getComponentConfigFactory();
        TableConfig tc = f.newTableConfig();
        tc.setId("com.lorlevik.swlink.adaptersAdminUI.configureViews");
        tc.setConfigurable(false);
        tc.setLabel("");
        tc.setFindInTableMode(FindInTableMode.DISABLED);
        tc.setSelectable(true);
        ((JcaTableConfig)tc).setShowHeader(false);
      
                
        String oid = (String)compparams.getParameter("oid");
 	 	String referenceType = (String)compparams.getParameter("referenceType$$"+oid+"_hidden");
	 	// Only the adapter is needed here, to read its type for the heading.
	 	String adapterOid = "";
	 	String headerLable = "";
	 	if(oid.startsWith("newRowObj")) {
	 		String idArr[] = oid.split("newRowObj.");	
	 		adapterOid = idArr[2];	 		
	 	} else {
   			ContainerAdapterLink link =
		        (ContainerAdapterLink) AdapterClientUtils.getObjectByOid(oid);
	 		boolean enforce = SessionServerHelper.manager.setAccessEnforced( false );
	 		try {
	 			adapterOid = NmOid.newNmOid(link.getAdapter().getPersistInfo().getObjectIdentifier()).toString();
	 		} finally {
	 			SessionServerHelper.manager.setAccessEnforced( enforce );
	 		}
	 	}
	 	ScmAdapterWrapper adapterWrapper = AdapterAdminUtils.getScmAdapter(adapterOid);
	 	String adapterType = adapterWrapper.getAdapterType();
	 	
	 	Locale locale = SessionHelper.getLocale();
	 	// View, Tag and Branch are checked first, ignoring case. An SIAdapter gets the projects
	 	// heading whenever none of those three matched. If nothing matches, the heading stays
	 	// empty.
	 	if("View".equalsIgnoreCase(referenceType)) {
	 		headerLable = WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "AVAILABLE_VIEWS", null, locale );
	 	} else if("Tag".equalsIgnoreCase(referenceType)) {
	 		headerLable = WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "AVAILABLE_TAGS", null, locale );
	 	} else if("Branch".equalsIgnoreCase(referenceType)) {
	 		headerLable = WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "AVAILABLE_BRANCHES", null, locale );
	 	} else if("Project".equalsIgnoreCase(referenceType) || "SIAdapter".equals(adapterType)) {
	 		headerLable = WTMessage.getLocalizedMessage(RESOURCE_BUNDLE, "AVAILABLE_PROJECTS", null, locale );
	 	}
	 		 	
        // A fixed 300-pixel column, sorted by default, with rows kept at one line height.
        ColumnConfig columnConfig = f.newColumnConfig(COLUMN_NAME, false);
        columnConfig.setLabel(headerLable);
        columnConfig.setWidth(300);
        columnConfig.setExactWidth(true);
        columnConfig.setDefaultSort(true);
        columnConfig.setSortable(true);
        columnConfig.setVariableHeight(false);
        tc.addComponent(columnConfig);
        return tc;
    }
}
