/*
 * Writes the header panel of the mapping page as an HTML table: context, template choice, and a
 * hidden text box. The context is resolved from the command bean, or in view mode from the stored
 * link's role A, with access enforcement turned off while rendering and restored in finally. When
 * the bean names a template, the template shows as a label. Otherwise, a required combo lists the
 * context's templates and a second combo for iterations is written in a hidden row. The template
 * combo's script shows or hides the iteration list, and the iteration combo's script copies its
 * value into the hidden text box and reloads the state table.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.components.rendering.guicomponents.ComboBox;
import com.lorlevik.core.components.rendering.guicomponents.Label;
import com.lorlevik.core.components.rendering.guicomponents.TextBox;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.netmarkets.util.beans.NmContextBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ContainerAttributeLink;
import com.lorlevik.swlink.utils.SWLinkTagSupport;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import wt.federation.FederationUtilities;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;

/**
 * JspTag for the lifecycle state mapping panel
 */
public class IntegrityLCStateMappingTag extends SWLinkTagSupport {

    /**
     * Writes the hidden text-box row, the context row and the template row, plus the iteration row
     * in create layout, then flushes.
     */
    @Override
    protected void renderPanel( Writer out, NmCommandBean nmbean ) throws IOException, WTException {

        /* Getting NMContext */
        NmContextBean ctxt = nmbean.getContextBean();

        /*
         * Getting the Locale object
         */
        Locale locale = SessionHelper.getLocale();
        // setAccessEnforced returns the previous setting, which is kept so the finally block can
        // restore it for the rest of the request even if rendering throws.
        boolean accessEnforced = SessionServerHelper.manager.setAccessEnforced( false );
        try {
            String containerOIDStr = IntegrityLCMappingUtils.getContainerOid( nmbean );
            WTContainer container = (WTContainer) AdapterClientUtils.getObjectByOid( containerOIDStr );
            
            /* In view mode get the context from the created object */
            if ( IntegrityLCMappingUtils.isViewMode( nmbean ) ) {
                // In view mode, role A of the stored link replaces the container resolved from the
                // bean.
                container = (WTContainer) ((ContainerAttributeLink) AdapterClientUtils.getObjectByOid( IntegrityLCMappingUtils.getOid( nmbean ) )).getRoleAObject();
            }

            String context_name = null;
            // The exchange container is shown as the localized allOption text instead of a name.
            if ( WTContainerHelper.isExchangeContainer( container ) ) {
                context_name = AdapterAdminUIUtils.getLocalizedMessage( "allOption", locale );
            } else {
                // Shows as name plus type in parentheses, e.g. a container named Alpha with type
                // text Library gives "Alpha (Library)".
                context_name = container.getName() + " (" + AdapterAdminUtils.getContainerType( container.getConceptualClassname() ) + ")";
            }

            /* Context label */
            Label label_context = new Label( AdapterAdminUIUtils.getLocalizedMessage( "adapterContext", locale ) + ':' );
            label_context.addStyleClass( "pplabel" );

            /* Context name Label to be viewed on jsp page */
            Label label_selectedContext = new Label( context_name );

            /* Lifecycle template label */
            String tempLabelName = null;
            // In create mode the leading asterisk marks the template choice as required.
            if ( IntegrityLCMappingUtils.isCreateMode( nmbean ) ) {
                tempLabelName = "*" + AdapterAdminUIUtils.getLocalizedMessage( "lcMapping.selectTemplates", locale );
            } else {
                tempLabelName = AdapterAdminUIUtils.getLocalizedMessage( "lcMapping.viewTemplates", locale );
            }

            Label label_lcTemplates = new Label( tempLabelName + ':' );
            label_lcTemplates.addStyleClass( "pplabel" );

            // Always starred, since this label is drawn only when the template combo is shown.
            Label label_lcTemplates_iteration = new Label( "*" + AdapterAdminUIUtils.getLocalizedMessage( "lcMapping.selectTemplate.iterations", locale ) + ':' );
            label_lcTemplates_iteration.addStyleClass( "pplabel" );

            // Typed as GuiComponent because it holds either a Label or a ComboBox.
            GuiComponent combo_lcTemplates = null;
            // Stays null when a template is already known, and then the iteration row is not
            // written.
            ComboBox combo_lcTemplates_iteration = null;
            String lc_template_ref = IntegrityLCMappingUtils.getLCTemplateOid( nmbean );

            /*
             * While editing or viewing an existing lifecycle mapping the Lifecycle Template Combo box should not be visible. Instead show just a label having the name.
             */
            if ( ( lc_template_ref != null ) && ( !lc_template_ref.isEmpty() ) ) {
                // A non-empty template oid means an existing mapping, so only the template's name
                // is shown.
                combo_lcTemplates = new Label( IntegrityLCMappingUtils.getDisplayName( lc_template_ref, locale ) );
            } else {
                /* Create mode - needs to show dropdown containing all templates */
                combo_lcTemplates = getLCTemplatesComboBox( containerOIDStr, locale );
                /* Combo box for lifecycle template iterations */
                combo_lcTemplates_iteration = new ComboBox();
                combo_lcTemplates_iteration.setId( "integrityLCMapping.templates.iteration" );
                // This combo is built with no options here.
                combo_lcTemplates_iteration.addJsAction( "onChange", onChangeLcTemplateIterationAction() );
            }

            // The hidden box holds the chosen template iteration; its name is set so the value is
            // submitted with the form.
            TextBox selectedTemplate = new TextBox();
            /* Start with an empty value rather than none */
            selectedTemplate.setValue( "" );
            selectedTemplate.setId( "integrityLCMapping.template.selected" );
            selectedTemplate.setName( "integrityLCMapping.template.selected" );

            out.write( "<div id=\"integrityLcStateMapping.templates\" style=\"display:block\">" );

            out.write( "<table border=\"0\">" );

            /* Contains selected template OID */
            out.write( "<tr style=\"visibility:hidden\"><td>" );
            /* Textbox for containing selected template OID */
            selectedTemplate.draw( out, createRenderingContext( ctxt, "", ctxt.getRequest() ) );
            // The row is hidden but keeps its space in the layout.
            out.write( "</td></tr>" );

            /* Context row */
            out.write( "<tr><td>" );
            label_context.draw( out, createRenderingContext( ctxt, "", ctxt.getRequest() ) );
            out.write( "</td><td width=\"30px\">" );
            out.write( "</td><td>" );
            label_selectedContext.draw( out, createRenderingContext( ctxt, "", ctxt.getRequest() ) );
            // The empty row acts as a spacer below the context row.
            out.write( "</td></tr><tr></tr>" );

            /* If either multiple selection combo box or selected value row */
            out.write( "<tr><td>" );
            label_lcTemplates.draw( out, createRenderingContext( ctxt, "", ctxt.getRequest() ) );
            out.write( "</td><td width=\"30px\">" );
            out.write( "</td><td>" );
            // The combo is drawn with the rendering-context name integrityLCMapping.templates,
            // matching the combo's id.
            combo_lcTemplates.draw( out, createRenderingContext( ctxt, "integrityLCMapping.templates", ctxt.getRequest() ) );
            out.write( "</td></tr>" );

            // Written only in create layout, and hidden until the template script reveals it.
            if ( combo_lcTemplates_iteration != null ) {
                /* Iteration row, initially hidden */
                out.write( "<tr style=\"visibility:hidden\"><td>" );
                label_lcTemplates_iteration.draw( out, createRenderingContext( ctxt, "", ctxt.getRequest() ) );
                out.write( "</td><td width=\"30px\">" );
                out.write( "</td><td>" );
                combo_lcTemplates_iteration.draw( out, createRenderingContext( ctxt, "integrityLCMapping.templates.iteration", ctxt.getRequest() ) );
                out.write( "</td></tr>" );
            }

            out.write( "</table>" );
            out.write( "</div>" );
            out.write( "<br><br><br><br>" );
            // Flushes the writer once the whole panel is written, before access enforcement is
            // restored.
            out.flush();
        } finally {
            /* Reverting back to the original setting */
            SessionServerHelper.manager.setAccessEnforced( accessEnforced );
        }
    }

