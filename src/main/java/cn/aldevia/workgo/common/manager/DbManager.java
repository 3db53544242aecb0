package cn.aldevia.workgo.common.manager;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * The app's local database (UserInfo, Park, Message), through LiteOrm. MyApp calls
 * {@link #init(Context)} before anything reads or writes.
 */
public class DbManager {
    public static final String DB_NAME = "workgo.db";

    private static final DbManager instance = new DbManager();

    private LiteOrm liteOrm;

    public static DbManager getInstance() {
        return instance;
    }

    private DbManager() {
    }

    /**
     * Opens the database in the app's data folder. Calling it again (a new Application, e.g. in
     * tests) closes the previous handle and opens afresh.
     */
    public static synchronized void init(Context context) {
        if (instance.liteOrm != null) {
            try {
                instance.liteOrm.close();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
        instance.liteOrm = LiteOrm.newSingleInstance(context.getApplicationContext(), DB_NAME);
    }

    public LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            throw new IllegalStateException("DbManager.init(Context) was not called");
        }
        return liteOrm;
    }

    /**
     * Insert or replace: a row with the same primary key is overwritten.
     */
    public long insert(Object o) {
        return getLiteOrm().save(o);
    }

    public <T> void insertAll(List<T> list) {
        getLiteOrm().save(list);
    }

    public void update(Object o) {
        getLiteOrm().update(o);
    }

    /**
     * Deletes every row of the class.
     */
    public void delete(Class<?> clazz) {
        getLiteOrm().delete(clazz);
    }

    public <T> void deleteList(List<T> list) {
        getLiteOrm().delete(list);
    }

    public <T> T getQueryById(long id, Class<T> clazz) {
        return getLiteOrm().queryById(id, clazz);
    }

    /**
     * Null when id is null or no row has it.
     */
    public <T> T getQueryById(String id, Class<T> clazz) {
        return id == null ? null : getLiteOrm().queryById(id, clazz);
    }

    public <T> List<T> getQueryAll(Class<T> clazz) {
        return getLiteOrm().query(clazz);
    }

    /**
     * Rows whose column matches any of the LIKE patterns (e.g. "%abc%"), passed as parameters.
     */
    public <T> List<T> getQueryLike(Class<T> clazz, String column, String[] args) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            where.append(i == 0 ? "" : " OR ").append(column).append(" LIKE ?");
        }
        return getLiteOrm().query(new QueryBuilder<>(clazz).where(where.toString(), (Object[]) args));
    }
}
