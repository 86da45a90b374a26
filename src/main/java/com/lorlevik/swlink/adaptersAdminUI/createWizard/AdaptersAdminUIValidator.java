/*
 * Decides, for each attribute panel of the adapter wizard, whether it is shown or hidden based on
 * the chosen adapter type. performLimitedPreValidation finds the type once, then passes the same
 * result set through five helpers, one per adapter type. Each helper adds a result only if the
 * component being validated is in that type's attribute list. The type comes from the first entry
 * of the adapterTypeList combo box when present, otherwise from the adapter object in the
 * validation context. A component in the selected type's list is ENABLED, and one in any other
 * type's list is HIDDEN.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import com.lorlevik.core.components.validators.AttributesAndContentValidator;
import com.lorlevik.core.ui.validation.UIValidationCriteria;
import com.lorlevik.core.ui.validation.UIValidationKey;
import com.lorlevik.core.ui.validation.UIValidationResult;
import com.lorlevik.core.ui.validation.UIValidationResultSet;
import com.lorlevik.core.ui.validation.UIValidationStatus;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.scm.ScmAdapter;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;

import java.util.List;
import java.util.Locale;

import wt.fc.WTReference;
import wt.util.WTException;
import wt.util.WTRuntimeException;

public class AdaptersAdminUIValidator extends AttributesAndContentValidator {

  /**
   * Returns one result per attribute list that contains the component ID, so a component in no
   * list gets an empty set. The type comparisons ignore case, and a null type matches none, so
   * every listed component is then HIDDEN. Example: with type "svnadapter", a component in the SVN
   * list is ENABLED while one in the CC list is HIDDEN.
   */
  @SuppressWarnings("deprecation")
  public UIValidationResultSet performLimitedPreValidation(UIValidationKey parent, UIValidationCriteria criteria,
      Locale locale) throws WTException {

    UIValidationResultSet results = UIValidationResultSet.newInstance();
    String adapterType = getAdapterType(criteria);

    results = enableCCAttributePanel(results, parent, "SCMAdapter".equalsIgnoreCase(adapterType));
    results = enableSVNAttributePanel(results, parent, "SVNAdapter".equalsIgnoreCase(adapterType));
    results = enableDTSAttributePanel(results, parent, "DTSAdapter".equalsIgnoreCase(adapterType));
    results = enableRMAttributePanel(results, parent, "RMAdapter".equalsIgnoreCase(adapterType));
    results = enableSIAttributePanel(results, parent, "SIAdapter".equalsIgnoreCase(adapterType));

    return results;
  }

  @SuppressWarnings("unchecked")
  private String getAdapterType(UIValidationCriteria criteria) {
    String adapterType = null;
    // This is the same combo box key that the create form processor reads. When the wizard has
    // posted a value, its first entry wins over the context object.
    List<String> comboBoxTypes = (List<String>) criteria.getComboBox().get("adapterTypeList");
    if (comboBoxTypes != null && comboBoxTypes.size() > 0) {
      adapterType = comboBoxTypes.get(0);
    } else {
      // Fallback when no combo box value exists: the type is read from the wrapper of the context
      // ScmAdapter. With no context object, or if either exception below is thrown, the method
      // returns null.
      try {
        WTReference ref = criteria.getContextObject();
        if (ref != null) {
          ScmAdapterWrapper adapterWrapper = AdapterAdminUtils.getScmAdapter((ScmAdapter) ref.getObject());
          adapterType = adapterWrapper.getAdapterType();
        }
      } catch (WTRuntimeException e) {
        e.printStackTrace();
      } catch (WTException e) {
        e.printStackTrace();
      }
    }
    return adapterType;
  }

  private UIValidationResultSet enableCCAttributePanel(UIValidationResultSet results, UIValidationKey parent,
      boolean isSCMAdapter) {

    // Every helper follows this pattern. The results object passed in is mutated and returned, so
    // the caller's reassignments keep passing one set along.
    UIValidationStatus status = isSCMAdapter ? UIValidationStatus.ENABLED : UIValidationStatus.HIDDEN;

    List<String> ccAttributesList = AdapterAdminUIUtils.getCCAttributeList();

    if (ccAttributesList.contains(parent.getComponentID())) {
      results.addResult(UIValidationResult.newInstance(parent, status));
    }

    return results;
  }

  private UIValidationResultSet enableSVNAttributePanel(UIValidationResultSet results, UIValidationKey parent,
      boolean isSVNAdapter) {

    UIValidationStatus status = isSVNAdapter ? UIValidationStatus.ENABLED : UIValidationStatus.HIDDEN;
    List<String> svnAttributesList = AdapterAdminUIUtils.getSVNAttributeList();

    if (svnAttributesList.contains(parent.getComponentID())) {
      results.addResult(UIValidationResult.newInstance(parent, status));
    }

    return results;
  }

  private UIValidationResultSet enableDTSAttributePanel(UIValidationResultSet results, UIValidationKey parent,
      boolean isDTSAdapter) {

    UIValidationStatus status = isDTSAdapter ? UIValidationStatus.ENABLED : UIValidationStatus.HIDDEN;
    List<String> dtsAttributesList = AdapterAdminUIUtils.getDTSAttributeList();
    if (dtsAttributesList.contains(parent.getComponentID())) {
      results.addResult(UIValidationResult.newInstance(parent, status));
    }

    return results;
  }

  private UIValidationResultSet enableRMAttributePanel(UIValidationResultSet results, UIValidationKey parent,
      boolean isRMAdapter) {

    UIValidationStatus status = isRMAdapter ? UIValidationStatus.ENABLED : UIValidationStatus.HIDDEN;
    List<String> rmAttributesList = AdapterAdminUIUtils.getRMAttributeList();

    if (rmAttributesList.contains(parent.getComponentID())) {
      results.addResult(UIValidationResult.newInstance(parent, status));
    }

    return results;
  }

  private UIValidationResultSet enableSIAttributePanel(UIValidationResultSet results, UIValidationKey parent,
      boolean isSIAdapter) {

    UIValidationStatus status = isSIAdapter ? UIValidationStatus.ENABLED : UIValidationStatus.HIDDEN;
    List<String> siAttributesList = AdapterAdminUIUtils.getSIAttributeList();

    if (siAttributesList.contains(parent.getComponentID())) {
      results.addResult(UIValidationResult.newInstance(parent, status));
    }

    return results;
  }
}