    /**
     * Returns LifeCycle Combo box containing all templates
     */
    private ComboBox getLCTemplatesComboBox( String objectRefStr, Locale locale ) throws WTException {
        // value and display are parallel lists, so index i of each belongs to the same option.
        ArrayList<String> value = new ArrayList<String>();
        ArrayList<String> display = new ArrayList<String>();
        /* Select option */
        value.add( "" );
        // The first option has an empty value and shows the localized prompt; because the combo is
        // required, it must be changed before submitting.
        display.add( AdapterAdminUIUtils.getLocalizedMessage( "lcMapping.templateNames.defaultOption", locale ) );

        // The context oid string is resolved to a container reference. keySet and values of one
        // Map iterate in the same order, so the two lists stay aligned.
        Map<String, String> templatesMap = IntegrityLCMappingUtils.getAllLCTemplates( (WTContainerRef) FederationUtilities.getObjectRefByUfid( objectRefStr ), locale, true );
        value.addAll( templatesMap.keySet() );
        display.addAll( templatesMap.values() );

        AdapterAdminUIUtils.sortComboValues( value, display );

        /* Create combo box */
        ComboBox comboBox = new ComboBox( value, display, new ArrayList<String>() );
        comboBox.setId( "integrityLCMapping.templates" );
        comboBox.setRequired( true );
        // The script receives the context oid, so the iteration lookup is made for the same
        // context as the template list.
        comboBox.addJsAction( "onChange", onChangeLcTemplateAction( objectRefStr ) );
        return comboBox;
    }

    /**
     * Shows or hides the iteration list for the selected template.
     */
    private String onChangeLcTemplateAction( String contextRefOidStr ) {
        // Reads the selected template value and passes it with the context oid to
        // showHideLcMappingIterationList.
        StringBuilder js = new StringBuilder( "var template = Ext.get( '" ).append( "integrityLCMapping.templates" ).append( "' ).getValue();" );
        js.append( "PTC.AdaptersAdmin.AdapterAdminUtils.showHideLcMappingIterationList( '" ).append( contextRefOidStr ).append( "', template );" );
        return js.toString();
    }

    /**
     * Copies the selected template iteration into the hidden field and reloads the state table.
     */
    private String onChangeLcTemplateIterationAction() {
        // Reads the selected iteration value from the iteration combo.
        StringBuilder js = new StringBuilder( "var template = Ext.get( '" ).append( "integrityLCMapping.templates.iteration" ).append( "' ).getValue();" );
        /* Hidden field */
        js.append( " var selectedTemplate = Ext.get( '" ).append( "integrityLCMapping.template.selected" ).append( "' );" );
        // The hidden box is set before the reload, so it already holds the new iteration when the
        // state table reloads.
        js.append( " selectedTemplate.dom.value = template;" );

        /* Reloading the table to show the actual list. */
        js.append( "PTC.jca.table.Utils.reload( '" ).append( "com.lorlevik.swlink.adaptersAdminUI.IntegrityLCMapping.stateTable" ).append( "', true );" );
        // Reloads the state table by the same id that its builder registers.
        return js.toString();
    }

}
