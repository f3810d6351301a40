/*
 * Maps DateChangeText objects to rows of a SQLite table with an auto-increment integer key and
 * nine nullable text columns. createTable and dropTable manage the table. The Properties ordinals
 * give each field's column position. Both bindValues overloads follow those positions when filling
 * insert and update statements, and readKey and both readEntity methods follow them when reading a
 * cursor row. After an insert, updateKeyAfterInsert writes the new row id back into the entity,
 * and getKey and hasKey let the base class tell whether an entity already has a row.
 */
package com.telvitia.signporgect.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvitia.signporgect.paipan.bean.DateChangeText;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DATE_CHANGE_TEXT".
*/
public class DateChangeTextDao extends AbstractDao<DateChangeText, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DATE_CHANGE_TEXT";

    /**
     * Properties of entity DateChangeText.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the field's zero-based column position, and the last argument is the
         * column name in the SQL; Did is the only primary key and maps to _id.
         */
        public final static Property Did = new Property(0, Long.class, "did", true, "_id");
        public final static Property Glyear = new Property(1, String.class, "glyear", false, "GLYEAR");
        public final static Property Glmouth = new Property(2, String.class, "glmouth", false, "GLMOUTH");
        public final static Property Gldate = new Property(3, String.class, "gldate", false, "GLDATE");
        public final static Property Nlyear = new Property(4, String.class, "nlyear", false, "NLYEAR");
        public final static Property Nlmouth = new Property(5, String.class, "nlmouth", false, "NLMOUTH");
        public final static Property Nldate = new Property(6, String.class, "nldate", false, "NLDATE");
        public final static Property Gzyear = new Property(7, String.class, "gzyear", false, "GZYEAR");
        public final static Property Gzmouth = new Property(8, String.class, "gzmouth", false, "GZMOUTH");
        public final static Property Gzdate = new Property(9, String.class, "gzdate", false, "GZDATE");
    }


    /**
     * Builds the DAO with no owning session.
     */
    public DateChangeTextDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing itself so the DAO belongs to that session.
     */
    public DateChangeTextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists; without
        // it, creating an existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind and cursor
        // positions used below. A NULL _id on insert lets SQLite assign the next key, and
        // AUTOINCREMENT keeps it from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DATE_CHANGE_TEXT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: did
                "\"GLYEAR\" TEXT," + // 1: glyear
                "\"GLMOUTH\" TEXT," + // 2: glmouth
                "\"GLDATE\" TEXT," + // 3: gldate
                "\"NLYEAR\" TEXT," + // 4: nlyear
                "\"NLMOUTH\" TEXT," + // 5: nlmouth
                "\"NLDATE\" TEXT," + // 6: nldate
                "\"GZYEAR\" TEXT," + // 7: gzyear
                "\"GZMOUTH\" TEXT," + // 8: gzmouth
                "\"GZDATE\" TEXT);"); // 9: gzdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE_CHANGE_TEXT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DateChangeText entity) {
        // Clearing first matters because a statement keeps its bindings between runs; a field
        // skipped below as null would otherwise keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        // SQL parameters are one-based, so each field binds at its Properties ordinal plus one; a
        // null did leaves parameter 1 NULL, so the database assigns the key.
        Long did = entity.getDid();
        if (did != null) {
            stmt.bindLong(1, did);
        }
 
        String glyear = entity.getGlyear();
        if (glyear != null) {
            stmt.bindString(2, glyear);
        }
 
        String glmouth = entity.getGlmouth();
        if (glmouth != null) {
            stmt.bindString(3, glmouth);
        }
 
        String gldate = entity.getGldate();
        if (gldate != null) {
            stmt.bindString(4, gldate);
        }
 
        String nlyear = entity.getNlyear();
        if (nlyear != null) {
            stmt.bindString(5, nlyear);
        }
 
        String nlmouth = entity.getNlmouth();
        if (nlmouth != null) {
            stmt.bindString(6, nlmouth);
        }
 
        String nldate = entity.getNldate();
        if (nldate != null) {
            stmt.bindString(7, nldate);
        }
 
        String gzyear = entity.getGzyear();
        if (gzyear != null) {
            stmt.bindString(8, gzyear);
        }
 
        String gzmouth = entity.getGzmouth();
        if (gzmouth != null) {
            stmt.bindString(9, gzmouth);
        }
 
        // For example, gzdate has ordinal 9 and therefore binds at parameter 10.
        String gzdate = entity.getGzdate();
        if (gzdate != null) {
            stmt.bindString(10, gzdate);
        }
    }

    /**
     * Makes the same bindings as the overload above, for a raw Android statement; both must keep
     * the same parameter order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DateChangeText entity) {
        stmt.clearBindings();
 
        Long did = entity.getDid();
        if (did != null) {
            stmt.bindLong(1, did);
        }
 
        String glyear = entity.getGlyear();
        if (glyear != null) {
            stmt.bindString(2, glyear);
        }
 
        String glmouth = entity.getGlmouth();
        if (glmouth != null) {
            stmt.bindString(3, glmouth);
        }
 
        String gldate = entity.getGldate();
        if (gldate != null) {
            stmt.bindString(4, gldate);
        }
 
        String nlyear = entity.getNlyear();
        if (nlyear != null) {
            stmt.bindString(5, nlyear);
        }
 
        String nlmouth = entity.getNlmouth();
        if (nlmouth != null) {
            stmt.bindString(6, nlmouth);
        }
 
        String nldate = entity.getNldate();
        if (nldate != null) {
            stmt.bindString(7, nldate);
        }
 
        String gzyear = entity.getGzyear();
        if (gzyear != null) {
            stmt.bindString(8, gzyear);
        }
 
        String gzmouth = entity.getGzmouth();
        if (gzmouth != null) {
            stmt.bindString(9, gzmouth);
        }
 
        String gzdate = entity.getGzdate();
        if (gzdate != null) {
            stmt.bindString(10, gzdate);
        }
    }

    /**
     * Reads the key from the first column of the entity's block at offset, checking isNull first
     * so a NULL becomes null rather than whatever getLong returns for it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DateChangeText readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so the entity can sit anywhere in a wider row;
        // with offset 3, did comes from column 3 and gzdate from column 12. Each NULL column
        // becomes a null field.
        DateChangeText entity = new DateChangeText( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // did
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // glyear
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // glmouth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gldate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nlyear
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nlmouth
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nldate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gzyear
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gzmouth
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // gzdate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DateChangeText entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null where
        // its column is NULL.
        entity.setDid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlyear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGlmouth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGldate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNlyear(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNlmouth(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNldate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGzyear(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGzmouth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGzdate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DateChangeText entity, long rowId) {
        // Stores the id SQLite assigned, so later updates and deletes of this same object find its
        // row; the returned value serves as the entity's key.
        entity.setDid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DateChangeText entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        if(entity != null) {
            return entity.getDid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DateChangeText entity) {
        // Unlike getKey, this expects a non-null entity; a null did means the entity has no row
        // yet.
        return entity.getDid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class that entity objects may be changed in place, as the
        // setter-based readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
