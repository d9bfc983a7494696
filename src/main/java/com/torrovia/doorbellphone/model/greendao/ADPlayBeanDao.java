/*
 * Maps ADPlayBean records, each holding a text zzwId, two int counts and a long date, to the
 * ADPLAY_BEAN table for greenDAO. It follows the same layout as ADBeanDao: create and drop
 * helpers, statement binding, cursor reading and key write-back after insert. The five columns
 * keep one order in four places, which must change together with the ADPlayBean constructor's
 * argument order: Properties ordinals, the CREATE statement, bind indexes (ordinal plus one) and
 * cursor offsets (ordinal).
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.db.ADPlayBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ADPlayBeanDao extends AbstractDao<ADPlayBean, Long> {

    public static final String TABLENAME = "ADPLAY_BEAN";

    /**
     * Properties of entity ADPlayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes id the key column, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZzwId = new Property(1, String.class, "zzwId", false, "ZZW_ID");
        public final static Property PlayTimes = new Property(2, int.class, "playTimes", false, "PLAY_TIMES");
        public final static Property ClickTimes = new Property(3, int.class, "clickTimes", false, "CLICK_TIMES");
        /**
         * date is a primitive long, so it is always written and read as a 64-bit INTEGER and never
         * comes back null.
         */
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
    }


    public ADPlayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ADPlayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id and zzwId may be NULL. The two counts and date are NOT NULL to match their
        // primitive types. _id as INTEGER PRIMARY KEY is the table's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ADPLAY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ZZW_ID\" TEXT," + // 1: zzwId
                "\"PLAY_TIMES\" INTEGER NOT NULL," + // 2: playTimes
                "\"CLICK_TIMES\" INTEGER NOT NULL," + // 3: clickTimes
                "\"DATE\" INTEGER NOT NULL);"); // 4: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADPLAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADPlayBean entity) {
        // Clearing first lets a null zzwId bind as SQL NULL, instead of keeping the previous
        // entity's value in the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zzwId = entity.getZzwId();
        if (zzwId != null) {
            stmt.bindString(2, zzwId);
        }
        // Primitive fields are bound without checks at ordinal plus one: playTimes at 3,
        // clickTimes at 4, date at 5.
        stmt.bindLong(3, entity.getPlayTimes());
        stmt.bindLong(4, entity.getClickTimes());
        stmt.bindLong(5, entity.getDate());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above, so both write paths store the
     * same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ADPlayBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zzwId = entity.getZzwId();
        if (zzwId != null) {
            stmt.bindString(2, zzwId);
        }
        stmt.bindLong(3, entity.getPlayTimes());
        stmt.bindLong(4, entity.getClickTimes());
        stmt.bindLong(5, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id column at the start offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ADPlayBean readEntity(Cursor cursor, int offset) {
        // Columns start at offset, so with offset 0 date is column 4. Only id and zzwId are
        // checked for null; the rest rely on NOT NULL.
        ADPlayBean entity = new ADPlayBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zzwId
            cursor.getInt(offset + 2), // playTimes
            cursor.getInt(offset + 3), // clickTimes
            cursor.getLong(offset + 4) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ADPlayBean entity, int offset) {
        // An in-place form of the read above with the same columns and offsets; keep the two in
        // step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZzwId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayTimes(cursor.getInt(offset + 2));
        entity.setClickTimes(cursor.getInt(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ADPlayBean entity, long rowId) {
        // Copies the row id from the insert into the entity, so the entity is keyed from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ADPlayBean entity) {
        // Tolerates a null entity, unlike hasKey below, which dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADPlayBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO set fields on existing instances, which updateKeyAfterInsert and the
        // in-place readEntity rely on.
        return true;
    }
    
}
