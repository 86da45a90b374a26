// Stand-in for the host platform: the request, read by parameter names text.<n>, combo.<n>, selected, added.<table>, removed.<table>, oid, actionOid, containerOid.
package com.lorlevik.netmarkets.util.beans;

import com.lorlevik.netmarkets.model.NmOid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import wt.fc.ReferenceFactory;
import wt.inf.container.WTContainer;
import wt.util.WTException;

public class NmCommandBean {
    private final HttpServletRequest request;

    public NmCommandBean(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public Map<String, String[]> getParameterMap() {
        return request.getParameterMap();
    }

    public NmContextBean getContextBean() {
        return new NmContextBean(request);
    }

    public HashMap<String, String> getText() {
        HashMap<String, String> text = new HashMap<>();
        getParameterMap().forEach((key, values) -> {
            if (key.startsWith("text.") && values.length > 0) {
                text.put(key.substring(5), values[0]);
            }
        });
        return text;
    }

    public String getTextParameter(String name) {
        String value = request.getParameter("text." + name);
        return value != null ? value : request.getParameter(name);
    }

    public HashMap<String, List<String>> getComboBox() {
        HashMap<String, List<String>> combos = new HashMap<>();
        getParameterMap().forEach((key, values) -> {
            if (key.startsWith("combo.")) {
                combos.put(key.substring(6), new ArrayList<>(Arrays.asList(values)));
            }
        });
        return combos;
    }

    public ArrayList<NmOid> getNmOidSelected() {
        return oids("selected");
    }

    public List<NmOid> getAddedItemsByName(String tableId) {
        return oids("added." + tableId);
    }

    public List<NmOid> getRemovedItemsByName(String tableId) {
        return oids("removed." + tableId);
    }

    public NmOid getPrimaryOid() {
        return NmOid.newNmOid(request.getParameter("oid"));
    }

    public NmOid getActionOid() {
        String oid = request.getParameter("actionOid");
        return oid != null ? NmOid.newNmOid(oid) : getPrimaryOid();
    }

    public WTContainer getContainer() throws WTException {
        Object oid = request.getSession().getAttribute("containerOid");
        if (oid == null) {
            oid = request.getParameter("containerOid");
        }
        return oid == null ? null : (WTContainer) new ReferenceFactory().getReference(oid.toString()).getObject();
    }

    private ArrayList<NmOid> oids(String parameter) {
        ArrayList<NmOid> oids = new ArrayList<>();
        String[] values = request.getParameterValues(parameter);
        if (values != null) {
            for (String value : values) {
                oids.add(NmOid.newNmOid(value));
            }
        }
        return oids;
    }
}
