/*
 * Maps TopicBean objects to rows of one SQLite table whose long key "_id" is the fourth column
 * instead of the first. The Properties ordinals, CREATE TABLE column order, bind indexes (ordinal
 * plus one) and cursor offsets must stay in step, with the key at ordinal 3, bind index 4 and
 * cursor offset + 3. Writes copy fields into a reused statement, and after an insert the row id
 * becomes the entity's id. Reads either call the all-arguments TopicBean constructor or update an
 * existing object through setters, so both read methods must change together.
 */
package com.telvitia.signporgect.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvitia.signporgect.forummoudle.bean.TopicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TOPIC_BEAN".
*/
public class TopicBeanDao extends AbstractDao<TopicBean, Long> {

    /**
     * The literal table name is repeated in createTable and dropTable and must be changed there as
     * well.
     */
    public static final String TABLENAME = "TOPIC_BEAN";

    /**
     * Properties of entity TopicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Content = new Property(0, String.class, "content", false, "CONTENT");
        public final static Property Createtime = new Property(1, String.class, "createtime", false, "CREATETIME");
        public final static Property Header = new Property(2, String.class, "header", false, "HEADER");
        /**
         * Only this property is the primary key; it sits at ordinal 3, so the key is neither the
         * first bound value nor the first cursor column.
         */
        public final static Property Id = new Property(3, long.class, "id", true, "_id");
        public final static Property Imgs = new Property(4, String.class, "imgs", false, "IMGS");
        /**
         * The boolean properties (thumbsup, sfbz, sfgj) are stored as NOT NULL integer columns
         * that hold 1 or 0.
         */
        public final static Property Thumbsup = new Property(5, boolean.class, "thumbsup", false, "THUMBSUP");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property Username = new Property(8, String.class, "username", false, "USERNAME");
        public final static Property Isjh = new Property(9, int.class, "isjh", false, "ISJH");
        public final static Property Pls = new Property(10, int.class, "pls", false, "PLS");
        public final static Property Dzs = new Property(11, int.class, "dzs", false, "DZS");
        public final static Property Sfbz = new Property(12, boolean.class, "sfbz", false, "SFBZ");
        public final static Property Sfgj = new Property(13, boolean.class, "sfgj", false, "SFGJ");
        public final static Property Point = new Property(14, int.class, "point", false, "POINT");
        public final static Property ZyCount = new Property(15, int.class, "zyCount", false, "ZY_COUNT");
    }


    public TopicBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TopicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, so calling this again on an existing table does nothing; false
        // makes SQLite report an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order, 0 to 15, and that is the order the cursor offsets
        // in readEntity assume.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_BEAN\" (" + //
                "\"CONTENT\" TEXT," + // 0: content
                "\"CREATETIME\" TEXT," + // 1: createtime
                "\"HEADER\" TEXT," + // 2: header
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 3: id
                "\"IMGS\" TEXT," + // 4: imgs
                "\"THUMBSUP\" INTEGER NOT NULL ," + // 5: thumbsup
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"UID\" TEXT," + // 7: uid
                "\"USERNAME\" TEXT," + // 8: username
                "\"ISJH\" INTEGER NOT NULL ," + // 9: isjh
                "\"PLS\" INTEGER NOT NULL ," + // 10: pls
                "\"DZS\" INTEGER NOT NULL ," + // 11: dzs
                "\"SFBZ\" INTEGER NOT NULL ," + // 12: sfbz
                "\"SFGJ\" INTEGER NOT NULL ," + // 13: sfgj
                "\"POINT\" INTEGER NOT NULL ," + // 14: point
                "\"ZY_COUNT\" INTEGER NOT NULL);"); // 15: zyCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table makes
        // SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicBean entity) {
        // Clearing first leaves every skipped null string as SQL NULL in this reused statement,
        // instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(2, createtime);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(3, header);
        }
        // The key is bound at index 4, matching ordinal 3, and since it is a primitive it is
        // always written, as 0 if never set.
        stmt.bindLong(4, entity.getId());
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(5, imgs);
        }
        // Booleans become 1L or 0L; for example a TopicBean with thumbsup false, sfbz true and
        // sfgj false binds 0, 1, 0 at indexes 6, 13 and 14.
        stmt.bindLong(6, entity.getThumbsup() ? 1L: 0L);
        stmt.bindLong(7, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(9, username);
        }
        stmt.bindLong(10, entity.getIsjh());
        stmt.bindLong(11, entity.getPls());
        stmt.bindLong(12, entity.getDzs());
        stmt.bindLong(13, entity.getSfbz() ? 1L: 0L);
        stmt.bindLong(14, entity.getSfgj() ? 1L: 0L);
        stmt.bindLong(15, entity.getPoint());
        stmt.bindLong(16, entity.getZyCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same fields at the same indexes.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(2, createtime);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(3, header);
        }
        stmt.bindLong(4, entity.getId());
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(5, imgs);
        }
        stmt.bindLong(6, entity.getThumbsup() ? 1L: 0L);
        stmt.bindLong(7, entity.getType());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(9, username);
        }
        stmt.bindLong(10, entity.getIsjh());
        stmt.bindLong(11, entity.getPls());
        stmt.bindLong(12, entity.getDzs());
        stmt.bindLong(13, entity.getSfbz() ? 1L: 0L);
        stmt.bindLong(14, entity.getSfgj() ? 1L: 0L);
        stmt.bindLong(15, entity.getPoint());
        stmt.bindLong(16, entity.getZyCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the fourth column of this entity, so with offset 0 the key is column 3, and with
        // offset 16 (a second entity's columns in a joined row) it is column 19.
        return cursor.getLong(offset + 3);
    }    

    @Override
    public TopicBean readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order has to match the TopicBean constructor's
        // parameters; swapping two same-typed columns such as pls and dzs would compile but put
        // each value in the wrong field.
        TopicBean entity = new TopicBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createtime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // header
            cursor.getLong(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgs
            cursor.getShort(offset + 5) != 0, // thumbsup
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // username
            cursor.getInt(offset + 9), // isjh
            cursor.getInt(offset + 10), // pls
            cursor.getInt(offset + 11), // dzs
            cursor.getShort(offset + 12) != 0, // sfbz
            cursor.getShort(offset + 13) != 0, // sfgj
            cursor.getInt(offset + 14), // point
            cursor.getInt(offset + 15) // zyCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TopicBean entity, int offset) {
        // Fills an existing object from the same offsets as the constructor path above; nullable
        // strings become null, and short values other than 0 become true.
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatetime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setImgs(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbsup(cursor.getShort(offset + 5) != 0);
        entity.setType(cursor.getInt(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsjh(cursor.getInt(offset + 9));
        entity.setPls(cursor.getInt(offset + 10));
        entity.setDzs(cursor.getInt(offset + 11));
        entity.setSfbz(cursor.getShort(offset + 12) != 0);
        entity.setSfgj(cursor.getShort(offset + 13) != 0);
        entity.setPoint(cursor.getInt(offset + 14));
        entity.setZyCount(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TopicBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id SQLite returns is the key, and it is
        // stored back on the entity so that later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TopicBean entity) {
        // Returns null for a null entity, and otherwise the boxed primitive id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Not supported: the key is a primitive long and is never absent. */
    @Override
    public boolean hasKey(TopicBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that TopicBean objects can be modified in place, which the setter-based
        // readEntity relies on.
        return true;
    }
    
}
