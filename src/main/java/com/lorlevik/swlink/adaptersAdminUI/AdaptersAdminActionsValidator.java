/*
 * Checks a form submission for creating an adapter. Only the component "adapterCreate" is
 * examined, and the selected adapter type decides which text field holds the name to validate. The
 * result starts DENIED and becomes PERMITTED only when every check passes; each failing check adds
 * one localized error message and returns at once. Any other component ID falls through the switch
 * and is returned DENIED with no message.
 */
package com.lorlevik.swlink.adaptersAdminUI;

import com.lorlevik.core.ui.resources.FeedbackType;
import com.lorlevik.core.ui.validation.DefaultUIComponentValidator;
import com.lorlevik.core.ui.validation.UIValidationCriteria;
import com.lorlevik.core.ui.validation.UIValidationFeedbackMsg;
import com.lorlevik.core.ui.validation.UIValidationKey;
import com.lorlevik.core.ui.validation.UIValidationResult;
import com.lorlevik.core.ui.validation.UIValidationStatus;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import wt.util.WTException;

public class AdaptersAdminActionsValidator extends DefaultUIComponentValidator {
    
	public UIValidationResult validateFormSubmission(UIValidationKey uivalidationkey, UIValidationCriteria uivalidationcriteria, Locale currentLocale) throws WTException {
		
        // Starting from DENIED means every early return, including one for missing combo box or
        // text data, rejects the submission without feedback.
        UIValidationResult uivalidationresult = UIValidationResult.newInstance(uivalidationkey, UIValidationStatus.DENIED);
        String componentID = uivalidationkey.getComponentID();
        
        switch(componentID){
        	case "adapterCreate":
        		
        		Map<String, List<String>> map = uivalidationcriteria.getComboBox();
        		
        		if (map == null || map.isEmpty() || !map.containsKey("adapterTypeList")) {
        			return uivalidationresult;
        		}
        		
        		List adapterList = map.get("adapterTypeList");
        		if (adapterList == null || adapterList.isEmpty()) {
        			return uivalidationresult;
        		}
        		
        		// Only the first selected entry of the adapter type list is used.
        		String adapterListValue = (String)adapterList.get(0);
        		String adapterNameValue = null;
        		String repositoryName = null;
        		
        		Map textMap = uivalidationcriteria.getText();
        		if (textMap == null || textMap.isEmpty()) {
        			return uivalidationresult;
        		}
        		// An unrecognized adapter type leaves adapterNameValue null, which the pattern
        		// check below reports as an invalid name.
        		switch(adapterListValue){
        			case "SCMAdapter":
        				adapterNameValue = (String)textMap.get("ccAdapterName");
        				break;
        			case "SVNAdapter":
        				adapterNameValue = (String)textMap.get("svnAdapterName");
        				break;
        			case "SIAdapter":
        				adapterNameValue = (String)textMap.get("siAdapterName");
        				break;
        			case "RMAdapter":
        				adapterNameValue = (String)textMap.get("rmAdapterName");
        				break;
        			case "DTSAdapter":
        				adapterNameValue = (String)textMap.get("dtsAdapterName");
        				repositoryName = (String)textMap.get("dtsRepositoryName");
        				break;
        		}
        				
        		// Requires a word character first, then only word characters, dots and hyphens;
        		// with UNICODE_CHARACTER_CLASS, \w also matches non-ASCII letters and digits. For
        		// example, "my-adapter.1" matches, while "-adapter" and "my adapter" do not.
        		Pattern pattern = Pattern.compile("^\\w+[\\.\\-\\w]*$", Pattern.UNICODE_CHARACTER_CLASS);
        		
        		Boolean adapterNameValidationResult = (adapterNameValue != null) && pattern.matcher(adapterNameValue).matches();
        		
        		if (!adapterNameValidationResult) { 
        			addFeedbackMsg(uivalidationresult, "INVALID_ADAPTER_NAME", currentLocale);
        			return uivalidationresult;
        		} 
        		
        		// Length is checked after the pattern, so a 201-character name that fits the
        		// pattern gets the length message rather than the name message.
        		if (adapterNameValue.length() > 200){
        			addFeedbackMsg(uivalidationresult, "INVALID_ADAPTER_NAME_LENGTH", currentLocale);
        			return uivalidationresult;
        		}
        		
        		if ("DTSAdapter".equals(adapterListValue)){
        			
        			// Only DTS adapters carry a repository name, which must match the same pattern
        			// as the adapter name but has no length limit here.
        			if (repositoryName == null || !pattern.matcher(repositoryName).matches()){
        				addFeedbackMsg(uivalidationresult, "INVALID_REPOSITORY_NAME", currentLocale);
        				return uivalidationresult;
        			}
        		} 
        		uivalidationresult.setStatus(UIValidationStatus.PERMITTED);
        		break;
        }
        return uivalidationresult;
	}
    
    /**
     * Wraps the localized text for messageKey as an ERROR feedback message on the given result.
     */
    private void addFeedbackMsg(final UIValidationResult uividationresult, final String messageKey, final Locale currentLocale) { 
    	uividationresult.addFeedbackMsg(UIValidationFeedbackMsg.newInstance(AdapterAdminUIUtils.getLocalizedMessage(messageKey, currentLocale), FeedbackType.ERROR));
    }
}
