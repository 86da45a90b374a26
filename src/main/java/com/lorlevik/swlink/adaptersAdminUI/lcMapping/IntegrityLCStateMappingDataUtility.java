/*
 * Supplies the cell values for the two columns of the state table: the display name of each phase
 * state, and the mapped states for that phase. For the mapped-states column, the command bean
 * decides between view, edit and create modes. In view and edit modes, it loads the states stored
 * for the mapping object and the phase's oid. View mode stacks one label per stored state, while
 * edit and create modes stack rows built by createTextBox, where each row is a text box, a remove
 * icon and an add icon whose ids all derive from the phase oid and the state. Any other bean type
 * or column id yields an empty string.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.factory.dataUtilities.DefaultDataUtility;
import com.lorlevik.core.components.rendering.RenderingContext;
import com.lorlevik.core.components.rendering.RenderingException;
import com.lorlevik.core.components.rendering.guicomponents.GUIComponentArray;
import com.lorlevik.core.components.rendering.guicomponents.GuiComponentUtil;
import com.lorlevik.core.components.rendering.guicomponents.IconComponent;
import com.lorlevik.core.components.rendering.guicomponents.Label;
import com.lorlevik.core.components.rendering.guicomponents.TextBox;
import com.lorlevik.core.components.rendering.renderers.GUIComponentArrayRenderer;
import com.lorlevik.netmarkets.model.NmOid;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Locale;
import org.owasp.encoder.Encode;

import wt.lifecycle.PhaseTemplate;
import wt.util.HTMLEncoder;
import wt.util.WTException;

/**
 * Builds lifecycle mapping attributes
 */
public class IntegrityLCStateMappingDataUtility extends DefaultDataUtility {

    /**
     * Returns a String or a GUIComponentArray, depending on column and mode. For example, in edit
     * mode with stored states [A, B], it returns two rows: A with only its remove icon shown, and
     * B with both remove and add shown.
     */
    @Override
    public Object getDataValue( String aComponentId, Object aDataBean, ModelContext aModelContext ) throws WTException {
        Locale locale = aModelContext.getLocale();

        // Rows of this table are phase templates, so anything else renders as an empty cell.
        if ( !( aDataBean instanceof PhaseTemplate ) ) {
            return "";
        }

        PhaseTemplate phaseTemplate = (PhaseTemplate) aDataBean;
        switch ( aComponentId ) {
            case "lcMapping.wcState":

                /* WindChill LC State name */
                return phaseTemplate.getPhaseState().getDisplay( locale );

            case "lcMapping.integrityState":
                // The phase's persistent oid in NmOid string form keys the lookup of stored states
                // and prefixes every id in the row.
                String wcStateOid = NmOid.newNmOid( phaseTemplate.getPersistInfo().getObjectIdentifier() ).toString();
                NmCommandBean nmCommandBean = aModelContext.getNmCommandBean();
                // Stays null in create mode, where no stored mapping is read.
                ArrayList<String> integrity_state = null;

                /* Edit and View mode */
                if ( IntegrityLCMappingUtils.isEditMode( nmCommandBean ) || IntegrityLCMappingUtils.isViewMode( nmCommandBean ) ) {
                    // The result may be null or empty when nothing was stored for this phase; both
                    // cases are handled below.
                    integrity_state = IntegrityLCMappingUtils.getIntegrityStatesFromLink( IntegrityLCMappingUtils.getOid( nmCommandBean ), wcStateOid );
                }
                GUIComponentArray arr = new GUIComponentArray();
                // No delimiter, because each row from createTextBox is already wrapped in its own
                // div and so stacks on its own.
                arr.setDelimiter( GuiComponentUtil.Delimiter.NONE );

                /* View mode */
                if ( IntegrityLCMappingUtils.isViewMode( nmCommandBean ) ) {
                    // A phase with no stored states shows a blank cell in view mode.
                    if ( ( integrity_state == null ) || ( integrity_state.isEmpty() ) ) {
                        return "";
                    } else {
                        /* Break line delimiter */
                        arr.setDelimiter( GuiComponentUtil.Delimiter.LINE_BREAK );
                        for ( String label : integrity_state ) {
                            arr.addGUIComponent( new Label( label ) );
                        }
                    }
                } else if ( IntegrityLCMappingUtils.isEditMode( nmCommandBean ) ) {
                    // With no stored states there is one empty box, with add shown and remove
                    // hidden, so the only input cannot be removed.
                    if ( ( integrity_state == null ) || ( integrity_state.isEmpty() ) ) {

                        /* Edit mode */
                        return createTextBox( wcStateOid, null, locale, false, true );
                    } else {
                        // A single stored state also hides its remove icon, keeping at least one
                        // input in the row.
                        if ( integrity_state.size() == 1 ) {
                            /* Edit mode, single state */
                            arr.addGUIComponent( createTextBox( wcStateOid, integrity_state.get( 0 ), locale, false, true ) );
                        } else {
                            /* Edit mode, multiple states; only the last one shows the add icon */
                            for ( int index = 0; index < integrity_state.size(); index++ ) {
                                // Every row shows remove because more than one exists, but only
                                // the last shows add. With three states, rows 0 and 1 get (remove,
                                // no add) and row 2 gets (remove, add).
                                if ( index == ( integrity_state.size() - 1 ) ) {
                                    arr.addGUIComponent( createTextBox( wcStateOid, integrity_state.get( index ), locale, true, true ) );
                                } else {
                                    arr.addGUIComponent( createTextBox( wcStateOid, integrity_state.get( index ), locale, true, false ) );
                                }
                            }
                        }
                    }
                } else {
                    /* It is create mode */
                    return createTextBox( wcStateOid, null, locale, false, true );
                }
                // Reached only for view mode or edit mode with stored states; the other cases
                // returned a single row earlier.
                return arr;
        }
        // Column ids other than the two handled above.
        return "";
    }

