/*
 * Spring POST handler that creates or updates a config spec inside one transaction. If oid
 * resolves to an ScmConfigSpec, that spec is updated. Otherwise a new spec named csName is created
 * and saved in a container taken from a ContainerAdapterLink, or from the oid after "newRowObj.",
 * unless a spec with that name already exists. Description and labels are then set and saved
 * again. The response is JSON whose status is "success", "duplicate" or "error".
 */
package com.lorlevik.swlink.adaptersAdminUI.configSpecs;

import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.scm.ContainerAdapterLink;
import com.lorlevik.swlink.scm.ScmConfigSpec;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.pom.Transaction;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

@Controller
@RequestMapping("/SWLinkAdapterAdminUtils/createUpdateConfigSpec")

public class CreateUpdateConfigSpecController {

    @RequestMapping(method = RequestMethod.POST)
    protected synchronized void createUpdateConfigSpec(@RequestParam(value = "csName") String csName,
                                                       @RequestParam(value = "csDesc") String csDesc,
                                                       @RequestParam(value = "csLabels") String csLabels,
                                                       @RequestParam(value = "oid") String oid,
                                                       HttpServletRequest request,
                                                       HttpServletResponse response) throws WTException, IOException {
        Transaction ts = null;
        ScmConfigSpec configSpec = null;
        // This stays "error" unless the commit succeeds; "duplicate" is set before its throw, so
        // the catch block keeps that status.
        String result = "error";
        try {
            ts = new Transaction();
            ts.start();

            Persistable persistable = AdapterClientUtils.getObjectByOid(oid);
            if (persistable instanceof ScmConfigSpec) {
                configSpec = (ScmConfigSpec) persistable;
            } else {
                // The name query has no container condition, so a name used in any container
                // blocks creation. This check is made only for new specs.
                if (isConfigSpecExists(csName)) {
                    result = "duplicate";
                    // The throw sends control to the catch block, and finally rolls back because
                    // ts is still set.
                    throw new Exception();
                }

                WTContainer wtContainer = null;
                if (persistable instanceof ContainerAdapterLink) {
                    wtContainer = ((ContainerAdapterLink) persistable).getContainer();
                } else {
                    // The text after "newRowObj." must itself be an oid that resolves to a
                    // WTContainer.
                    wtContainer = (WTContainer) AdapterClientUtils.getObjectByOid(oid.split("newRowObj.")[1]);
                }

                configSpec = ScmConfigSpec.newScmConfigSpec(WTContainerRef.newWTContainerRef(wtContainer));

                //	Set desired information about your config spec
                configSpec.setName(csName);

                // Save the config spec
                PersistenceHelper.manager.save(configSpec);
            }
            configSpec.setDescription(csDesc);

            // Remove @@csLabelID@@ from the data
            final String lableIdentifier = "@@csLabelID@@";
            // "@@csLabelID@@A@@csLabelID@@B" splits into ["", "A", "B"], and the loop keeps [A, B]
            // in their posted order.
            String[] csLabelArray = csLabels.split(lableIdentifier);

            //Remove null and empty values if any
            ArrayList<String> labelList = new ArrayList<String>();
            for (String currLabel : csLabelArray) {
                if (currLabel != null && !currLabel.isEmpty()) {
                    labelList.add(currLabel);
                }
            }
            // If no label survives, the stored label list is left as it was rather than cleared.
            if (!labelList.isEmpty()) {
                configSpec.setLabelList(labelList);
            }
            //   Save the config spec
            PersistenceHelper.manager.save(configSpec);
            ts.commit();
            // Clearing ts after the commit keeps finally from rolling back a committed
            // transaction.
            ts = null;
            result = "success";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ts != null) {
                // Any failure before the commit, including the duplicate case, undoes both saves.
                ts.rollback();
            }
        }
        // The status is always written back, even when building the JSON fails and only logs.
        JSONObject json = new JSONObject();
        try {
            json.put("status", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdapterClientUtils.setResponseCharacterEncoding(response, json.toString());
    }

    private boolean isConfigSpecExists(String csName) throws WTException {
        QuerySpec qs = new QuerySpec(ScmConfigSpec.class);
        qs.appendWhere(new SearchCondition(ScmConfigSpec.class, "name", "=", csName), new int[] {0});
        return PersistenceHelper.manager.find(qs).hasMoreElements();
    }
}
