// Stand-in for the LiteOrm library (com.litesuits.orm), written for this project: only the
// members the app calls, backed by Android's SQLite.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT on one entity class with a WHERE clause whose values are bound as ? parameters.
 * Conditions added one after another without a connector are joined with AND.
 */
public class QueryBuilder<T> {
    private final Class<T> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private boolean connectorPending;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Replaces the WHERE clause; each ? in it takes the next value of args.
     */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where.setLength(0);
        this.args.clear();
        this.where.append(where);
        if (args != null) {
            for (Object arg : args) {
                this.args.add(arg);
            }
        }
        connectorPending = false;
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        if (where.length() > 0 && !connectorPending) {
            where.append(" AND ");
        }
        where.append(column).append("=?");
        args.add(value);
        connectorPending = false;
        return this;
    }

    public QueryBuilder<T> whereAppendOr() {
        where.append(" OR ");
        connectorPending = true;
        return this;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    /**
     * The WHERE clause without the keyword, or null when there is none.
     */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    /**
     * The values for the ? marks as SQLite takes them: booleans as 1 or 0, null stays null.
     */
    public String[] getWhereArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object a = args.get(i);
            out[i] = a == null ? null : a instanceof Boolean ? (((Boolean) a) ? "1" : "0") : String.valueOf(a);
        }
        return out;
    }
}
