package cn.aldevia.workgo.http.callback;

/**
 * AbsSingleTypeCallback for replies whose data is a JSON array; T is the list type, e.g.
 * new AbsSingleListTypeCallback<List<Service>>() {...}.
 */
public abstract class AbsSingleListTypeCallback<T> extends AbsSingleTypeCallback<T> {
}
