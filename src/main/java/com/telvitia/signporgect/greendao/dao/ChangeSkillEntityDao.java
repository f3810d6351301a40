/*
 * greenDAO mapping for skill exchange posts across 17 columns, where the key is not the first
 * column: id sits at ordinal 4, so readKey reads offset 4 and bindValues binds it at position 5.
 * Strings are bound only when non-null and read back as null from NULL columns. Ints are bound as
 * longs, and the two booleans are stored as 1 or 0 and read back as true when nonzero. Properties,
 * createTable, both bindValues and both readEntity overloads rely on the same ordinal order, so
 * adding or moving a field means changing all six together.
 */
package com.telvitia.signporgect.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvitia.signporgect.forummoudle.bean.ChangeSkillEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANGE_SKILL_ENTITY".
*/
public class ChangeSkillEntityDao extends AbstractDao<ChangeSkillEntity, Long> {

    public static final String TABLENAME = "CHANGE_SKILL_ENTITY";

    /**
     * Properties of entity ChangeSkillEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals, not declaration names, decide each column's position in every bind and read;
         * ordinal 0 is the first column.
         */
        public final static Property Createtime = new Property(0, String.class, "createtime", false, "CREATETIME");
        public final static Property Fbjh = new Property(1, String.class, "fbjh", false, "FBJH");
        public final static Property Fbjn = new Property(2, String.class, "fbjn", false, "FBJN");
        public final static Property Header = new Property(3, String.class, "header", false, "HEADER");
        /**
         * The only primary key property; its ordinal 4 is the offset readKey and readEntity use
         * for the id.
         */
        public final static Property Id = new Property(4, long.class, "id", true, "_id");
        public final static Property Point = new Property(5, int.class, "point", false, "POINT");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        /**
         * uid, point, state, pls, dzs and zyCount are primitives, so their columns are NOT NULL
         * and they are always bound.
         */
        public final static Property Uid = new Property(7, int.class, "uid", false, "UID");
        public final static Property Xm = new Property(8, String.class, "xm", false, "XM");
        public final static Property Jntp = new Property(9, String.class, "jntp", false, "JNTP");
        public final static Property Jhtp = new Property(10, String.class, "jhtp", false, "JHTP");
        public final static Property Pls = new Property(11, int.class, "pls", false, "PLS");
        public final static Property Dzs = new Property(12, int.class, "dzs", false, "DZS");
        public final static Property Jn = new Property(13, String.class, "jn", false, "JN");
        /**
         * The booleans are stored in INTEGER columns holding 1 or 0.
         */
        public final static Property Sfbz = new Property(14, boolean.class, "sfbz", false, "SFBZ");
        public final static Property Sfgj = new Property(15, boolean.class, "sfgj", false, "SFGJ");
        /**
         * The field name zyCount becomes the column ZY_COUNT, its camel case split with an
         * underscore.
         */
        public final static Property ZyCount = new Property(16, int.class, "zyCount", false, "ZY_COUNT");
    }


    public ChangeSkillEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChangeSkillEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is kept instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here follows the ordinals given in the trailing comments; _id is declared
        // INTEGER PRIMARY KEY, so SQLite uses it as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANGE_SKILL_ENTITY\" (" + //
                "\"CREATETIME\" TEXT," + // 0: createtime
                "\"FBJH\" TEXT," + // 1: fbjh
                "\"FBJN\" TEXT," + // 2: fbjn
                "\"HEADER\" TEXT," + // 3: header
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 4: id
                "\"POINT\" INTEGER NOT NULL ," + // 5: point
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"UID\" INTEGER NOT NULL ," + // 7: uid
                "\"XM\" TEXT," + // 8: xm
                "\"JNTP\" TEXT," + // 9: jntp
                "\"JHTP\" TEXT," + // 10: jhtp
                "\"PLS\" INTEGER NOT NULL ," + // 11: pls
                "\"DZS\" INTEGER NOT NULL ," + // 12: dzs
                "\"JN\" TEXT," + // 13: jn
                "\"SFBZ\" INTEGER NOT NULL ," + // 14: sfbz
                "\"SFGJ\" INTEGER NOT NULL ," + // 15: sfgj
                "\"ZY_COUNT\" INTEGER NOT NULL);"); // 16: zyCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANGE_SKILL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChangeSkillEntity entity) {
        // Cleared first so that each skipped null string leaves SQL NULL instead of a value bound
        // for the previous entity.
        stmt.clearBindings();
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            // Positions are ordinal plus one: createtime, at ordinal 0, binds at position 1.
            stmt.bindString(1, createtime);
        }
 
        String fbjh = entity.getFbjh();
        if (fbjh != null) {
            stmt.bindString(2, fbjh);
        }
 
        String fbjn = entity.getFbjn();
        if (fbjn != null) {
            stmt.bindString(3, fbjn);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(4, header);
        }
        // The primitive id is always bound at position 5, so an insert stores whatever id the
        // entity currently holds.
        stmt.bindLong(5, entity.getId());
        stmt.bindLong(6, entity.getPoint());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getUid());
 
        String xm = entity.getXm();
        if (xm != null) {
            stmt.bindString(9, xm);
        }
 
        String jntp = entity.getJntp();
        if (jntp != null) {
            stmt.bindString(10, jntp);
        }
 
        String jhtp = entity.getJhtp();
        if (jhtp != null) {
            stmt.bindString(11, jhtp);
        }
        stmt.bindLong(12, entity.getPls());
        stmt.bindLong(13, entity.getDzs());
 
        String jn = entity.getJn();
        if (jn != null) {
            stmt.bindString(14, jn);
        }
        // true is stored as 1 and false as 0; readEntity reads any nonzero value back as true.
        stmt.bindLong(15, entity.getSfbz() ? 1L: 0L);
        stmt.bindLong(16, entity.getSfgj() ? 1L: 0L);
        // The last position, 17, matches the last ordinal, 16.
        stmt.bindLong(17, entity.getZyCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChangeSkillEntity entity) {
        // Same bindings as the DatabaseStatement overload above, on the platform statement type;
        // the two must be changed together.
        stmt.clearBindings();
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(1, createtime);
        }
 
        String fbjh = entity.getFbjh();
        if (fbjh != null) {
            stmt.bindString(2, fbjh);
        }
 
        String fbjn = entity.getFbjn();
        if (fbjn != null) {
            stmt.bindString(3, fbjn);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(4, header);
        }
        stmt.bindLong(5, entity.getId());
        stmt.bindLong(6, entity.getPoint());
        stmt.bindLong(7, entity.getState());
        stmt.bindLong(8, entity.getUid());
 
        String xm = entity.getXm();
        if (xm != null) {
            stmt.bindString(9, xm);
        }
 
        String jntp = entity.getJntp();
        if (jntp != null) {
            stmt.bindString(10, jntp);
        }
 
        String jhtp = entity.getJhtp();
        if (jhtp != null) {
            stmt.bindString(11, jhtp);
        }
        stmt.bindLong(12, entity.getPls());
        stmt.bindLong(13, entity.getDzs());
 
        String jn = entity.getJn();
        if (jn != null) {
            stmt.bindString(14, jn);
        }
        stmt.bindLong(15, entity.getSfbz() ? 1L: 0L);
        stmt.bindLong(16, entity.getSfgj() ? 1L: 0L);
        stmt.bindLong(17, entity.getZyCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is not at the row's start but at ordinal 4: for a row beginning at offset 3 of a
        // joined cursor, the id comes from column 7.
        return cursor.getLong(offset + 4);
    }    

    @Override
    public ChangeSkillEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinal order; NULL text columns become null, and
        // getShort(...) != 0 turns each stored 1 or 0 back into a boolean.
        ChangeSkillEntity entity = new ChangeSkillEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // createtime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fbjh
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fbjn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // header
            cursor.getLong(offset + 4), // id
            cursor.getInt(offset + 5), // point
            cursor.getInt(offset + 6), // state
            cursor.getInt(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // xm
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // jntp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jhtp
            cursor.getInt(offset + 11), // pls
            cursor.getInt(offset + 12), // dzs
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jn
            cursor.getShort(offset + 14) != 0, // sfbz
            cursor.getShort(offset + 15) != 0, // sfgj
            cursor.getInt(offset + 16) // zyCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChangeSkillEntity entity, int offset) {
        // Fills an existing entity with the same column reads as the constructing overload, which
        // lets a loaded object be refreshed in place.
        entity.setCreatetime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFbjh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFbjn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeader(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.getLong(offset + 4));
        entity.setPoint(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setUid(cursor.getInt(offset + 7));
        entity.setXm(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJntp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJhtp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPls(cursor.getInt(offset + 11));
        entity.setDzs(cursor.getInt(offset + 12));
        entity.setJn(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any nonzero stored value reads as true, not only 1.
        entity.setSfbz(cursor.getShort(offset + 14) != 0);
        entity.setSfgj(cursor.getShort(offset + 15) != 0);
        entity.setZyCount(cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChangeSkillEntity entity, long rowId) {
        // Writes SQLite's row id back into the entity; because _id is INTEGER PRIMARY KEY, the row
        // id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChangeSkillEntity entity) {
        if(entity != null) {
            // A null entity yields null; otherwise the primitive id is boxed into the Long key.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Not supported: the key is a primitive long and is never absent. */
    @Override
    public boolean hasKey(ChangeSkillEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks entities as mutable, so the filling readEntity may update an already loaded
        // object.
        return true;
    }
    
}
