/*
 * Produces the widget for each adapter attribute in the wizard panel. In VIEW and EDIT modes, the
 * adapter named by the request's "oid" is loaded, and getAttributeValueMap flattens it into
 * name-to-value pairs. Each key carries a prefix for the adapter type: cc, dts, svn, rm or si.
 * VIEW shows those values as labels. CREATE and EDIT build combo boxes, password boxes or text
 * boxes, and EDIT then fills in the stored value. isMandatory and isReadOnly set the required and
 * read-only flags from fixed name lists.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.AbstractDataUtility;
import com.lorlevik.core.components.rendering.guicomponents.ComboBox;
import com.lorlevik.core.components.rendering.guicomponents.HTMLGuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.Label;
import com.lorlevik.core.components.rendering.guicomponents.TextBox;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import wt.session.SessionHelper;
import wt.util.InstalledProperties;
import wt.util.WTException;

/**
 * The Class AdapterAttributesDataUtility is a data utility for adapter attribute panel.
 */
public class AdapterAttributesDataUtility extends AbstractDataUtility
{
	@Override
	public Object getDataValue(String attributeName, Object object, ModelContext modelContext) throws WTException 
	{
		Label attributeLable = new Label(attributeName);
		HTMLGuiComponent htmlGuiComponent = null;
		Map<String, String> mapAttributeNameValue = null;
		ComponentMode mode = modelContext.getDescriptorMode();
		// Read-only applies only in EDIT, so the adapter-name fields stay editable in CREATE. For
		// example, "ccAdapterName" is read-only in EDIT but not in CREATE.
		boolean readOnly = isReadOnly(attributeName) && ComponentMode.EDIT.equals(mode);
		boolean mandatory = isMandatory(attributeName);
		
		// The map is filled only in EDIT and VIEW and stays null in CREATE. The default branch
		// below reads it only when readOnly is true, which requires EDIT.
		if (ComponentMode.EDIT.equals(mode) || ComponentMode.VIEW.equals(mode))
		{
			NmCommandBean nmCommandBean = modelContext.getNmCommandBean();
			String oid = nmCommandBean.getTextParameter("oid");
			ScmAdapterWrapper wrapper = AdapterAdminUtils.getScmAdapter(oid);
			mapAttributeNameValue = getAttributeValueMap(wrapper);
		}
		if (ComponentMode.VIEW.equals(mode))
		{
			// An attribute not set for this adapter's type yields null, which is shown as an empty
			// label.
			String value = mapAttributeNameValue.get(attributeName);
			// These three attributes hold internal values such as "zip", so they are shown through
			// their localized text.
			if (attributeName.matches("ccFileFormat|svnFileFormat|dtsRepositoryType"))
			{
				value = AdapterAdminUIUtils.getLocalizedMessage(value, SessionHelper.getLocale());
			}
			value = value == null ? "" : value;
			// a stored password is shown masked, never as its text
			if (attributeName.endsWith("Password") && !value.isEmpty())
			{
				// The mask is always eight asterisks, whatever the stored length; an empty
				// password stays empty.
				value = "********";
			}
			htmlGuiComponent = new Label(value);
		}
		else
		{
			// The switch matches case-sensitively, unlike the equalsIgnoreCase checks in the
			// helper methods.
			switch (attributeName) 
			{
				case "ccFileFormat":
				case "svnFileFormat":
				case "dtsRepositoryType":
				{
					htmlGuiComponent = createComboBox(readOnly, attributeName);
					break;
				}
				case "svnPassword":
				case "dtsPassword":
				case "rmPassword":
				case "siPassword":
				{
					htmlGuiComponent = createPasswordBox(readOnly, mandatory);
					break;
				}
				default:
				{
					// A read-only field shows its stored value as a plain Label. setAttributeValue
					// later leaves a Label unchanged.
					htmlGuiComponent = readOnly ? new Label(mapAttributeNameValue.get(attributeName)) :
					createTextBox(readOnly, mandatory);
					break;
				}
			}
			// Password attributes receive null, so the edit box starts empty instead of holding
			// the stored password.
			if (ComponentMode.EDIT.equals(mode))
			{
				// the stored password is not written into the page
				htmlGuiComponent = setAttributeValue(htmlGuiComponent,
						attributeName.endsWith("Password") ? null : mapAttributeNameValue.get(attributeName));
			}
		}
		// Name and id both equal the attribute name, so the submitted form field is keyed by it.
		htmlGuiComponent.setName(attributeName);
		htmlGuiComponent.setId(attributeName);
		return htmlGuiComponent;
	}
	/**
	 * A ComboBox gets the value as its selected entry and a TextBox gets it as its text; any other
	 * component, such as a Label, is returned unchanged.
	 */
	private HTMLGuiComponent setAttributeValue(HTMLGuiComponent htmlGuiComponent,String attributeValue){
		if(htmlGuiComponent instanceof ComboBox){
		((ComboBox)htmlGuiComponent).setSelected(attributeValue);
		}else if(htmlGuiComponent instanceof TextBox){
		((TextBox)htmlGuiComponent).setValue(attributeValue);
		}
		return htmlGuiComponent;
	}

