/*
 * Maps ADBean objects to the ADBEAN table for greenDAO. It creates and drops the table, binds an
 * entity's fields to insert and update statements, builds or refills entities from cursor rows,
 * and writes the row id back after an insert. Four things share one column order and must change
 * together, along with the argument order of the ADBean constructor: the Properties ordinals, the
 * CREATE statement, the bind indexes (ordinal plus one) and the cursor offsets (ordinal). Nullable
 * text columns travel as null, while int columns are NOT NULL and are always written.
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.db.ADBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ADBeanDao extends AbstractDao<ADBean, Long> {

    /**
     * This name must match the table name written inside createTable and dropTable.
     */
    public static final String TABLENAME = "ADBEAN";

    /**
     * Properties of entity ADBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes id the key, stored under the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ZzwId = new Property(1, String.class, "zzwId", false, "ZZW_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Start = new Property(3, String.class, "start", false, "START");
        public final static Property End = new Property(4, String.class, "end", false, "END");
        /**
         * This property and the other int-typed ones are primitives on the entity. That is why
         * their columns are NOT NULL and why they are bound and read without null checks below.
         */
        public final static Property TimeLength = new Property(5, int.class, "timeLength", false, "TIME_LENGTH");
        public final static Property Adtext = new Property(6, String.class, "adtext", false, "ADTEXT");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property AdLevel = new Property(8, int.class, "adLevel", false, "AD_LEVEL");
        public final static Property PlayTime = new Property(9, String.class, "playTime", false, "PLAY_TIME");
        public final static Property ShowType = new Property(10, int.class, "showType", false, "SHOW_TYPE");
        public final static Property Crowd = new Property(11, String.class, "crowd", false, "CROWD");
        public final static Property File = new Property(12, String.class, "file", false, "FILE");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        public final static Property Url = new Property(14, String.class, "url", false, "URL");
    }


    public ADBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ADBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table already exists, so
        // repeated calls are harmless. With false, a second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid itself, so a row
        // inserted without an id receives the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ADBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ZZW_ID\" TEXT," + // 1: zzwId
                "\"NAME\" TEXT," + // 2: name
                "\"START\" TEXT," + // 3: start
                "\"END\" TEXT," + // 4: end
                "\"TIME_LENGTH\" INTEGER NOT NULL," + // 5: timeLength
                "\"ADTEXT\" TEXT," + // 6: adtext
                "\"TYPE\" INTEGER NOT NULL," + // 7: type
                "\"AD_LEVEL\" INTEGER NOT NULL," + // 8: adLevel
                "\"PLAY_TIME\" TEXT," + // 9: playTime
                "\"SHOW_TYPE\" INTEGER NOT NULL," + // 10: showType
                "\"CROWD\" TEXT," + // 11: crowd
                "\"FILE\" TEXT," + // 12: file
                "\"FILE_PATH\" TEXT," + // 13: filePath
                "\"URL\" TEXT);"); // 14: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ADBean entity) {
        // greenDAO reuses compiled statements, so any index skipped below for a null value would
        // otherwise keep the previous entity's value. Once cleared, a skipped index binds as SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite assigns the key on insert; updateKeyAfterInsert then
        // copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zzwId = entity.getZzwId();
        if (zzwId != null) {
            stmt.bindString(2, zzwId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(4, start);
        }
 
        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(5, end);
        }
        // The bind index is the property ordinal plus one, so timeLength at ordinal 5 binds at
        // index 6.
        stmt.bindLong(6, entity.getTimeLength());
 
        String adtext = entity.getAdtext();
        if (adtext != null) {
            stmt.bindString(7, adtext);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getAdLevel());
 
        String playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindString(10, playTime);
        }
        stmt.bindLong(11, entity.getShowType());
 
        String crowd = entity.getCrowd();
        if (crowd != null) {
            stmt.bindString(12, crowd);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(13, file);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
 
        // url at ordinal 14 is the last of the 15 parameters, at index 15.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, but for a raw
     * SQLiteStatement. The two must stay identical, or rows written through one path will differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ADBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String zzwId = entity.getZzwId();
        if (zzwId != null) {
            stmt.bindString(2, zzwId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(4, start);
        }
 
        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(5, end);
        }
        stmt.bindLong(6, entity.getTimeLength());
 
        String adtext = entity.getAdtext();
        if (adtext != null) {
            stmt.bindString(7, adtext);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getAdLevel());
 
        String playTime = entity.getPlayTime();
        if (playTime != null) {
            stmt.bindString(10, playTime);
        }
        stmt.bindLong(11, entity.getShowType());
 
        String crowd = entity.getCrowd();
        if (crowd != null) {
            stmt.bindString(12, crowd);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(13, file);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(15, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start offset, so the key is available without building
        // the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ADBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for a plain query, larger when
        // other columns come first. With offset 5, url would be cursor column 19. Id and text
        // columns turn SQL NULL into null, while int columns are read directly and rely on NOT
        // NULL.
        ADBean entity = new ADBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zzwId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // start
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // end
            cursor.getInt(offset + 5), // timeLength
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // adtext
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // adLevel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // playTime
            cursor.getInt(offset + 10), // showType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // crowd
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // file
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filePath
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ADBean entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // form above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setZzwId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeLength(cursor.getInt(offset + 5));
        entity.setAdtext(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setAdLevel(cursor.getInt(offset + 8));
        entity.setPlayTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShowType(cursor.getInt(offset + 10));
        entity.setCrowd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Writing it into the entity makes hasKey
     * true, so a later save works on that row instead of inserting another.
     */
    @Override
    protected final Long updateKeyAfterInsert(ADBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ADBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ADBean entity) {
        // Unlike getKey, this reads from the entity directly, so a null argument throws.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that fields of existing instances, the key included, may be set
        // after construction, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
