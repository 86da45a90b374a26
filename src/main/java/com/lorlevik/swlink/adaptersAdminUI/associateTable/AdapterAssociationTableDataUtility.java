/*
 * Builds the cell values for an adapter association table, where each row is either a stored
 * ContainerAdapterLink or a new-row NmSimpleOid whose string carries a container oid and an
 * adapter oid. getDataValue turns the row into a link wrapper and an adapter wrapper, then
 * branches on the column identifier. The request parameters specificAdapterInfoMode and action
 * decide whether the reference type and reference object cells are editable combo boxes or
 * read-only labels. Editable cells carry hidden fields and element ids that tie them together: the
 * reference type combo's generated script writes its hidden field, shows or hides the reference
 * object combo and the configure-views action by id, and asks the client to reload reference
 * objects.
 */
package com.lorlevik.swlink.adaptersAdminUI.associateTable;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.core.components.rendering.guicomponents.ComboBox;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.HTMLGuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.IconComponent;
import com.lorlevik.core.components.rendering.guicomponents.Label;
import com.lorlevik.core.components.rendering.guicomponents.NmActionGuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.TextDisplayComponent;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.model.NmSimpleOid;
import com.lorlevik.netmarkets.util.misc.NmAction;
import com.lorlevik.netmarkets.util.misc.NmActionServiceHelper;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmConfigSpec;
import com.lorlevik.swlink.scm.client.ContainerAdapterLinkWrapper;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import wt.session.SessionHelper;
import wt.util.WTException;

/**
 * Data utility class to get column values.
 */
public class AdapterAssociationTableDataUtility extends AbstractDataUtility {