    /**
     * Creates a text box together with its remove and add icons
     */
    private GUIComponentArray createTextBox( String wcStateOid, String integrityState, Locale locale, boolean removeVisible, boolean addVisible ) throws WTException {
        // Builds one row: text box, remove icon and add icon, joined by spaces and wrapped in a
        // div by the renderer below.
        GUIComponentArray arr = new GUIComponentArray();
        arr.setDelimiter( GuiComponentUtil.Delimiter.SPACE );

        // A null state becomes "" so the box value and every derived id are non-null.
        String newIntegrityState = "";
        if ( integrityState != null ) {
            newIntegrityState = integrityState;
        }

        /* The id should not have any spaces in */
        String textBoxId = wcStateOid + "__" + HTMLEncoder.encodeForHTMLAttribute( newIntegrityState );
        // With phase oid O and state S, the ids are O__S for the box, div__O__S for the row, and
        // addIcon__O__S and removeIcon__O__S for the icons, where S is attribute-encoded. The box
        // name equals its id, so the submitted field name carries both the phase and the state.
        String parentDivId = "div__" + textBoxId;
        String addIconId = "addIcon__" + textBoxId;
        String removeIconId = "removeIcon__" + textBoxId;

        /* Set id for the container div */
        GUIComponentArrayRenderer renderer = new GUIComponentArrayRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            protected boolean isValidForObject( Object aObject ) {
                // This renderer accepts only component arrays.
                return aObject instanceof GUIComponentArray;
            }

            @Override
            protected void renderObject( GUIComponentArray guiArray, PrintWriter out, RenderingContext context ) throws RenderingException {
                // The row's output is wrapped in a div carrying parentDivId, so the whole row can
                // be found by one id; the bottom padding separates stacked rows.
                out.write( "<div id=\"" + parentDivId + "\" style=\"padding-bottom: 4px;\">" );
                super.renderObject( guiArray, out, context );
                out.write( "</div>" );
            }
        };
        // The renderer is set only on this row's array; the outer array in getDataValue keeps its
        // default rendering.
        arr.setRenderer( renderer );

        TextBox texbox = new TextBox();
        texbox.setId( textBoxId );
        texbox.setName( textBoxId );
        texbox.setWidth( 30 );
        texbox.setValue( newIntegrityState );

        IconComponent removeIconBox = new IconComponent( "netmarkets/images/remove16x16.gif" );
        removeIconBox.setId( removeIconId );
        removeIconBox.setTooltip( AdapterAdminUIUtils.getLocalizedMessage( "removeLCMappingInputBox.tooltip", locale ) );
        // The no-op javascript url makes the icon a link that does not navigate; clicks are
        // handled by the onClick action alone.
        removeIconBox.setUrl( "javascript:void(0)" );
        /* The script gets the div's id as the page reads it, encoded for a script string */
        removeIconBox.addJsAction( "onClick", "removeStateInputBox( this, '" + Encode.forJavaScriptAttribute( "div__" + wcStateOid + "__" + newIntegrityState ) + "', '" + wcStateOid + "' );" );
        // Both icons are always emitted into the page; the visibility flags only set each icon's
        // initial display style when it loads.
        removeIconBox.addJsAction( "onLoad", "this.style.display = '" + ( removeVisible ? "inline" : "none" ) + "'; this.style.verticalAlign = 'bottom'" );

        IconComponent addIconBox = new IconComponent( "netmarkets/images/add16x16.gif" );
        addIconBox.setId( addIconId );
        addIconBox.setTooltip( AdapterAdminUIUtils.getLocalizedMessage( "addLCMappingInputBox.tooltip", locale ) );
        addIconBox.setUrl( "javascript:void(0)" );
        // The add script receives the icon itself and the phase oid.
        addIconBox.addJsAction( "onClick", "addStateInputBox( this, '" + wcStateOid + "' );" );
        addIconBox.addJsAction( "onLoad", "this.style.display = '" + ( addVisible ? "inline" : "none" ) + "'; this.style.verticalAlign = 'bottom'" );

        // The order box, remove, add fixes the row's layout.
        arr.addGUIComponent( texbox );
        arr.addGUIComponent( removeIconBox );
        arr.addGUIComponent( addIconBox );

        return arr;
    }
}
