/*
 * greenDAO mapping for answers. Properties fix each field's column ordinal, and createTable lays
 * the columns out in that same order. bindValues writes an entity into a statement by 1-based
 * position, and readEntity reads a cursor row by 0-based offset. The key is the primitive id
 * stored in _id, and the row id from an insert is written back to the entity. Nothing matches
 * columns by name, so the ordinal order must stay identical across Properties, the CREATE
 * statement, both bindValues overloads and readEntity.
 */
package com.telvitia.signporgect.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvitia.signporgect.questionmoudle.bean.AnswersBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ANSWERS_BEAN".
*/
public class AnswersBeanDao extends AbstractDao<AnswersBean, Long> {

    public static final String TABLENAME = "ANSWERS_BEAN";

    /**
     * Properties of entity AnswersBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Questionid = new Property(1, long.class, "questionid", false, "QUESTIONID");
        public final static Property No = new Property(2, String.class, "no", false, "NO");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Istrue = new Property(4, int.class, "istrue", false, "ISTRUE");
    }


    public AnswersBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AnswersBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With the flag, creating a table that already exists does nothing instead of raising an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWERS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"QUESTIONID\" INTEGER NOT NULL ," + // 1: questionid
                "\"NO\" TEXT," + // 2: no
                "\"CONTENT\" TEXT," + // 3: content
                "\"ISTRUE\" INTEGER NOT NULL);"); // 4: istrue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWERS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswersBean entity) {
        // Bindings are cleared first because a null string skips its bind; the cleared slot then
        // inserts SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Statement positions are 1-based, so ordinal 0 binds at 1 and ordinal 4 at 5.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getQuestionid());
 
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(3, no);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // istrue is a primitive int, so it is always bound and fits its NOT NULL column.
        stmt.bindLong(5, entity.getIstrue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswersBean entity) {
        // Same bindings as the DatabaseStatement overload above, applied to the platform statement
        // type, so the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getQuestionid());
 
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(3, no);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getIstrue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AnswersBean readEntity(Cursor cursor, int offset) {
        AnswersBean entity = new AnswersBean();
        // Delegates to the filling overload, so the column reads are defined in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnswersBean entity, int offset) {
        // offset lets this entity's columns start partway through a row, as when they follow
        // another table's columns in one cursor.
        entity.setId(cursor.getLong(offset + 0));
        entity.setQuestionid(cursor.getLong(offset + 1));
        // NULL columns map back to null, matching bindValues, which leaves null strings unbound.
        entity.setNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIstrue(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnswersBean entity, long rowId) {
        // Copies the row id SQLite stored back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnswersBean entity) {
        // A null entity gives null rather than throwing; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Not supported: the key is a primitive long and is never absent. */
    @Override
    public boolean hasKey(AnswersBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks entities as mutable, so the three-argument readEntity can fill an already
        // loaded object.
        return true;
    }
    
}
