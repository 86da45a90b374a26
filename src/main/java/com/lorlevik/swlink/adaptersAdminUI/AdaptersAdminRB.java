/*
 * Supplies the admin UI's English texts as key/text pairs for ListResourceBundle lookups.
 * AdapterAdminUIUtils loads this bundle by its class name and resolves each key through WTMessage,
 * so a key here must match exactly the string the UI passes in. The attribute-panel keys are the
 * form field ids of each adapter type, so the label of a field is the text stored under its id.
 * Texts with {0} are patterns whose placeholder is filled from the args array passed to
 * getLocalizedMessage.
 */
package com.lorlevik.swlink.adaptersAdminUI;

import java.util.ListResourceBundle;

/**
 * Messages and labels of the adapters administration UI.
 */
public final class AdaptersAdminRB extends ListResourceBundle {

	/**
	 * ListResourceBundle calls this to build its key lookup; every call returns the same shared
	 * array, so the entries must not be changed at run time.
	 */
	@Override
	protected Object[][] getContents() {
		// Keys are case-sensitive strings, so "project" (a context type) and "Project" (a
		// reference type) are two separate entries, and a key may contain a space, as "integrity
		// defects" does.
		return CONTENTS;
	}

	/**
	 * Each row is {key, text}. The attribute-panel rows must cover every id from the
	 * AdapterAdminUIUtils field lists, including dtsRepositoryName, which is added to the DTS list
	 * apart from its property map, because AttributeComponentConfigBuilder labels each field with
	 * the text of its id, e.g. "svnViewHost" gives "Host". "-- Select --" prompts pair with an
	 * empty value, which sortComboValues keeps in front. Pattern texts take their argument in
	 * order, e.g. CREATE_ADAPTER_SUCESSFUL_FEEDBACK with {"svn1"} reads "Adapter svn1 was created
	 * successfully.". The text of defaultViewLabel begins with a space so it stays apart from text
	 * placed before it.
	 */
	private static final Object[][] CONTENTS = {
		// Adapter types
		{ "SCMAdapter", "ClearCase (SCM) Adapter" },
		{ "SVNAdapter", "Subversion Adapter" },
		{ "DTSAdapter", "Defect Tracking System (DTS) Adapter" },
		{ "SIAdapter", "Integrity Source Adapter" },
		{ "RMAdapter", "Integrity Requirements Adapter" },
		{ "SELECT_ADAPTER_TYPE", "Select Adapter Type" },
		{ "SELECT_ADAPTER_TYPE_VALUE", "-- Select --" },

		// Context types
		{ "site", "Site" },
		{ "organization", "Organization" },
		{ "product", "Product" },
		{ "project", "Project" },
		{ "library", "Library" },

		// Reference types
		{ "allOption", "All" },
		{ "View", "View" },
		{ "ConfigSpec", "Config Spec" },
		{ "Trunk", "Trunk" },
		{ "Branch", "Branch" },
		{ "Tag", "Tag" },
		{ "Project", "Project" },

		// Columns and table titles
		{ "adapterDefinition", "Adapter Definitions" },
		{ "adapterAssociation", "Adapter Associations" },
		{ "adapterName", "Name" },
		{ "adapterType", "Adapter Type" },
		{ "adapterHost", "Host" },
		{ "adapterDisplayName", "Display Name" },
		{ "adapterDefinition.actions", "Actions" },
		{ "adapterContext", "Context" },
		{ "adapterContextType", "Context Type" },
		{ "referenceType", "Reference Type" },
		{ "referenceObject", "Reference Object" },
		{ "thePersistInfo.createStamp", "Created" },
		{ "thePersistInfo.modifyStamp", "Last Modified" },
		{ "CS_PAGE_LBL", "Config Specs" },
		{ "CS_COLUMN_NAME", "Name" },
		{ "CS_COLUMN_CONTEXT_LABEL", "Context" },
		{ "configSpec.actions", "Actions" },
		{ "CC_LABELS_TABEL_TITLE", "Labels" },
		{ "CS_LABELS_COLUMN_LABEL", "Label" },
		{ "CS_LABELS_COLUMN_ROW_LOCATION", "Position" },
		{ "AVAILABLE_VIEWS", "Available Views" },
		{ "AVAILABLE_TAGS", "Available Tags" },
		{ "AVAILABLE_BRANCHES", "Available Branches" },
		{ "AVAILABLE_PROJECTS", "Available Projects" },
		{ "lcMapping.mainTable.label", "Life Cycle State Mappings" },
		{ "lcMapping.templateNames", "Life Cycle Template" },
		{ "lcMapping.actions", "Actions" },
		{ "lcMapping.wcState", "Life Cycle State" },
		{ "lcMapping.integrityState", "Integrity State(s)" },

		// Attribute panel
		{ "ccAdapterName", "Adapter Name" },
		{ "ccDisplayName", "Display Name" },
		{ "ccViewHost", "View Host" },
		{ "ccPortNumber", "Port Number" },
		{ "ccViewBasePath", "View Base Path" },
		{ "ccViewStorePath", "View Store Path" },
		{ "ccViewPoolSize", "View Pool Size" },
		{ "ccFileFormat", "File Format" },
		{ "ccTempFileDirectory", "Temporary File Directory" },
		{ "svnAdapterName", "Adapter Name" },
		{ "svnDisplayName", "Display Name" },
		{ "svnViewHost", "Host" },
		{ "svnPortNumber", "Port Number" },
		{ "svnRepositoryURL", "Repository URL" },
		{ "svnUserName", "User Name" },
		{ "svnPassword", "Password" },
		{ "svnTempFileDirectory", "Temporary File Directory" },
		{ "svnFileFormat", "File Format" },
		{ "dtsAdapterName", "Adapter Name" },
		{ "dtsDisplayName", "Display Name" },
		{ "dtsRepositoryURL", "Repository URL" },
		{ "dtsRepositoryName", "Repository Name" },
		{ "dtsUserName", "User Name" },
		{ "dtsPassword", "Password" },
		{ "dtsRepositoryType", "Repository Type" },
		{ "rmAdapterName", "Adapter Name" },
		{ "rmDisplayName", "Display Name" },
		{ "rmWSDLPath", "WSDL URL" },
		{ "rmGenericWSDLPath", "Generic WSDL URL" },
		{ "rmUserName", "User Name" },
		{ "rmPassword", "Password" },
		{ "siAdapterName", "Adapter Name" },
		{ "siDisplayName", "Display Name" },
		{ "siWSDLPath", "WSDL URL" },
		{ "siGenericWSDLPath", "Generic WSDL URL" },
		{ "siUserName", "User Name" },
		{ "siPassword", "Password" },
		{ "siTempFileDirectory", "Temporary File Directory" },
		{ "zip", "ZIP" },
		{ "jar", "JAR" },
		{ "bugzilla", "Bugzilla" },
		{ "jira", "JIRA" },
		{ "integrity defects", "Integrity Defects" },

		// Views
		{ "noneLabel", "None" },
		{ "noViewsMsg", "No views available" },
		{ "defaultViewLabel", " (default)" },
		{ "AdaptersAdmin.configureViews.tooltip", "Configure views" },
		{ "AdaptersAdmin.configureViews.configSpec.tooltip", "Configure config specs" },

		// Attribute mapping
		{ "REPOSITORY_LABEL", "Repository" },
		{ "PROJECT_LABEL", "Projects" },
		{ "mappingFile", "Mapping File" },
		{ "VALIDATE_BUTTON_LABEL", "Validate" },
		{ "WC_FILE_LOCATION_LABEL", "Mapping file location on the server" },
		{ "DOWNLOAD_TOOLTIP", "Download" },
		{ "MAPPING_FILE_SELECT_LABEL", "-- Select mapping file --" },
		{ "MAPPING_FILE_EMPTY", "Select a mapping file." },
		{ "DTS_MAPPING_NOT_EXISTS", "No mapping file is defined for this DTS adapter." },

		// Life cycle mapping
		{ "lcMapping.selectTemplates", "Select Life Cycle Template" },
		{ "lcMapping.viewTemplates", "Life Cycle Template" },
		{ "lcMapping.selectTemplate.iterations", "Select Iteration" },
		{ "lcMapping.templateNames.defaultOption", "-- Select --" },
		{ "lcMapping.latestIteration.label", "Latest" },
		{ "lcMapping.iterationID.label", "Iteration {0}" },
		{ "removeLCMappingInputBox.tooltip", "Remove" },
		{ "addLCMappingInputBox.tooltip", "Add another Integrity state" },
		{ "RM_LC_CHECKOUT_ERROR", "The selected life cycle template is checked out. Check it in before mapping its states." },
		{ "RM_LC_CHECKOUT_ERROR_HEADER", "Life cycle template checked out" },

		// Confirmations
		{ "DELETE_ADAPTER", "Delete the selected adapter and all its associations?" },
		{ "DELETE_DTS_ADAPTER", "Delete the selected DTS adapter, its repository and all its associations?" },
		{ "DELETE_ADAPTER_LINK", "Delete the selected association?" },
		{ "CS_DELETE_CONFIG_SPEC_ROW", "Delete the selected config spec?" },
		{ "RM_LC_MAPPING_DELETE", "Delete the selected life cycle mapping?" },

		// Feedback and errors
		{ "CREATE_ADAPTER_SUCESSFUL_FEEDBACK", "Adapter {0} was created successfully." },
		{ "MISSING_SVN_CLIENT_ERROR", "The Subversion client is not installed on the adapter host." },
		{ "INVALID_ADAPTER_NAME", "The adapter name must start with a letter, digit or underscore and contain only letters, digits, '_', '.' and '-'." },
		{ "INVALID_ADAPTER_NAME_LENGTH", "The adapter name cannot exceed 200 characters." },
		{ "INVALID_REPOSITORY_NAME", "The repository name must start with a letter, digit or underscore and contain only letters, digits, '_', '.' and '-'." },
		{ "ADAPTER_NAME_EXISTS", "An adapter named {0} already exists." },
		{ "REPOSITORY_NAME_EXISTS", "A repository named {0} already exists." },
		{ "ADAPTER_NOT_RUNNING", "Adapter {0} is not running." },
	};
}