    /**
     * According to the column, assign value to the column
     * 
     * @param identifier
     *            the column identifier
     * @param datastore
     *            the row object
     * @param md
     *            ModelContext passed in to provide the current objects.
     * @return
     */
    @SuppressWarnings({"rawtypes"})
    public Object getDataValue(String identifier, Object datastore, ModelContext md) throws WTException {
        // The session locale is used for every localized label and tooltip below.
        Locale locale = SessionHelper.getLocale();
        // Both wrappers stay null unless the row matches one of the two branches below;
        // linkWrapper is read unconditionally afterwards, so callers must pass one of those row
        // kinds.
        ContainerAdapterLinkWrapper linkWrapper = null;
        ScmAdapterWrapper scmAdapter=null;
      //specific adapter Info mode
        if (datastore instanceof ContainerAdapterLink) {
            // A stored link is wrapped, and its adapter is looked up through the adapter oid held
            // on the wrapper.
            linkWrapper = AdapterAdminUtils.getLinkWrapper((ContainerAdapterLink) datastore);
            scmAdapter= AdapterAdminUtils.getScmAdapter(linkWrapper.getAdapterOid());
            // common mode, create an empty link
        } else if (datastore instanceof NmSimpleOid
                && datastore.toString().startsWith("newRowObj")) {
            //newRowObj.<containerOid>newRowObj.<adapterOid>
            String[] ids= datastore.toString().split("newRowObj.");
            // Because the string starts with the separator, split yields an empty first element:
            // "newRowObj.C1newRowObj.A1" gives ["", "C1", "A1"], so ids[1] is the container oid
            // and ids[2] the adapter oid.
            linkWrapper = AdapterAdminUtils.getDummyLink(ids[1],ids[2]);
            scmAdapter= AdapterAdminUtils.getScmAdapter(ids[2]);
        }
        
        String specificInfoMode = md.getNmCommandBean().getRequest().getParameter("specificAdapterInfoMode");
        // Both parameters are compared case-insensitively, and a missing parameter reads as false.
        boolean bIsSpecificMode = "true".equalsIgnoreCase(specificInfoMode);
        String action = md.getNmCommandBean().getRequest().getParameter("action");
        boolean isInfoPageTable = "infoPage".equalsIgnoreCase(action);
        // Cells are editable only in specific mode outside the info page; for example
        // specificAdapterInfoMode=true with action=infoPage renders labels.
        boolean isEditMode = !isInfoPageTable && bIsSpecificMode;
        String objectId = linkWrapper.getOid().toString();
        // For new rows the id is rebuilt from the row's own string rather than taken from the
        // dummy link.
        if (datastore instanceof NmSimpleOid)
            objectId = NmOid.newNmOid(datastore.toString()).toString();
        // With identifier "referenceType" and object id X this gives "referenceType$$X" and a
        // hidden field "referenceType$$X_hidden".
        String refObjId = identifier + "$$" + objectId;
        String hiddenFieldId = refObjId + "_hidden";
        // This is the same string the referenceObject column builds as its own element id, which
        // lets the reference type script locate that column's combo in the same row.
        String refObjects = "referenceObject$$" + objectId;
        String configViewAction = "configViewAction_" + objectId;
        // Reference Type
        if (identifier.equalsIgnoreCase("referenceType")) {
            // The choices depend on the adapter type; an unrecognised type yields an empty list.
            ArrayList<String> refTypeValues = getReferenceTypes(linkWrapper.getAdapterType());
            // The display list is used by index alongside the value list, so the two must stay
            // parallel.
            ArrayList<String> refTypeDisplay = AdapterAdminUIUtils.getLocalizedMessage(refTypeValues, locale);
            ArrayList<String> selectedValues = new ArrayList<String>();
            String refType = AdapterAdminUtils.getReferenceType(linkWrapper);
            if( refType != null && !refType.isEmpty())
            	selectedValues.add(refType);
            // A Project reference type makes the cell read-only even in edit mode.
            isEditMode = isEditMode && !"Project".equalsIgnoreCase(refType);
            HTMLGuiComponent guiComponent = null;
            //In info page or ref type is Project
            if (!isEditMode) {
                String value = "";
                if (selectedValues != null && !selectedValues.isEmpty()){
                    // The stored type must be one of this adapter's types, because its index in
                    // the value list selects the display text.
                    value = refTypeDisplay.get(refTypeValues.indexOf(selectedValues.get(0)));
                }
                    
                guiComponent = new Label(value);
            } else {
                // The combo's element id is refObjId, and the onChange script receives the other
                // elements' ids.
                guiComponent = new ComboBox(refTypeValues, refTypeDisplay, selectedValues);
                guiComponent.setId(refObjId);
                guiComponent.setTooltip(AdapterAdminUIUtils.getLocalizedMessage("referenceType", locale));
                // add onChange action,set hidden value and update refObjects element
                guiComponent.addJsAction("onChange",
                        getRefTypeOnChangeAction( linkWrapper.getContextOid(),linkWrapper.getAdapterOid(),refObjects,configViewAction, hiddenFieldId));
            }
			// The hidden field holds the raw type value, or an empty string when none is stored;
			// the onChange script overwrites it with each new selection.
			String value = (selectedValues == null || selectedValues.isEmpty()) ? "" : selectedValues.get(0);                
            guiComponent.addHiddenField(hiddenFieldId, value);
            GUIComponentArray gca = new GUIComponentArray();
            gca.addGUIComponent(guiComponent);
            return gca;
        }
        // reference objects
        else if (identifier.equalsIgnoreCase("referenceObject")) {
            GUIComponentArray gca = new GUIComponentArray();
            // When the link stores no reference type, the adapter type's default is used.
            String refType = AdapterAdminUtils.getReferenceType(linkWrapper);
            if(refType == null || refType.isEmpty())
            	refType = AdapterAdminUtils.getDefaultReferenceType(linkWrapper.getAdapterType());
            
            ArrayList<String> refObjectValues = null;
            // Values cached on the link are keyed by reference type.
            if( linkWrapper.getReferenceMap() != null && !linkWrapper.getReferenceMap().isEmpty())
            	refObjectValues = (ArrayList<String>) linkWrapper.getReferenceMap().get(refType);
            ArrayList<String> refObjectDisplay = null;
            // "allOption" and "Trunk" have no reference objects to choose from
            if(!("allOption".equals(refType) || "Trunk".equals(refType))){
                if (bIsSpecificMode){
                    // Reference objects are fetched only in specific mode and only when the link
                    // holds none for this type; otherwise a display list is built below.
                    if(refObjectValues ==null || refObjectValues.isEmpty()){
                        //get reference objects
                        Map<String, ArrayList<String>> refObjectsMap = getReferenceObjects(linkWrapper.getContextOid(), linkWrapper.getAdapterOid(), refType);
                        refObjectValues = refObjectsMap.get("RefObjectInternalValues");
                        refObjectDisplay = refObjectsMap.get("RefObjectDisplayValues");
                    }
                }
                if (refObjectValues != null && !refObjectValues.isEmpty()) {
                    // For ConfigSpec, display names come from resolving each oid, replacing any
                    // display list returned by the lookup; an unresolvable oid shows as an empty
                    // string.
                    if("ConfigSpec".equalsIgnoreCase(refType)){
                        refObjectDisplay = new ArrayList<String>();
                        for(String oid : refObjectValues){
                            ScmConfigSpec configSpec = (ScmConfigSpec) AdapterClientUtils.getObjectByOid(oid);
                            refObjectDisplay.add(configSpec==null?"":configSpec.getName());
                        }
                    }else{
                        // For other types the display list starts as a copy of the values, and the
                        // allOption entry is swapped for its localized label at the same index so
                        // the lists stay parallel.
                        refObjectDisplay = (ArrayList<String>) refObjectValues.clone();
                        // add localized statement to allOption
                        if (refObjectDisplay != null && refObjectDisplay.contains("allOption")) {
                            String allOptionLabel = AdapterAdminUIUtils.getLocalizedMessage(
                                    "allOption", locale);
                            int index = refObjectDisplay.indexOf("allOption");
                            refObjectDisplay.remove(index);
                            refObjectDisplay.add(index, allOptionLabel);
                        }
                    }
                                        
                }
            }else{
            	// An SCMAdapter with allOption clears the values, which leads to an empty combo
            	// below.
            	if("allOption".equals(refType) && "SCMAdapter".equals(linkWrapper.getAdapterType()))
                {
                    refObjectValues=null;
                }
            }
            // Empty lists replace null or empty ones so the combo and the hidden field below
            // always receive two non-null lists.
            if (refObjectValues == null || refObjectValues.isEmpty()) {
            	refObjectValues=new ArrayList<>();
            	refObjectDisplay=new ArrayList<>();
            }
            ArrayList<String> selectedValues = new ArrayList<>();
            // The first value is preselected, and this happens before the sort call, so it is the
            // first stored value, not necessarily the first one shown.
            if ( refObjectValues != null && !refObjectValues.isEmpty()) {
            	selectedValues.add(refObjectValues.get(0));
            }
            // Values and display texts are passed together so any reordering keeps their pairing.
            AdapterAdminUIUtils.sortComboValues(refObjectValues,refObjectDisplay);
            HTMLGuiComponent guiComponent = null;
            if (!isEditMode) {
                String value = "";
                if (refObjectValues != null && !refObjectValues.isEmpty())
                    value = refObjectDisplay.get(refObjectValues.indexOf(selectedValues.get(0)));
                guiComponent = new Label(value);
            } else {
                guiComponent = new ComboBox(refObjectValues, refObjectDisplay, selectedValues);
                guiComponent.setId(refObjId);
                guiComponent.setTooltip(AdapterAdminUIUtils.getLocalizedMessage("referenceObject", locale));
                // The combo starts hidden for allOption and Trunk, the same types the onChange
                // script hides it for.
                if ("allOption".equals(refType)
                        || "Trunk".equals(refType))
                    guiComponent.addStyleClass( "visibility: hidden");
            }
            // add hidden field
            String reValues = (refObjectValues == null) ? "" : refObjectValues.toString();
            guiComponent.addHiddenField(hiddenFieldId, reValues);
            gca.addGUIComponent(guiComponent);

            // The configure-views action is omitted on the info page and for DTSAdapter.
            if (!isInfoPageTable && !"DTSAdapter".equalsIgnoreCase(linkWrapper.getAdapterType())) {
                // Add action
                NmAction configViewsAction = NmActionServiceHelper.service.getAction("AdaptersAdmin",
                        "configureViews");
                configViewsAction.setIdName(configViewAction);
                // The action is hidden for allOption on a non-SCM adapter, for a stored Trunk
                // type, or for an SVN adapter whose client is missing; the Trunk check reads the
                // stored reference type, not the defaulted refType.
                if (("allOption".equals(refType) && !"SCMAdapter".equals(linkWrapper.getAdapterType()))
                        || "Trunk".equalsIgnoreCase(AdapterAdminUtils.getReferenceType(linkWrapper))
                        || ("SVNAdapter".equalsIgnoreCase(linkWrapper.getAdapterType()) && !AdapterClientUtils
                                .isSVNClientInstalled(scmAdapter.getName()))) {
                    configViewsAction.setStyleClass("visibility: hidden");
                }
                // SCMAdapter with allOption gets the config-spec tooltip, and every other case
                // gets the general one.
                if("allOption".equals(refType) && "SCMAdapter".equals(linkWrapper.getAdapterType()))
                    configViewsAction.setToolTip(AdapterAdminUIUtils.getLocalizedMessage(
                            "AdaptersAdmin.configureViews.configSpec.tooltip", locale));
                else
                    configViewsAction.setToolTip(AdapterAdminUIUtils.getLocalizedMessage(
                            "AdaptersAdmin.configureViews.tooltip", locale));
                NmActionGuiComponent configViewsImage = new NmActionGuiComponent(configViewsAction);
                gca.addGUIComponent(configViewsImage);
            }
            // In edit mode a DTSAdapter shows a warning icon when its mapping file is null, empty,
            // or the text "null" after trimming in any letter case.
            if(isEditMode)
            {
            	//check Mapping File
            	if("DTSAdapter".equalsIgnoreCase(linkWrapper.getAdapterType()))
            	{
            		if(scmAdapter.getMappingFile()!=null && !scmAdapter.getMappingFile().isEmpty() &&  scmAdapter.getMappingFile().trim().equalsIgnoreCase("null")==false)
            		{
            			
            		}else
            		{
	            		IconComponent warn = IconComponent.getIconComponent("netmarkets/images/failure_fixable_16x16.gif",AdapterAdminUIUtils.getLocalizedMessage("DTS_MAPPING_NOT_EXISTS", locale));	
	            		warn.addStyleClass("x-ftree2-text");
	            		gca.addGUIComponent(warn);
            		}
            	}
            }
            
            return gca;
        } // adapter name
        else if (identifier.equalsIgnoreCase("adapterName")) {
            GUIComponentArray gca = new GUIComponentArray();
            // The adapter name is set after construction, and a missing SVN client adds a warning
            // icon next to it.
            TextDisplayComponent adapterNameComponent = new TextDisplayComponent("");
            adapterNameComponent.setValue(linkWrapper.getAdapterName());
            gca.addGUIComponent(adapterNameComponent);
            // missing SVN Adapter client
            if ("SVNAdapter".equalsIgnoreCase(linkWrapper.getAdapterType())
                    && !AdapterClientUtils.isSVNClientInstalled(scmAdapter.getName())) {
                String svnWarning = AdapterAdminUIUtils.getLocalizedMessage("MISSING_SVN_CLIENT_ERROR", locale);
                gca.addGUIComponent(IconComponent.getIconComponent("netmarkets/images/failure_fixable_16x16.gif", svnWarning));
            }
            return gca;
        }
        // Adapter Type
        else if (identifier.equalsIgnoreCase("adapterType")) {

            // The adapter type is returned as a localized plain string rather than a component.
            return AdapterAdminUIUtils.getLocalizedMessage(linkWrapper.getAdapterType(), locale);
        }
        // context
        else if (identifier.equalsIgnoreCase("adapterContext")) {
            // The label carries the context oid in a hidden field keyed by column and row id.
            Label contextLabel = new Label(linkWrapper.getContextName());
            contextLabel.addHiddenField(hiddenFieldId, linkWrapper.getContextOid());            
            return contextLabel;
        }
        // context type
        else if (identifier.equalsIgnoreCase("adapterContextType")) {
            return linkWrapper.getContextType();
        }
        // actions
        else if (identifier.equalsIgnoreCase("adapterDefinition.actions")) {
            // In specific mode the action only removes the row from the client table; otherwise
            // the removal is wrapped in a confirm dialog.
            String actionKey = bIsSpecificMode ? "removeRowAssociation"
                    : "deleteRowAssociation";
            NmAction removeRow = NmActionServiceHelper.service.getAction("AdaptersAdmin",
                    actionKey);
            String onclick = "var oids=new Array(); oids[0]='" + objectId + "'; rowHandler.removeRows( oids,'"
                    + "com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation" + "', true );";
            if (!bIsSpecificMode) {
                // On OK the row is removed and the persistent object is deleted by id; on Cancel
                // the table's selection is cleared.
                onclick = "var onOk = function() { " + onclick + "PTC.AdaptersAdmin.AdapterAdminUtils.deletePersistentObject( '"
                        + objectId + "' ); };"
                        + "var onCancel = function() { tableUtils.getTable( '"
                        + "com.lorlevik.swlink.adaptersAdminUI.AdapterAssociation"
                        + "' ).getSelectionModel().clearSelections(); };"
                        + "PTC.AdaptersAdmin.AdapterAdminUtils.showConfirm( '"
                        + "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.DELETE_ADAPTER_LINK"
                        + "', '', onOk, false, onCancel );";
            }
            removeRow.setOnClick(onclick);
            GUIComponentArray gca = new GUIComponentArray();
            gca.addGUIComponent(new NmActionGuiComponent(removeRow));
            return gca;
        }
        // Unrecognised column identifiers yield null.
        return null;
    }
    /**
     * get reference objects By extension
     * @param contextOid
     * @param adapterOid
     * @param referenceType
     * @return
     */
    private  Map<String, ArrayList<String>> getReferenceObjects (String contextOid,String adapterOid, String referenceType)
    {
        // The map starts empty and is replaced by the lookup result, so a thrown exception returns
        // an empty map and the caller's get calls return null.
        Map<String, ArrayList<String>> map=new HashMap<String, ArrayList<String>>();
        try {
                map = AdapterAdminUtils.getReferenceObjects( contextOid,adapterOid, referenceType);
        } catch (WTException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
        
    }
    
    /**
     * get reference type
     * @param adapterType
     * @return
     */
    private ArrayList<String> getReferenceTypes(String adapterType) {
        // The list order sets the combo's option order; SCM and SVN types list allOption first.
        ArrayList<String> values = new ArrayList<>();
        if ("SCMAdapter".equalsIgnoreCase(adapterType)) {
            values.add("allOption");
            values.add("View");
            values.add("ConfigSpec");
        } else if ("SVNAdapter".equalsIgnoreCase(adapterType)) {
            values.add("allOption");
            values.add("Trunk");
            values.add("Branch");
            values.add("Tag");
        } else if ("DTSAdapter".equalsIgnoreCase(adapterType))
            values.add("Project");
        else if ("SIAdapter".equalsIgnoreCase(adapterType) )
            values.add("Project");
        else if ("RMAdapter".equalsIgnoreCase(adapterType) )
        	   values.add("Project");
        
        return values;
    }

    /**
     * On change action for reference type select
     * 
     * @param referenceObjectIdID
     * @return
     */
    private String getRefTypeOnChangeAction( String contextOid,String adapterOid,String referenceObjectIdID, String configViewActionID, String hiddenFieldId) {
        // get action handler
        String configAction = "Ext.get('" + configViewActionID
                + "')";
        String refObjectAction = "Ext.get('" + referenceObjectIdID
                + "')";
        String adapterTypeAction = "Ext.get('page.adapterType')";
        
        // The selection is copied into the hidden field before anything else, so it is updated
        // even when the elements below are missing.
        String onChange = "getElementByName('"+hiddenFieldId+"').value=this.value;";
        // Visibility changes run only when both the configure-views action and the reference
        // object combo exist on the page.
        onChange += "if("+configAction+"!=null&&"+refObjectAction+"!=null){";
        //Action's Visibility
        onChange += "  var shouldEnableAction=!('";
        onChange += "Trunk";
        onChange += "'==this.value||('";
        onChange += "allOption";
        onChange += "'==this.value&&'";
        onChange += "SCMAdapter'!=" + adapterTypeAction + ".getValue()));";
        //refObject's Visibility
        onChange += "  var shouldEnableRefObject=!('";
        onChange += "Trunk";
        onChange += "'==this.value||'";
        onChange += "allOption'==this.value);";
        //Set Visibility
        onChange += configAction + ".setVisible(shouldEnableAction,true);";
        onChange += refObjectAction + ".setVisible(shouldEnableRefObject,true);";
        //Set Action's Element Style
        onChange += "  if(shouldEnableAction){";
        onChange += configAction + ".dom.style.display='inline';";
        onChange += "  }";
        onChange += "  if(shouldEnableRefObject){";
        onChange += refObjectAction + ".dom.style.display='inline';";
        onChange += "  }";
        
        onChange += "}";
        // call updateRefObjects;
        onChange += "PTC.AdaptersAdmin.AdapterAdminUtils.updateRefObjects(";
        onChange += "  '" + contextOid + "',";
        onChange += "  '" + adapterOid + "',";
        onChange += "  this,";
        onChange += "  '" + referenceObjectIdID + "'";
        onChange += ");";

        return onChange;
    }
}
