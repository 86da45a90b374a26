/*
 * Processes the create-adapter wizard form. After the default processing, it checks admin access
 * on the session's container and builds an LDAP attribute map from the form fields of the chosen
 * adapter type. It then creates the adapter entry, adds a DTS repository for DTS adapters, and
 * finally creates the persistent ScmAdapter in that container. Any exception marks the form result
 * as failed and attaches the exception. The adapter name is kept in an instance field so that
 * getSuccessMessageBody, called after doOperation on the same instance, can put it into the
 * feedback message.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import com.lorlevik.core.components.beans.ObjectBean;
import com.lorlevik.core.components.forms.DefaultObjectFormProcessor;
import com.lorlevik.core.components.forms.FormProcessingStatus;
import com.lorlevik.core.components.forms.FormResult;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.adaptersAdminUI.LdapAdpaterUtil;
import com.lorlevik.swlink.utils.NmCommandBeanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import wt.access.NotAuthorizedException;
import wt.log4j.LogR;
import wt.util.WTException;
import wt.util.WTMessage;

public class CreateAdapterFormProcessor extends DefaultObjectFormProcessor {

  private static final Logger logger = LogR.getLogger(CreateAdapterFormProcessor.class.getName());
  /**
   * Written at the end of every doOperation call, failed ones included, and read by
   * getSuccessMessageBody. It holds null if processing failed before the name was read.
   */
  private String mSuccessFeedbackMessage = "";

  private static final String ADAPTERADMINUI_RESOURCE = "com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB";

  @Override
  public FormResult doOperation(NmCommandBean cb, List<ObjectBean> objs) throws WTException {
    logger.trace("Executing...");
    // The default processing runs first, and its FormResult is the one later marked as failed or
    // returned unchanged.
    FormResult formResult = super.doOperation(cb, objs);
    String adapterName = null;
    try {
      // Get mandatory fields
      String adapterType = NmCommandBeanUtils.getComboBoxValue(cb, "adapterTypeList");
      
      // The container comes from the session, not the request. A missing attribute or missing
      // admin rights leads to the NotAuthorizedException branch below, and nothing is created.
      String container = (String) cb.getRequest().getSession().getAttribute("containerOid");
      if (container != null && AdapterClientUtils.hasAdminAccessToContainer(container)) {
        // Get optional values
        HashMap<String, String> attributeValueMap = getAttributeValueMap(adapterType, cb);
  
        // Read the adapter name for the selected type and create the adapter
        adapterName = getAdapterName(adapterType, cb);
        // The entry is created before the persistent object, so if createScmAdapter fails the
        // entry already exists and is not removed here. A refused DTS repository removes the entry,
        // and the persistent object is only created once the repository step has passed.
        LdapAdpaterUtil.createAdapter(adapterName, adapterType, attributeValueMap);
        // Create Repository for DTS Adapter
        if (adapterType.equalsIgnoreCase("DTSAdapter")) {
          // The repository name comes from the dtsRepositoryName input field. The type passed is
          // the constant DTSAdapter, whatever case the combo box value used.
          LdapAdpaterUtil.createDtsRepository("DTSAdapter", adapterName, NmCommandBeanUtils.getInputValue(cb, "dtsRepositoryName"));
        }
        ScmAdapterCreationUtils.createScmAdapter(container, adapterName);
      } else {
        formResult.setStatus(FormProcessingStatus.FAILURE);
        formResult.addException(new NotAuthorizedException(null, "wt.access.accessResource",
            "19", null));
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      formResult.setStatus(FormProcessingStatus.FAILURE);
      formResult.addException(e);
    }

    if (logger.isTraceEnabled()) {
      logger.trace("status[" + formResult.getStatus() + "]");
    }
    mSuccessFeedbackMessage = adapterName;
    return formResult;
  }

  /**
   * Builds the success text from the resource bundle, with the name stored by the last doOperation
   * as its only argument.
   */
  public WTMessage getSuccessMessageBody() {
    return new WTMessage(ADAPTERADMINUI_RESOURCE, "CREATE_ADAPTER_SUCESSFUL_FEEDBACK", new Object[] { mSuccessFeedbackMessage });
  }

  /**
   * Maps the adapter type, ignoring case, to the name field of its wizard panel. For example,
   * "DTSAdapter" reads the dtsAdapterName input.
   */
  private String getAdapterName(String adapterType, NmCommandBean cb) throws WTException {
    String adapterKey = null;

    if ("SCMAdapter".equalsIgnoreCase(adapterType)) {
      adapterKey = "ccAdapterName";
    } else if ("SVNAdapter".equalsIgnoreCase(adapterType)) {
      adapterKey = "svnAdapterName";
    } else if ("DTSAdapter".equalsIgnoreCase(adapterType)) {
      adapterKey = "dtsAdapterName";
    } else if ("RMAdapter".equalsIgnoreCase(adapterType)) {
      adapterKey = "rmAdapterName";
    } else if ("SIAdapter".equalsIgnoreCase(adapterType)) {
      adapterKey = "siAdapterName";
    }

    return NmCommandBeanUtils.getInputValue(cb, adapterKey);
  }

  /**
   * Translates form fields into LDAP attributes: the type picks a map from HTML field name to ldif
   * attribute name, and the result is keyed by the ldif name with the posted value. An
   * unrecognised type leaves the mapping empty and yields an empty result, while a null type
   * throws. Example: for SVNAdapter, svnFileFormat is stored under its mapped ldif name even when
   * nothing was chosen, while an empty text input is left out.
   */
  public static HashMap<String, String> getAttributeValueMap(String adapterType, NmCommandBean cb) throws WTException {
    // Mapping between attribute used in HTML and ldif attributes
    HashMap<String, String> adapterAttMap = new HashMap<String, String>();

    if (adapterType.equalsIgnoreCase("SCMAdapter")) {
      adapterAttMap = AdapterAdminUIUtils.getCCLdifPropertyMap();
    } else if (adapterType.equalsIgnoreCase("SVNAdapter")) {
      adapterAttMap = AdapterAdminUIUtils.getSVNLdifPropertyMap();
    } else if (adapterType.equalsIgnoreCase("DTSAdapter")) {
      adapterAttMap = AdapterAdminUIUtils.getDTSLdifPropertyMap();
    } else if (adapterType.equalsIgnoreCase("RMAdapter")) {
      adapterAttMap = AdapterAdminUIUtils.getRMLdifPropertyMap();
    } else if (adapterType.equalsIgnoreCase("SIAdapter")) {
      adapterAttMap = AdapterAdminUIUtils.getSILdifPropertyMap();
    }

    Set<String> keys = adapterAttMap.keySet();

    // Check each attribute from mapping and get the value from cb
    // Combo box values are always put; input values only when not null
    HashMap<String, String> attMap = new HashMap<String, String>();
    for (String key : keys) {
      // These three keys, compared ignoring case, are the combo box fields; every other key is
      // read as a text input.
      if (key.equalsIgnoreCase("ccFileFormat") || key.equalsIgnoreCase("svnFileFormat") 
          || key.equalsIgnoreCase("dtsRepositoryType")) {
        attMap.put(adapterAttMap.get(key), NmCommandBeanUtils.getComboBoxValue(cb, key));
      } else {
        String value = NmCommandBeanUtils.getInputValue(cb, key);
        if (value != null) {
          attMap.put(adapterAttMap.get(key), value);
        }
      }
    }

    return attMap;
  }

}
