/*
 * Maps QuestionDetailsRespon objects to rows of one SQLite table keyed by a primitive long id. The
 * column order is fixed in four places that must agree: the Properties ordinals, the CREATE TABLE
 * column list, the bind indexes (ordinal plus one), and the cursor offsets used when reading. On
 * writes, bindValues copies fields into a reused statement, and after an insert the SQLite row id
 * is written back as the id. On reads, readKey takes the key from the row and readEntity fills a
 * new or existing object through its setters.
 */
package com.telvitia.signporgect.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "QUESTION_DETAILS_RESPON".
*/
public class QuestionDetailsResponDao extends AbstractDao<QuestionDetailsRespon, Long> {

    /**
     * This name is written again as a literal in createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "QUESTION_DETAILS_RESPON";

    /**
     * Properties of entity QuestionDetailsRespon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the row: 0 here is the first column in CREATE
         * TABLE, bind index 1, and cursor offset + 0. Id is the only property flagged as primary
         * key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Createtime = new Property(5, String.class, "createtime", false, "CREATETIME");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Daxmtp = new Property(7, String.class, "daxmtp", false, "DAXMTP");
        public final static Property Thinking = new Property(8, String.class, "thinking", false, "THINKING");
        public final static Property State = new Property(9, String.class, "state", false, "STATE");
        /**
         * Int and boolean fields are Java primitives, so their columns are NOT NULL and are always
         * bound, with 0 or false when unset.
         */
        public final static Property MoneyAward = new Property(10, int.class, "moneyAward", false, "MONEY_AWARD");
        public final static Property Dzs = new Property(11, int.class, "dzs", false, "DZS");
        public final static Property Pls = new Property(12, int.class, "pls", false, "PLS");
        public final static Property FromType = new Property(13, int.class, "fromType", false, "FROM_TYPE");
        public final static Property AnswersCount = new Property(14, int.class, "answersCount", false, "ANSWERS_COUNT");
        public final static Property History = new Property(15, boolean.class, "history", false, "HISTORY");
    }


    public QuestionDetailsResponDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionDetailsResponDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts with CREATE TABLE IF NOT EXISTS
        // "QUESTION_DETAILS_RESPON", so running it again is harmless; with false, running it on an
        // existing table makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_DETAILS_RESPON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"TYPE\" TEXT," + // 2: type
                "\"CATEGORY\" TEXT," + // 3: category
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATETIME\" TEXT," + // 5: createtime
                "\"TIME\" TEXT," + // 6: time
                "\"DAXMTP\" TEXT," + // 7: daxmtp
                "\"THINKING\" TEXT," + // 8: thinking
                "\"STATE\" TEXT," + // 9: state
                "\"MONEY_AWARD\" INTEGER NOT NULL ," + // 10: moneyAward
                "\"DZS\" INTEGER NOT NULL ," + // 11: dzs
                "\"PLS\" INTEGER NOT NULL ," + // 12: pls
                "\"FROM_TYPE\" INTEGER NOT NULL ," + // 13: fromType
                "\"ANSWERS_COUNT\" INTEGER NOT NULL ," + // 14: answersCount
                "\"HISTORY\" INTEGER NOT NULL);"); // 15: history
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_DETAILS_RESPON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionDetailsRespon entity) {
        // The statement is reused across entities, so clearing first makes every null string below
        // end up as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The id is a primitive and is always bound, so the key written is whatever getId returns,
        // including 0 when never set.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(6, createtime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String daxmtp = entity.getDaxmtp();
        if (daxmtp != null) {
            stmt.bindString(8, daxmtp);
        }
 
        String thinking = entity.getThinking();
        if (thinking != null) {
            stmt.bindString(9, thinking);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
        // Indexes 11 to 16 match ordinals 10 to 15; changing a column position means shifting
        // these indexes and the cursor offsets in readEntity together.
        stmt.bindLong(11, entity.getMoneyAward());
        stmt.bindLong(12, entity.getDzs());
        stmt.bindLong(13, entity.getPls());
        stmt.bindLong(14, entity.getFromType());
        stmt.bindLong(15, entity.getAnswersCount());
        // The boolean is stored as an integer 1 or 0, for example history true binds 1L to index
        // 16.
        stmt.bindLong(16, entity.isHistory() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionDetailsRespon entity) {
        // Same column mapping as the DatabaseStatement overload above, for Android's own statement
        // type; a change to one must be made to the other too.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(6, createtime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String daxmtp = entity.getDaxmtp();
        if (daxmtp != null) {
            stmt.bindString(8, daxmtp);
        }
 
        String thinking = entity.getThinking();
        if (thinking != null) {
            stmt.bindString(9, thinking);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
        stmt.bindLong(11, entity.getMoneyAward());
        stmt.bindLong(12, entity.getDzs());
        stmt.bindLong(13, entity.getPls());
        stmt.bindLong(14, entity.getFromType());
        stmt.bindLong(15, entity.getAnswersCount());
        stmt.bindLong(16, entity.isHistory() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, and _id is its first
        // column, so the key sits at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionDetailsRespon readEntity(Cursor cursor, int offset) {
        QuestionDetailsRespon entity = new QuestionDetailsRespon();
        // A new entity is built with the no-argument constructor and filled by the setter overload
        // below, so both read paths always assign the same columns.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionDetailsRespon entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // String columns may hold NULL, so they are checked with isNull first and mapped to a Java
        // null instead of being read as a value.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatetime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDaxmtp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThinking(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMoneyAward(cursor.getInt(offset + 10));
        entity.setDzs(cursor.getInt(offset + 11));
        entity.setPls(cursor.getInt(offset + 12));
        entity.setFromType(cursor.getInt(offset + 13));
        entity.setAnswersCount(cursor.getInt(offset + 14));
        // Any non-zero stored value reads as true, so the 1 or 0 written by bindValues comes back
        // as true or false.
        entity.setHistory(cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QuestionDetailsRespon entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's row id is the key itself: inserting with id
        // 42 returns rowId 42, and that is stored back on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionDetailsRespon entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Not supported: the key is a primitive long and is never absent. */
    @Override
    public boolean hasKey(QuestionDetailsRespon entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports that these entities can be changed in place, which the
        // setter-based readEntity overload supports.
        return true;
    }
    
}