	/**
	 * Creates the text box.
	 * @param readOnly the read only
	 * @param required the required
	 * @return the text box
	 */
	private TextBox createTextBox(boolean readOnly, boolean required)
	{
		TextBox textBox = new TextBox();
		textBox.setWidth(26);
		textBox.setRequired(required);
		textBox.setReadOnly(readOnly);
		return textBox;
	}

	/**
	 * Creates the password box.
	 * @param readOnly the read only
	 * @param required the required
	 * @return the text box
	 */
	private TextBox createPasswordBox(boolean readOnly, boolean required)
	{
		TextBox passwordBox = createTextBox(readOnly, required);
		passwordBox.setInputType("password");
		return passwordBox;
	}

	/**
	 * Creates the combo box.
	 * @param readOnly the read only
	 * @param attributeName the attribute name
	 * @return the combo box
	 */
	private ComboBox createComboBox(boolean readOnly, String attributeName) throws WTException
	{
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> internalValues = new ArrayList<String>();
		Locale locale =  SessionHelper.getLocale();
		
		// Internal values and display values are added in the same order, so position i of each
		// list describes the same option.
		if(attributeName.equalsIgnoreCase("ccFileFormat") || attributeName.equalsIgnoreCase("svnFileFormat")) {
			internalValues.add("zip");
			internalValues.add("jar");
			values.add(AdapterAdminUIUtils.getLocalizedMessage("zip", locale));
			values.add(AdapterAdminUIUtils.getLocalizedMessage("jar", locale));
		} else if(attributeName.equalsIgnoreCase("dtsRepositoryType")) {
			// Each repository type is offered only when its property or install flag is present;
			// if none are, the combo has no options.
			if(AdapterAdminUtils.isPropertyPresent("bugzilla.enable")) {
				internalValues.add("bugzilla");
				values.add(AdapterAdminUIUtils.getLocalizedMessage("bugzilla", locale));
			}
			if(AdapterAdminUtils.isPropertyPresent("jira.enable")) {
				internalValues.add("jira");
				values.add(AdapterAdminUIUtils.getLocalizedMessage("jira", locale));
			}
			if(InstalledProperties.isInstalled("Windchill.SoftwareLink.Installed")) {
				internalValues.add("integrity defects");
				values.add(AdapterAdminUIUtils.getLocalizedMessage("integrity defects", locale));
			}
		}
		ComboBox comboBox = new ComboBox();
		comboBox.setValues(values);
		comboBox.setInternalValues(internalValues);
		// Always required. None of the three combo attributes is in the read-only list, so as the
		// code stands the box is always editable.
		comboBox.setRequired(true);
		comboBox.setEditable(!readOnly);
		return comboBox;
	}

	/**
	 * Checks if is mandatory.
	 * @param attributeName the attribute name
	 * @return true, if is mandatory
	 */
	private boolean isMandatory(final String attributeName)
	{
		// Every attribute is mandatory unless it is one of these display names or SVN connection
		// fields, matched ignoring case.
		boolean isMandatory = true;
		if ("ccDisplayName".equalsIgnoreCase(attributeName)
			|| "svnDisplayName".equalsIgnoreCase(attributeName)
			|| "svnViewHost".equalsIgnoreCase(attributeName)
			|| "svnPortNumber".equalsIgnoreCase(attributeName)
			|| "svnUserName".equalsIgnoreCase(attributeName)
			|| "svnPassword".equalsIgnoreCase(attributeName)	
			|| "dtsDisplayName".equalsIgnoreCase(attributeName)
			|| "rmDisplayName".equalsIgnoreCase(attributeName)
			|| "siDisplayName".equalsIgnoreCase(attributeName))	
		{
			isMandatory = false;
		}
		return isMandatory;
	}

	/**
	 * Checks if is read only.
	 * @param attributeName the attribute name
	 * @return true, if is read only
	 */
	private boolean isReadOnly(final String attributeName)
	{
		// Only the adapter-name fields and the DTS repository name are locked, and only in EDIT
		// mode (see getDataValue).
		boolean isReadOnly = false;
		if ("dtsAdapterName".equalsIgnoreCase(attributeName)
			|| "svnAdapterName".equalsIgnoreCase(attributeName)
			|| "ccAdapterName".equalsIgnoreCase(attributeName)
			|| "dtsRepositoryName".equalsIgnoreCase(attributeName)	
			|| "rmAdapterName".equalsIgnoreCase(attributeName)
			|| "siAdapterName".equalsIgnoreCase(attributeName))
		{
			isReadOnly = true;
		}
		return isReadOnly;
	}

