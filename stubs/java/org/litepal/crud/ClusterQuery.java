// Stand-in for LitePal 1.x's org.litepal.crud.ClusterQuery: the query that DataSupport.where/order start.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String[] conditions;
    String order;
    String limit;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(conditions), DataSupport.args(conditions), order, limit);
    }

    /** The matching row with the highest id, or null. */
    public <T> T findLast(Class<T> modelClass) {
        List<T> rows = DataSupport.query(modelClass, DataSupport.clause(conditions), DataSupport.args(conditions), "id desc", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
