/*
 * Renders the attribute-mapping section for the adapter named by the request's oid, and writes
 * nothing unless that adapter's type is DTSAdapter. renderPanel collects the adapter's projects
 * through getProjectList and formats them with projectListToString. It builds the mapping-file
 * drop-down with getMappingFileComboBox, then emits rows for the repository, the projects, the
 * file with a download button, a validate button and the mapping-file location. Generated scripts
 * tie these together by element id: the drop-down toggles and re-targets the download button, and
 * the validate button checks the selection. A closing script sets the first download link, and
 * jsString escapes every value placed in these scripts.
 */
package com.lorlevik.swlink.adaptersAdminUI.tags;

import com.lorlevik.core.components.rendering.guicomponents.ComboBox;
import com.lorlevik.core.components.rendering.guicomponents.Label;
import com.lorlevik.core.components.rendering.guicomponents.PushButton;
import com.lorlevik.netmarkets.util.beans.NmCommandBean;
import com.lorlevik.netmarkets.util.beans.NmContextBean;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUIUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdapterAdminUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.client.ScmAdapterWrapper;
import com.lorlevik.swlink.utils.NmCommandBeanUtils;
import com.lorlevik.swlink.utils.SWLinkTagSupport;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import wt.session.SessionHelper;
import wt.util.WTException;

public class AttributesMappingTag extends SWLinkTagSupport {

	protected void renderPanel(Writer out, NmCommandBean commandBean) throws IOException, WTException {
		NmContextBean context= commandBean.getContextBean();
		Locale locale = SessionHelper.getLocale();
		String oid = context.getRequest().getParameter("oid");
		ScmAdapterWrapper scAdapter = AdapterAdminUtils.getScmAdapter(oid);
		if (!"DTSAdapter".equals(scAdapter.getAdapterType())) return;
		Set<String> projectList = getProjectList(commandBean, oid);
		String projects = projectListToString(commandBean, oid, projectList, locale);
		Label repoLabel = new Label(AdapterAdminUIUtils.getLocalizedMessage("REPOSITORY_LABEL", locale) + ':');	
		Label repoTypeLabel = new Label(AdapterAdminUIUtils.getLocalizedMessage(scAdapter.getRepositoryType(), locale) + " " +AdapterAdminUIUtils.getLocalizedMessage("REPOSITORY_LABEL", locale));	
		Label projectLabel = new Label(AdapterAdminUIUtils.getLocalizedMessage("PROJECT_LABEL", locale) + ':');
		Label projectsLabel = new Label(projects);
		Label fileLabel = new Label(AdapterAdminUIUtils.getLocalizedMessage("mappingFile", locale)+":");	

		// A file carried in the hidden input from an earlier selection wins over the one stored on
		// the adapter. If neither exists, fileID stays empty, and the download button below is
		// disabled.
		String fileID = ""; // The mapping file that we have selected/downloaded
		String currFileID = NmCommandBeanUtils.getInputValue(commandBean, "hiddenSelectedFileID");
		if (currFileID != null && !currFileID.isEmpty()) {
			fileID = currFileID.trim();
		} else {
			if (scAdapter.getMappingFile() != null)
				fileID = scAdapter.getMappingFile().trim();
		}
		ComboBox fileList = getMappingFileComboBox(scAdapter.getRepositoryName(), projectList, locale);
		// The drop-down, the download button and every generated script find each other through
		// the ids admin.association.mapping.fileList and admin.association.mapping.download, so a
		// rename must be made everywhere.
		fileList.setName("admin.association.mapping.fileList");
		fileList.setId("admin.association.mapping.fileList");
		fileList.setSelected(fileID);
		String chooseJS = getMappingFileJsAction(scAdapter.getRepositoryName());
		fileList.addJsAction("onChange", chooseJS);
	
		
		PushButton validateBtn = new PushButton(AdapterAdminUIUtils.getLocalizedMessage("VALIDATE_BUTTON_LABEL", locale));
		validateBtn.setName("admin.association.mapping.validate");
		validateBtn.setId("admin.association.mapping.validate");
		validateBtn.addJsAction("onClick", getValidateJsAction(oid));
		validateBtn.addStyleClass("x-btn-text");

		Label helpText = new Label("*"+AdapterAdminUIUtils.getLocalizedMessage("WC_FILE_LOCATION_LABEL", locale));
		Label mapFileLoc = new Label(AdapterAdminUtils.getPathForMappingFile(scAdapter.getRepositoryName()));
        // Built from the same fileID as the initial selection, so the link that the closing script
        // puts on the download button matches the selected file.
        String downloadURL = AdapterAdminUtils.getDownloadUrlForMapping(scAdapter.getRepositoryName(), fileID);

		out.write("<div id=\"admin.attribute.mapping.header\" style=\"display:block\">");			
		out.write("<table border=\"0\">");			

		out.write("<tr><td>");
		repoLabel.addStyleClass("pplabel");
        repoLabel.draw(out, createRenderingContext(context, "", context.getRequest()));	
		out.write("</td><td width=\"30px\">");
		out.write("</td><td>");			        
		repoTypeLabel.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td></tr>");

		out.write("<tr><td>");
		projectLabel.addStyleClass("pplabel");
		projectLabel.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td><td width=\"30px\">");
		out.write("</td><td>");			        
		projectsLabel.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td></tr>");

