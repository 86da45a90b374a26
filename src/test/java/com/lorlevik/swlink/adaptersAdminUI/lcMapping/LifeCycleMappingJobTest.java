/*
 * Exercises Integrity lifecycle-state mappings through the form processor and the main and state
 * tables. A mapping is made at the site; an edit from a product gives the product its own mapping;
 * a second edit replaces that mapping's states. getMappedWcState lookups then show which lifecycle
 * state an Integrity state resolves to in each context. Two further tests cover how the edit page
 * quotes a state value in its remove script, and the refusals for a checked-out template and for a
 * guest.
 */
package com.lorlevik.swlink.adaptersAdminUI.lcMapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.lorlevik.core.components.descriptor.ModelContext;
import com.lorlevik.core.components.rendering.GuiComponent;
import com.lorlevik.core.ui.resources.ComponentMode;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.swlink.TestHost;

import wt.fc.ReferenceFactory;

class LifeCycleMappingJobTest {

	/**
	 * Callers append the template oid, then the container and the state fields.
	 */
	private static final String CREATE = "IntegrityLCMappingFormProcessor actionName=createLCMapping text.integrityLCMapping.template.selected=";
	private static final String MAIN = "IntegrityLCStateMappingMainTableBuilder containerOid=";
	private static final String STATES = "IntegrityLCStateMappingTableBuilder dataUtility=IntegrityLCStateMappingDataUtility actionName=viewLCMapping oid=";
	/**
	 * Callers append "<integrity state> <context>".
	 */
	private static final String MAPPED = "AdapterClientUtils.IntegrityLCMapping.getMappedWcState lcRm ";

	/** The oid of the one mapping the context's main table lists. */
	private static String linkOf(String container) throws Exception {
		// Finds the first ContainerAttributeLink oid in the context's main table; the assertion
		// fails the test if that context lists none.
		Matcher m = Pattern.compile("OR:[\\w.]+ContainerAttributeLink:\\d+").matcher(TestHost.run(MAIN + container));
		assertTrue(m.find());
		return m.group();
	}

	@Test
	void siteAndProductMappingsGiveTheRightStates() throws Exception {
		// INWORK is given " Open ", "Open" and "New"; the site row shows only Open and New, in
		// either order, so the values are trimmed and the duplicate is merged.
		assertTrue(TestHost.run(CREATE + "${template} containerOid=${site} text.${INWORK}__=\" Open \" text.${INWORK}__1=Open"
				+ " text.${INWORK}__2=New text.${RELEASED}__=Closed").startsWith("status SUCCESS"));
		String site = linkOf("${site}");
		String siteStates = TestHost.run(STATES + site + " containerOid=${site}");
		// UNDERREVIEW got no value, so its cell is empty.
		assertTrue(siteStates.matches("(?s).*row 1: lcMapping.wcState=INWORK; lcMapping.integrityState=(Open; New|New; Open);"
				+ "\nrow 2: lcMapping.wcState=UNDERREVIEW; lcMapping.integrityState=;"
				+ "\nrow 3: lcMapping.wcState=RELEASED; lcMapping.integrityState=Closed;"), siteStates);

		// editing the inherited mapping in the product gives the product its own one
		TestHost.run("IntegrityLCMappingFormProcessor actionName=editLCMapping containerOid=${product} oid=" + site
				+ " text.${INWORK}__Open=Draft text.${UNDERREVIEW}__=Review");
		String product = linkOf("${product}");
		// The product edit did not change the site mapping in place; it made a separate link.
		assertFalse(product.equals(site));
		String table = TestHost.run(MAIN + "${product} dataUtility=IntegrityLCStateMappingMainDataUtility");
		// The product that owns the mapping gets deleteLCMappingRow; the project row below gets
		// only edit and view.
		assertTrue(table.endsWith("row 1: lcMapping.templateNames=Basic (Latest); lcMapping.actions=editLCMapping viewLCMapping deleteLCMappingRow;"), table);
		table = TestHost.run(MAIN + "${project} dataUtility=IntegrityLCStateMappingMainDataUtility");
		assertTrue(table.endsWith("row 1: lcMapping.templateNames=Basic (Latest); lcMapping.actions=editLCMapping viewLCMapping;"), table);

		// The "__Open" field replaced Open with Draft under Drive, while Open still maps under
		// Launch, and Draft does not map under Site.
		assertEquals("INWORK", TestHost.run(MAPPED + "Draft Drive"));
		assertEquals("null", TestHost.run(MAPPED + "Open Drive"));
		assertEquals("INWORK", TestHost.run(MAPPED + "Open Launch"));
		assertEquals("RELEASED", TestHost.run(MAPPED + "Closed Lorlevik"));
		assertEquals("null", TestHost.run(MAPPED + "Draft Site"));

		// a second edit replaces the product's states
		TestHost.run("IntegrityLCMappingFormProcessor actionName=editLCMapping containerOid=${product} oid=" + product
				+ " text.${RELEASED}__=Done");
		String states = TestHost.run(STATES + product + " containerOid=${product}");
		// The second edit passed only RELEASED, yet INWORK is now empty as well, so an edit
		// replaces the whole state set rather than merging.
		assertTrue(states.endsWith("INWORK; lcMapping.integrityState=;\nrow 2: lcMapping.wcState=UNDERREVIEW; lcMapping.integrityState=;"
				+ "\nrow 3: lcMapping.wcState=RELEASED; lcMapping.integrityState=Done;"), states);
		assertEquals("null", TestHost.run(MAPPED + "Draft Drive"));
		assertEquals("RELEASED", TestHost.run(MAPPED + "Done Drive"));
	}

	@Test
	void editPageGivesTheRemoveScriptTheStateDivIdAsAScriptString() throws Exception {
		// The state value holds an apostrophe so the escaping can be checked.
		TestHost.run(CREATE + "${template} containerOid=${library} text.${INWORK}__=\"Won't fix\"");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("actionName", "editLCMapping");
		request.addParameter("oid", linkOf("${library}"));
		// Edit-mode context whose request names the library's mapping link.
		ModelContext model = new ModelContext(new NmCommandBean(request), Locale.ENGLISH, ComponentMode.EDIT);
		String state = TestHost.run("AdapterClientUtils.getObjectByOid ${INWORK}");
		StringWriter html = new StringWriter();
		((GuiComponent) new IntegrityLCStateMappingDataUtility().getDataValue("lcMapping.integrityState",
				new ReferenceFactory().getReference(state).getObject(), model)).draw(html, null);
		// The div id is passed between &#39; quotes, and the apostrophe inside "Won't fix" is
		// written as \x27, so it cannot end the script string early.
		assertTrue(html.toString().contains("removeStateInputBox( this, &#39;div__" + state + "__Won\\x27t fix&#39;"), html.toString());
	}

	@Test
	void checkedOutTemplateAndNonAdministratorAreRefused() throws Exception {
		// Prints the oid of a checked-out template that has the INWORK and RELEASED states.
		String locked = TestHost.run("checkout lcLocked INWORK RELEASED");
		String result = TestHost.run(CREATE + locked + " containerOid=${site} text.x__=Open");
		// Creating from the checked-out template fails, and the next line checks that no mapping
		// was listed for it.
		assertTrue(result.startsWith("status FAILURE") && result.contains("is checked out"), result);
		assertFalse(TestHost.run(MAIN + "${site} dataUtility=IntegrityLCStateMappingMainDataUtility").contains("lcLocked"));
		assertTrue(TestHost.run(MAIN + "${product} user=guest").startsWith("NotAuthorizedException"));
	}
}
