// Stand-in for the host platform: the stored iterations of a life cycle template, oldest first.
package wt.vc;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.lifecycle.LifeCycleTemplate;
import wt.query.ClassAttribute;
import wt.query.OrderBy;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class VersionControlService {
    public QueryResult iterationsOf(LifeCycleTemplate iteration) throws WTException {
        QuerySpec qs = new QuerySpec(LifeCycleTemplate.class);
        qs.appendWhere(new SearchCondition(LifeCycleTemplate.class, "name", "=", iteration.getName()), new int[] { 0 });
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(LifeCycleTemplate.class, "containerReference.key", "=",
                iteration.getContainerReference().getKey()), new int[] { 0 });
        qs.appendOrderBy(new OrderBy(new ClassAttribute(LifeCycleTemplate.class, "persistInfo.objectIdentifier.id"), false), new int[] { 0 });
        return PersistenceHelper.manager.find(qs);
    }
}