		out.write("<tr style=\"height:30px; vertical-align:top;\"><td>");
		fileLabel.addStyleClass("pplabel");
		fileLabel.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td><td width=\"30px\">");
		out.write("</td><td>");		
		out.write("<table><tr><td>");
		fileList.draw(out, createRenderingContext(context, "", context.getRequest()));		
		out.write("</td><td>");		
		String downloadText = AdapterAdminUIUtils.getLocalizedMessage("DOWNLOAD_TOOLTIP", locale);
		String tooltip=" ext:qtip='"+downloadText+"' ";
		// An empty fileID renders the button half transparent and disabled; the onChange script
		// reverses both once a file is picked.
		String opacity = fileID.isEmpty()?"50":"100";
		String opacityStyle = "filter:alpha(opacity="+opacity+");opacity:"+(fileID.isEmpty()?"0.5":"1")+";";
		String style=" style='background-image: url(&quot;netmarkets/images/download.gif&quot;); width: 20px; height: 20px;"+opacityStyle+"' ";
		String disable = fileID.isEmpty()?" disabled=true ":" ";
		String downloadButton = "<button type='button' onClick='downloadme(this.href)' id='admin.association.mapping.download' "+ disable + tooltip+ style +"class='x-btn-text blist'>&nbsp;</button>";
		out.write(downloadButton);		
		out.write("</td></tr></table>"); // table for dropdownlist and download button		
		out.write("</td></tr>");
		
		out.write("<tr><td>");
		out.write("</td><td>");
		out.write("</td><td align=\"right\">");		
		validateBtn.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td></tr>");			
		out.write("</table></div>");
		
		out.write("<br><br><br><br>");
		out.write("<table align='bottom' border=\"0\">");
		out.write("<tr><td>");
		helpText.addStyleClass("pplabel");
		helpText.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td><td width=\"5px\">");
		out.write("</td><td>");
		mapFileLoc.draw(out, createRenderingContext(context, "", context.getRequest()));
		out.write("</td></tr>");				
		out.write("</table>");
		out.write("<br>");
		
		//Adding JavaScript at the end of this tag.
		out.write(getOnReadyAction(downloadURL));
        out.flush();
	}

	/**
	 * With no combo-box input, as on a view page, the projects come from the adapter's reference
	 * objects. Otherwise it takes the union of the selected values of every combo box whose id
	 * contains the ContainerAdapterLink class name or newRowObj. Because the result is a set, a
	 * project chosen in two rows appears once.
	 */
	private Set<String> getProjectList(NmCommandBean commandBean, String oid) {
		Set<String> projects = new HashSet<String>();
		HashMap comboBoxMap = commandBean.getComboBox();
		if (comboBoxMap == null || comboBoxMap.isEmpty()) { // we are from view page!
			projects = AdapterAdminUtils.getReferenceObjects(oid);
		} else {
			Set<String> keys = (Set<String>) comboBoxMap.keySet();
			for (String comboBoxId : keys) {
				if (comboBoxId.contains(ContainerAdapterLink.class.getName()) || comboBoxId.contains("newRowObj")) {
					List<String> current = (List<String>) comboBoxMap.get(comboBoxId);
					if (current != null && !current.isEmpty()) {
						projects.addAll(current);
					}
				}
			}
		}
		return projects;
	}
	
	/**
	 * Joins the non-null, non-empty names with ", ". For example, {"A", "B"} gives "A, B" or "B,
	 * A", because a HashSet has no fixed iteration order. A null or empty set gives the empty
	 * string.
	 */
	private String projectListToString(NmCommandBean commandBean, String oid, Set<String> projects, Locale locale) {
		String ret = "";
		if (projects != null && !projects.isEmpty()) {
			// The allOption marker is replaced by the display names of the container's Project
			// reference objects, whose first entry is the All option itself and is dropped. If the
			// lookup throws, the set is left unchanged and the marker is shown by its localized
			// label.
			if (projects.contains("allOption")) {
				try{
					String containerOid = commandBean.getContainer().getPersistInfo().getObjectIdentifier().getStringValue();
					Map map = AdapterAdminUtils.getReferenceObjects(containerOid, oid, "Project");
					ArrayList pList = (ArrayList) map.get("RefObjectDisplayValues");
					pList.remove(0); // remove option ALL, we take the names from the list rather than ALL
					projects.clear();
					projects.addAll(pList);
				} catch(Exception e) {
					
				}
			}
			for (String project : projects) {
				if (project != null && !project.isEmpty()) {
					if(project.equals("allOption"))
						project = AdapterAdminUIUtils.getLocalizedMessage("allOption", locale);				
					if (!ret.isEmpty())
						ret += ", ";
					ret += project;
				}
			}
		}
		return ret;
	}

	/**
	 * Uses the map keys of the repository's mapping files as option values and the map values as
	 * labels. It then inserts an empty-valued prompt at index 0 of both lists so they stay
	 * aligned. The third list is passed empty.
	 */
	private ComboBox getMappingFileComboBox(String repositoryName, Set<String> projects, Locale locale) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> displayKeys = new ArrayList<String>();
		ArrayList<String> displayValues = new ArrayList<String>();
		Map<String, String> mappingFiles = AdapterAdminUtils.getMappingFiles(repositoryName, projects);
		for (Map.Entry<String, String> pairs : mappingFiles.entrySet()) {
			keys.add(pairs.getKey());
			displayKeys.add(pairs.getValue());
		} 
		keys.add(0, "");
		displayKeys.add(0, AdapterAdminUIUtils.getLocalizedMessage("MAPPING_FILE_SELECT_LABEL", locale));
		return new ComboBox(keys, displayKeys, displayValues);
	}
	
	
	/**
	 * The returned script copies the download URL into the download button's href and defines
	 * downloadme. downloadme opens a non-empty URL in a new window; when Ext.isIE is true, it also
	 * asks that window to save the file and then closes it. The button's onClick passes this.href
	 * to downloadme.
	 */
	private String getOnReadyAction(String downloadURL) {
		String onReadyAction    ="<script>" +
			                     "var downloadImage=Ext.get('admin.association.mapping.download');";
		onReadyAction          +=
			                     "if(downloadImage){downloadImage.dom.href='"+jsString(downloadURL)+"';}";
		onReadyAction          +=
			                     "function downloadme(x){";
		onReadyAction          +=
			                     "  if(x!=null&&x!=''&x!='javascript:void(0)'){";
		onReadyAction          +=
			     				 "    var saveAsWindow = window.open(x,'','left=100px,screenX=100px,top=100px,screenY=100px,width=1024,height=720');";
		onReadyAction          +=
	            				 "    if(Ext.isIE){";
		onReadyAction          +=
	            				 "      saveAsWindow.document.execCommand('SaveAs', true, null);saveAsWindow.close();";
		onReadyAction          +=
	                            "    }";
		onReadyAction          +=
    				             "  }"; 
		onReadyAction          +=
			                     "}";
		onReadyAction          +=
                                 "</script>";
		return onReadyAction;
	}
	
	/**
	 * Runs on each drop-down change. A non-blank choice fades the download button in and enables
	 * it; a blank one fades it to half opacity and disables it. Either way, it then asks the
	 * client-side AdapterAdminUtils to refresh the button's download URL for this repository and
	 * the chosen file.
	 */
	private String getMappingFileJsAction(String repName) {
		String chooseJS = "var mapFile=Ext.get('admin.association.mapping.fileList').getValue();";
		chooseJS += "var downloadImage=Ext.get('admin.association.mapping.download');";
		chooseJS += "if(mapFile.trim()!=''){downloadImage.fadeIn();}else{downloadImage.fadeOut({endOpacity:0.5});}";
		chooseJS += "if(mapFile.trim()!=''){downloadImage.dom.disabled=false;}else{downloadImage.dom.disabled=true;}";
	    chooseJS += "PTC.AdaptersAdmin.AdapterAdminUtils.getMapFileDownloadUrl('"+jsString(repName)+"',mapFile,'admin.association.mapping.download');";
		return chooseJS;
	}
	
	/**
	 * Script for the validate button: a missing or blank selection shows the MAPPING_FILE_EMPTY
	 * alert and stops; otherwise the client validates the chosen file against this adapter's oid.
	 */
	private static String getValidateJsAction(String oid) {
		String nullCheck = "var mapFile=Ext.get('admin.association.mapping.fileList').getValue();";
		nullCheck += "if(typeof mapFile=='undefined'||mapFile==null||mapFile.trim()==''){PTC.AdaptersAdmin.AdapterAdminUtils.showAlert('com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB.MAPPING_FILE_EMPTY');return;}";
		return nullCheck+"PTC.AdaptersAdmin.AdapterAdminUtils.validateMapFile('"+jsString(oid)+"',mapFile,true);";
	}

	/**
	 * Makes a value safe to embed between single quotes in the generated scripts. Letters, digits
	 * and the characters _ . : - pass through unchanged; every other char becomes a backslash, the
	 * letter u and four hex digits. For example, the space in "my repo" becomes backslash, u,
	 * 0020. A null value becomes the text "null" through String.valueOf.
	 */
	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '.' || c == ':' || c == '-') {
				sb.append(c);
			} else {
				// A Java char is 16 bits, so %04x always gives exactly four hex digits. Characters
				// outside the basic plane arrive as two surrogate chars and are escaped one at a
				// time, and JavaScript strings hold them the same way.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
