// Stand-in for the host platform: the adapter administration tasks, run against the persistence store.
package com.infoengine.SAK;

import com.infoengine.object.factory.Att;
import com.infoengine.object.factory.Element;
import com.infoengine.object.factory.Group;
import com.infoengine.util.IEException;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectToObjectLink;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTReference;
import wt.federation.FederationUtilities;
import wt.query.QuerySpec;
import wt.query.SearchCondition;

final class AdminTasks {
    private AdminTasks() {
    }

    static void queryLinks(Task t) throws IEException {
        ObjectIdentifier ref = ObjectIdentifier.parse(t.param("OBJECT_REF"));
        String direction = t.param("DIRECTION", "");
        String role = direction.equals("container") ? "roleBObjectRef.key." : direction.equals("adapter") ? "roleAObjectRef.key." : null;
        if (role == null || ref == null) {
            throw Task.fail("BAD_PARAMETER", role == null ? "DIRECTION" : "OBJECT_REF", role == null ? direction : t.param("OBJECT_REF"));
        }
        Class<?> type = type(t.param("TYPE"));
        try {
            QuerySpec spec = new QuerySpec(type);
            spec.appendWhere(new SearchCondition(type, role + "id", "=", ref.getId()), new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(type, role + "classname", "=", ref.getClassname()), new int[] { 0 });
            output(t, PersistenceHelper.manager.find(spec));
        } catch (Exception e) {
            throw failed(t, e);
        }
    }

    static void createLinks(Task t) throws IEException {
        Class<?> type = type(t.param("LINKTYPE"));
        Persistable parent = resolve(t.param("PARENTUFID"));
        Persistable child = resolve(t.param("CHILDUFID"));
        if (parent != null && child != null) {
            try {
                ObjectToObjectLink link = (ObjectToObjectLink) type.getConstructor().newInstance();
                link.setRoleAObject(parent);
                link.setRoleBObject(child);
                PersistenceHelper.manager.save(link);
            } catch (Exception e) {
                throw failed(t, e);
            }
        }
        Att result = new Att("result");
        result.addValue(parent != null && child != null);
        Element element = new Element();
        element.addAtt(result);
        t.group("output").addElement(element);
    }

    static void delete(Task t) throws IEException {
        Persistable object = resolve(t.param("UFIDS"));
        if (object == null) {
            throw Task.fail("OBJECT_NOT_FOUND", t.param("UFIDS"));
        }
        try {
            PersistenceHelper.manager.delete(object);
        } catch (Exception e) {
            throw failed(t, e);
        }
    }

    static void query(Task t) throws IEException {
        Class<?> type = type(t.param("TYPEIDENTIFIER"));
        String criteria = t.param("CRITERIA", "");
        int eq = criteria.indexOf('=');
        if (eq < 1) {
            throw Task.fail("BAD_PARAMETER", "CRITERIA", criteria);
        }
        try {
            QuerySpec spec = new QuerySpec(type);
            spec.appendWhere(new SearchCondition(type, criteria.substring(0, eq).trim(), "=", criteria.substring(eq + 1)), new int[] { 0 });
            output(t, PersistenceHelper.manager.find(spec));
        } catch (Exception e) {
            throw failed(t, e);
        }
    }

    private static void output(Task t, QueryResult result) {
        Group group = t.group("output");
        while (result.hasMoreElements()) {
            Persistable p = (Persistable) result.nextElement();
            group.addElement(element("obid", "OR:" + PersistenceHelper.getObjectIdentifier(p).getStringValue()));
        }
    }

    static Element element(String name, String value) {
        Element element = new Element();
        element.addAtt(new Att(name, value));
        return element;
    }

    private static Class<?> type(String name) throws IEException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | RuntimeException e) {
            throw Task.fail("BAD_PARAMETER", "type", name);
        }
    }

    private static Persistable resolve(String oid) {
        try {
            WTReference ref = FederationUtilities.getObjectRefByUfid(oid);
            return ref == null ? null : ref.getObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static IEException failed(Task t, Exception e) {
        IEException ie = Task.fail("TASK_FAILED", t.uri, e.getMessage());
        ie.initCause(e);
        return ie;
    }
}