	/**
	 * Gets the attribute value map.
	 * @param wrapper the wrapper
	 * @return the attribute value map
	 * @throws WTException the exception
	 */
	public static Map<String, String> getAttributeValueMap(ScmAdapterWrapper wrapper) throws WTException 
	{
		// The adapter type is matched ignoring case. An unknown type leaves the map empty, so
		// every lookup returns null. Display names come from getRegistryServer, and stored
		// passwords are included here; the caller masks or omits them.
		Map<String, String> mapAttributeNameValue = new HashMap<String, String>();
		
		if ("SCMAdapter".equalsIgnoreCase(wrapper.getAdapterType())) 
		{
			mapAttributeNameValue.put("ccAdapterName", wrapper.getName());
			mapAttributeNameValue.put("ccDisplayName", wrapper.getRegistryServer());
			mapAttributeNameValue.put("ccViewHost", wrapper.getViewHost());
			mapAttributeNameValue.put("ccPortNumber", wrapper.getPortNumber());
			mapAttributeNameValue.put("ccViewBasePath", wrapper.getViewBase());
			mapAttributeNameValue.put("ccViewStorePath", wrapper.getViewStore());
			mapAttributeNameValue.put("ccViewPoolSize", wrapper.getPoolSize());
			mapAttributeNameValue.put("ccFileFormat", wrapper.getFileFormat());
			mapAttributeNameValue.put("ccTempFileDirectory", wrapper.getTempFileDir());
		} 
		else if ("DTSAdapter".equalsIgnoreCase(wrapper.getAdapterType())) 
		{
			mapAttributeNameValue.put("dtsAdapterName", wrapper.getName());
			mapAttributeNameValue.put("dtsDisplayName",	wrapper.getRegistryServer());
			mapAttributeNameValue.put("dtsRepositoryURL", wrapper.getRepositoryURL());
			mapAttributeNameValue.put("dtsRepositoryName", wrapper.getRepositoryName());
			mapAttributeNameValue.put("dtsUserName", wrapper.getUsername());
			mapAttributeNameValue.put("dtsPassword", wrapper.getPassword());
			mapAttributeNameValue.put("dtsRepositoryType", wrapper.getRepositoryType());
		} 
		else if ("SVNAdapter".equalsIgnoreCase(wrapper.getAdapterType())) 
		{
			mapAttributeNameValue.put("svnAdapterName",	wrapper.getName());
			mapAttributeNameValue.put("svnDisplayName", wrapper.getRegistryServer());
			mapAttributeNameValue.put("svnViewHost", wrapper.getViewHost());
			mapAttributeNameValue.put("svnPortNumber", wrapper.getPortNumber());
			mapAttributeNameValue.put("svnRepositoryURL", wrapper.getRepositoryURL());
			mapAttributeNameValue.put("svnUserName", wrapper.getUsername());
			mapAttributeNameValue.put("svnPassword", wrapper.getPassword());
			mapAttributeNameValue.put("svnTempFileDirectory", wrapper.getTempFileDir());
			mapAttributeNameValue.put("svnFileFormat", wrapper.getFileFormat());
		}
		else if ("RMAdapter".equalsIgnoreCase(wrapper.getAdapterType())) 
		{
			mapAttributeNameValue.put("rmAdapterName",	wrapper.getName());
			mapAttributeNameValue.put("rmDisplayName", wrapper.getRegistryServer());
			mapAttributeNameValue.put("rmWSDLPath",	wrapper.getWsdlUrl());
			mapAttributeNameValue.put("rmGenericWSDLPath", wrapper.getGenericWsdlUrl());
			mapAttributeNameValue.put("rmUserName", wrapper.getUsername());
			mapAttributeNameValue.put("rmPassword", wrapper.getPassword());
		}
		else if ("SIAdapter".equalsIgnoreCase(wrapper.getAdapterType())) 
		{
			mapAttributeNameValue.put("siAdapterName",	wrapper.getName());
			mapAttributeNameValue.put("siDisplayName", wrapper.getRegistryServer());
			mapAttributeNameValue.put("siWSDLPath",	wrapper.getWsdlUrl());
			mapAttributeNameValue.put("siGenericWSDLPath", wrapper.getGenericWsdlUrl());
			mapAttributeNameValue.put("siUserName", wrapper.getUsername());
			mapAttributeNameValue.put("siPassword", wrapper.getPassword());
			mapAttributeNameValue.put("siTempFileDirectory", wrapper.getTempFileDir());
		}
		return mapAttributeNameValue;
	}
}
