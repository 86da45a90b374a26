/*
 * Builds the attribute panel of the adapter wizard. The "actionName" parameter picks the mode, and
 * AttributeComponentConfigBuilder builds the panel configuration for that mode. The panel is then
 * drawn through the adaptersAttributePanel JSP. The panel data is a fresh, empty TextBox.
 */
package com.lorlevik.swlink.adaptersAdminUI.createWizard;

import com.lorlevik.core.components.rendering.guicomponents.TextBox;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.jca.mvc.components.JcaAttributePanelConfig;
import com.lorlevik.mvc.components.AbstractComponentBuilder;
import com.lorlevik.mvc.components.ComponentBuilder;
import com.lorlevik.mvc.components.ComponentConfig;
import com.lorlevik.mvc.components.ComponentParams;

import wt.util.WTException;

/**
 * The Class AdapterAttributePanelBuilder is a component builder for adapter attribute panel component.
 */
@ComponentBuilder ( "adminUI.adaptersAdmin.attributePanel" )
public class AdapterAttributePanelBuilder extends AbstractComponentBuilder
{
    /**
     * {@inheritDoc}
     */
    @Override
    public Object buildComponentData(ComponentConfig config, ComponentParams params) throws Exception
    {
        return new TextBox();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComponentConfig buildComponentConfig(ComponentParams params) throws WTException
    {  
       String actionName =(String)params.getParameter("actionName");
       // Matching ignores case. "adapterCreate" gives CREATE, "adapterEdit" gives EDIT, and any
       // other or missing action shows the panel read-only in VIEW.
       ComponentMode componentMode = ComponentMode.VIEW;
       if("adapterCreate".equalsIgnoreCase(actionName))
       {
    	   componentMode = ComponentMode.CREATE;
       }
       else if("adapterEdit".equalsIgnoreCase(actionName))
       {
    	   componentMode = ComponentMode.EDIT;
       }
       
       JcaAttributePanelConfig panelConfig=(JcaAttributePanelConfig)
    		   new AttributeComponentConfigBuilder().getComponentConfig(params, componentMode);       
       panelConfig.setView( "/swlink/adaptersAdminUI/adaptersAttributePanel.jsp" );
       
       return panelConfig;
    }    
}
