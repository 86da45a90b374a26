/*
 * Builds the information page configuration for SCM adapter objects. The navigation tree, tab set,
 * type and JSP view are fixed, and the help topic is picked from the adapter type, which is
 * resolved from the request's oid parameter.
 */
package com.lorlevik.swlink.adaptersAdminUI.infoBuilder;

import com.lorlevik.jca.mvc.builders.DefaultInfoComponentBuilder;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentParams;
import com.lorlevik.mvc.components.InfoConfig;
import com.lorlevik.mvc.components.TypeBased;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;

import wt.util.WTException;

// Define info builder
@TypeBased("com.lorlevik.swlink.scm.ScmAdapter")
@ComponentBuilder("infoPage")
public class AdapterInfoBuilder extends DefaultInfoComponentBuilder{
	@Override
	 public InfoConfig buildInfoConfig(ComponentParams componentparams)
			      throws WTException {
	 InfoConfig adapterinfoconfig = (InfoConfig) this.getComponentConfigFactory().newInfoConfig();
	 adapterinfoconfig.setActionListName("");
     // Set NavBar - Left tree.
     adapterinfoconfig.setNavBarName("infoPageTOC");
     // Set Tabset
     adapterinfoconfig.setTabSet("adapterInfoPageTabSet");
     //Set Adapter Type
     adapterinfoconfig.setType("com.lorlevik.swlink.scm.ScmAdapter");
     //Adapter jsp view file
     adapterinfoconfig.setView("/swlink/adaptersAdminUI/infoPage.jsp");
     // The help context stays empty when the adapter type matches none of the three names, so an
     // unrecognised or null type gets no specific help topic.
     String adapterType = "";
     String helpContext = "";
     adapterType = AdapterClientUtils.getAdapterTypeByOid((String)componentparams.getParameter("oid"));
     
     // The comparisons ignore case, so a type of "svnadapter" still maps to the SVN help page, and
     // the SCMAdapter type maps to the page named with the CC prefix.
     if("DTSAdapter".equalsIgnoreCase(adapterType)){
    	 helpContext = "DTSAdapterInformationPage";
     }else if ("SVNAdapter".equalsIgnoreCase(adapterType)){
    	 helpContext = "SVNAdapterInformationPage";
     }else if("SCMAdapter".equalsIgnoreCase(adapterType)){
    	 helpContext = "CCAdapterInformationPage";
     }
     
     adapterinfoconfig.setHelpContext(helpContext);
     
	 return adapterinfoconfig;
  }

}
