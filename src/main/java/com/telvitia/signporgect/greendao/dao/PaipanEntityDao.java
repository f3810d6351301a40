/*
 * Maps PaipanEntity objects to rows of a SQLite table with an auto-increment integer key, five
 * nullable text columns and one required boolean stored as an integer. The Properties ordinals fix
 * each field's column position. Both bindValues overloads bind the fields at those positions plus
 * one, and readKey and the readEntity methods read them back from a cursor at an offset the caller
 * gives. After an insert, the new row id is copied into the entity, and getKey and hasKey then
 * report it.
 */
package com.telvitia.signporgect.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvitia.signporgect.paipan.bean.PaipanEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAIPAN_ENTITY".
*/
public class PaipanEntityDao extends AbstractDao<PaipanEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PAIPAN_ENTITY";

    /**
     * Properties of entity PaipanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are zero-based column positions and must match the createTable order; Did is
         * the primary key on _id, and Iscollect is the only primitive, non-nullable field.
         */
        public final static Property Did = new Property(0, Long.class, "did", true, "_id");
        public final static Property Jsondata = new Property(1, String.class, "jsondata", false, "JSONDATA");
        public final static Property Fk = new Property(2, String.class, "fk", false, "FK");
        public final static Property Iscollect = new Property(3, boolean.class, "iscollect", false, "ISCOLLECT");
        public final static Property Pplx = new Property(4, String.class, "pplx", false, "PPLX");
        public final static Property Ppsj = new Property(5, String.class, "ppsj", false, "PPSJ");
        public final static Property Xm = new Property(6, String.class, "xm", false, "XM");
    }


    public PaipanEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PaipanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ISCOLLECT is declared NOT NULL, so every row holds a value there, which is why it is
        // read below without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"PAIPAN_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: did
                "\"JSONDATA\" TEXT," + // 1: jsondata
                "\"FK\" TEXT," + // 2: fk
                "\"ISCOLLECT\" INTEGER NOT NULL ," + // 3: iscollect
                "\"PPLX\" TEXT," + // 4: pplx
                "\"PPSJ\" TEXT," + // 5: ppsj
                "\"XM\" TEXT);"); // 6: xm
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIPAN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaipanEntity entity) {
        // Clearing is needed because bindings persist on a reused statement; without it, a null
        // field skipped below would keep the previous entity's value.
        stmt.clearBindings();
 
        Long did = entity.getDid();
        if (did != null) {
            stmt.bindLong(1, did);
        }
 
        String jsondata = entity.getJsondata();
        if (jsondata != null) {
            stmt.bindString(2, jsondata);
        }
 
        String fk = entity.getFk();
        if (fk != null) {
            stmt.bindString(3, fk);
        }
        // The boolean is always bound, as 1 for true and 0 for false, at parameter 4 for ordinal
        // 3; leaving it unbound would put NULL into the NOT NULL column.
        stmt.bindLong(4, entity.getIscollect() ? 1L: 0L);
 
        String pplx = entity.getPplx();
        if (pplx != null) {
            stmt.bindString(5, pplx);
        }
 
        String ppsj = entity.getPpsj();
        if (ppsj != null) {
            stmt.bindString(6, ppsj);
        }
 
        String xm = entity.getXm();
        if (xm != null) {
            stmt.bindString(7, xm);
        }
    }

    /**
     * Mirrors the overload above for a raw Android statement; the two must bind the same
     * parameters in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaipanEntity entity) {
        stmt.clearBindings();
 
        Long did = entity.getDid();
        if (did != null) {
            stmt.bindLong(1, did);
        }
 
        String jsondata = entity.getJsondata();
        if (jsondata != null) {
            stmt.bindString(2, jsondata);
        }
 
        String fk = entity.getFk();
        if (fk != null) {
            stmt.bindString(3, fk);
        }
        // Uses the same 1 or 0 encoding as the other overload, so rows written by either one read
        // back the same way.
        stmt.bindLong(4, entity.getIscollect() ? 1L: 0L);
 
        String pplx = entity.getPplx();
        if (pplx != null) {
            stmt.bindString(5, pplx);
        }
 
        String ppsj = entity.getPpsj();
        if (ppsj != null) {
            stmt.bindString(6, ppsj);
        }
 
        String xm = entity.getXm();
        if (xm != null) {
            stmt.bindString(7, xm);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PaipanEntity readEntity(Cursor cursor, int offset) {
        // Fields are read at offset plus ordinal; with offset 0, iscollect comes from column 3 and
        // xm from column 6. NULL text columns become null fields, and any nonzero iscollect value
        // reads as true, so 1 and 0 come back as true and false.
        PaipanEntity entity = new PaipanEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // did
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsondata
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fk
            cursor.getShort(offset + 3) != 0, // iscollect
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pplx
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ppsj
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // xm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PaipanEntity entity, int offset) {
        entity.setDid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsondata(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFk(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Unlike the text fields, iscollect has no null branch, because its column cannot hold
        // NULL.
        entity.setIscollect(cursor.getShort(offset + 3) != 0);
        entity.setPplx(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPpsj(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setXm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PaipanEntity entity, long rowId) {
        // Copies the assigned row id into the entity, so later updates and deletes of this object
        // address its row; the same value is returned as the key.
        entity.setDid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PaipanEntity entity) {
        // A null entity and an entity not yet inserted both yield null.
        if(entity != null) {
            return entity.getDid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PaipanEntity entity) {
        // Expects a non-null entity, unlike getKey; false means no row id has been assigned yet.
        return entity.getDid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write values into existing entity objects, as readEntity with
        // an entity argument and updateKeyAfterInsert do.
        return true;
    }
    
}
