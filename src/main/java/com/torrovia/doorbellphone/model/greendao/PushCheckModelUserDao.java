/*
 * Maps PushCheckModelUser objects to rows of the PUSH_CHECK_MODEL_USER table for greenDAO's
 * AbstractDao, which drives inserts, updates and queries through the hooks overridden here.
 * Properties, createTable, both bindValues and both readEntity methods share one column order: the
 * column with ordinal n is read at cursor offset + n and bound at statement index n + 1. Any null
 * field is left unbound after clearBindings, so it is stored as SQL NULL and read back as null.
 * The key is the "_id" column; after an insert, the new row id is written back into the object.
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.model.PushCheckModelUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the Id property; a null key means the object has not been stored yet.
 */
public class PushCheckModelUserDao extends AbstractDao<PushCheckModelUser, Long> {

    public static final String TABLENAME = "PUSH_CHECK_MODEL_USER";

    /**
     * Properties of entity PushCheckModelUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the bind and read methods rely on. Id is
         * the only property marked as the primary key, and it maps to the "_id" column rather than
         * to "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Push_id = new Property(1, String.class, "push_id", false, "PUSH_ID");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property Push_time = new Property(3, Long.class, "push_time", false, "PUSH_TIME");
        public final static Property Push_yunba = new Property(4, String.class, "push_yunba", false, "PUSH_YUNBA");
        public final static Property Push_jpush = new Property(5, String.class, "push_jpush", false, "PUSH_JPUSH");
        public final static Property Push_zpush = new Property(6, String.class, "push_zpush", false, "PUSH_ZPUSH");
    }


    public PushCheckModelUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form lets greenDAO link this DAO to the DaoSession that owns it.
     */
    public PushCheckModelUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid, so an insert with no id bound
        // gets a fresh row id, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_CHECK_MODEL_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PUSH_ID\" TEXT," + // 1: push_id
                "\"MSG\" TEXT," + // 2: msg
                "\"PUSH_TIME\" INTEGER," + // 3: push_time
                "\"PUSH_YUNBA\" TEXT," + // 4: push_yunba
                "\"PUSH_JPUSH\" TEXT," + // 5: push_jpush
                "\"PUSH_ZPUSH\" TEXT);"); // 6: push_zpush
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_CHECK_MODEL_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushCheckModelUser entity) {
        // The statement is reused for every row, so clearing is needed. Without it, a field that
        // is null now would keep the value bound for the previous object.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one more than the property ordinal; for example, Msg has
        // ordinal 2 and is bound at index 3.
        Long id = entity.getId();
        // An unbound id inserts as NULL, which lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String push_id = entity.getPush_id();
        if (push_id != null) {
            stmt.bindString(2, push_id);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
 
        Long push_time = entity.getPush_time();
        if (push_time != null) {
            stmt.bindLong(4, push_time);
        }
 
        String push_yunba = entity.getPush_yunba();
        if (push_yunba != null) {
            stmt.bindString(5, push_yunba);
        }
 
        String push_jpush = entity.getPush_jpush();
        if (push_jpush != null) {
            stmt.bindString(6, push_jpush);
        }
 
        String push_zpush = entity.getPush_zpush();
        if (push_zpush != null) {
            stmt.bindString(7, push_zpush);
        }
    }

    /**
     * Same binding as the DatabaseStatement version but for Android's SQLiteStatement. Both must
     * change together whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushCheckModelUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String push_id = entity.getPush_id();
        if (push_id != null) {
            stmt.bindString(2, push_id);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(3, msg);
        }
 
        Long push_time = entity.getPush_time();
        if (push_time != null) {
            stmt.bindLong(4, push_time);
        }
 
        String push_yunba = entity.getPush_yunba();
        if (push_yunba != null) {
            stmt.bindString(5, push_yunba);
        }
 
        String push_jpush = entity.getPush_jpush();
        if (push_jpush != null) {
            stmt.bindString(6, push_jpush);
        }
 
        String push_zpush = entity.getPush_zpush();
        if (push_zpush != null) {
            stmt.bindString(7, push_zpush);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PushCheckModelUser readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal, and SQL NULL becomes null. A row holding only
        // an id therefore reads back with six null fields. Argument order must follow the
        // Properties ordinals.
        PushCheckModelUser entity = new PushCheckModelUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // push_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // push_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // push_yunba
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // push_jpush
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // push_zpush
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushCheckModelUser entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPush_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPush_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPush_yunba(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPush_jpush(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPush_zpush(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PushCheckModelUser entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the object lets later
        // updates and deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PushCheckModelUser entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushCheckModelUser entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that stored objects of this type can be updated and refreshed in
        // place.
        return true;
    }
    
}
