/*
 * Maps CellBean objects to rows of the CELL_BEAN SQLite table through greenDAO's AbstractDao,
 * which calls the methods here. When writing, bindValues fills statement parameters by position,
 * and for a new row updateKeyAfterInsert copies the SQLite rowid back into the entity's id. When
 * reading, readKey and the two readEntity forms take values by position, starting at a given
 * cursor offset. Three numberings have to stay in step: the Properties ordinals, the bind indexes
 * (ordinal plus one) and the cursor columns (offset plus ordinal). A column added or moved must be
 * changed in all of them and in createTable together.
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.db.CellBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long rather than long so that an entity that has not been stored yet can have no
 * id; getKey, readKey and updateKeyAfterInsert all work in this type.
 */
public class CellBeanDao extends AbstractDao<CellBean, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable; if one is changed, change the
     * others to match.
     */
    public static final String TABLENAME = "CELL_BEAN";

    /**
     * Properties of entity CellBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key argument set to true; its column is _id, not an
         * upper-cased field name like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AreaId = new Property(1, String.class, "areaId", false, "AREA_ID");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property CommunityId = new Property(3, String.class, "communityId", false, "COMMUNITY_ID");
        public final static Property CommunityName = new Property(4, String.class, "communityName", false, "COMMUNITY_NAME");
        public final static Property BuildId = new Property(5, String.class, "buildId", false, "BUILD_ID");
        public final static Property BuildName = new Property(6, String.class, "buildName", false, "BUILD_NAME");
        public final static Property BuildNum = new Property(7, String.class, "buildNum", false, "BUILD_NUM");
        public final static Property CellId = new Property(8, String.class, "cellId", false, "CELL_ID");
        public final static Property CellName = new Property(9, String.class, "cellName", false, "CELL_NAME");
        public final static Property CellNum = new Property(10, String.class, "cellNum", false, "CELL_NUM");
        /**
         * Type and DisableDate are the only primitive properties. They are also the only columns
         * created NOT NULL, and the only ones bound and read without a null check.
         */
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Disable = new Property(12, String.class, "disable", false, "DISABLE");
        public final static Property DisableDate = new Property(13, long.class, "disableDate", false, "DISABLE_DATE");
    }


    public CellBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CellBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the table name apart from the clause. With ifNotExists false,
        // SQLite rejects the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY column as the rowid, so an insert with no id bound
        // gets a new id assigned. The text columns have no NOT NULL, so they accept the NULLs left
        // by skipped bindings.
        db.execSQL("CREATE TABLE " + constraint + "\"CELL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AREA_ID\" TEXT," + // 1: areaId
                "\"AREA\" TEXT," + // 2: area
                "\"COMMUNITY_ID\" TEXT," + // 3: communityId
                "\"COMMUNITY_NAME\" TEXT," + // 4: communityName
                "\"BUILD_ID\" TEXT," + // 5: buildId
                "\"BUILD_NAME\" TEXT," + // 6: buildName
                "\"BUILD_NUM\" TEXT," + // 7: buildNum
                "\"CELL_ID\" TEXT," + // 8: cellId
                "\"CELL_NAME\" TEXT," + // 9: cellName
                "\"CELL_NUM\" TEXT," + // 10: cellNum
                "\"TYPE\" INTEGER NOT NULL," + // 11: type
                "\"DISABLE\" TEXT," + // 12: disable
                "\"DISABLE_DATE\" INTEGER NOT NULL);"); // 13: disableDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQLite error; with true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CELL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CellBean entity) {
        // A compiled statement keeps its parameter values between uses. Clearing them first resets
        // all of them to NULL, so a field skipped below because it is null is stored as NULL, not
        // as a value bound for an earlier entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the rowid; an id that is
        // set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            // Bind positions start at one. areaId has ordinal 1, so it goes to parameter 2, and
            // the same plus-one rule runs down to disableDate at ordinal 13, parameter 14.
            stmt.bindString(2, areaId);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(4, communityId);
        }
 
        String communityName = entity.getCommunityName();
        if (communityName != null) {
            stmt.bindString(5, communityName);
        }
 
        String buildId = entity.getBuildId();
        if (buildId != null) {
            stmt.bindString(6, buildId);
        }
 
        String buildName = entity.getBuildName();
        if (buildName != null) {
            stmt.bindString(7, buildName);
        }
 
        String buildNum = entity.getBuildNum();
        if (buildNum != null) {
            stmt.bindString(8, buildNum);
        }
 
        String cellId = entity.getCellId();
        if (cellId != null) {
            stmt.bindString(9, cellId);
        }
 
        String cellName = entity.getCellName();
        if (cellName != null) {
            stmt.bindString(10, cellName);
        }
 
        String cellNum = entity.getCellNum();
        if (cellNum != null) {
            stmt.bindString(11, cellNum);
        }
        // The int is widened to long for bindLong. It is bound without a null check because a
        // primitive getter always returns a value, which suits the NOT NULL column.
        stmt.bindLong(12, entity.getType());
 
        String disable = entity.getDisable();
        if (disable != null) {
            stmt.bindString(13, disable);
        }
        stmt.bindLong(14, entity.getDisableDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CellBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(2, areaId);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(4, communityId);
        }
 
        String communityName = entity.getCommunityName();
        if (communityName != null) {
            stmt.bindString(5, communityName);
        }
 
        String buildId = entity.getBuildId();
        if (buildId != null) {
            stmt.bindString(6, buildId);
        }
 
        String buildName = entity.getBuildName();
        if (buildName != null) {
            stmt.bindString(7, buildName);
        }
 
        String buildNum = entity.getBuildNum();
        if (buildNum != null) {
            stmt.bindString(8, buildNum);
        }
 
        String cellId = entity.getCellId();
        if (cellId != null) {
            stmt.bindString(9, cellId);
        }
 
        String cellName = entity.getCellName();
        if (cellName != null) {
            stmt.bindString(10, cellName);
        }
 
        String cellNum = entity.getCellNum();
        if (cellNum != null) {
            stmt.bindString(11, cellNum);
        }
        stmt.bindLong(12, entity.getType());
 
        String disable = entity.getDisable();
        if (disable != null) {
            stmt.bindString(13, disable);
        }
        stmt.bindLong(14, entity.getDisableDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them. isNull is checked first so that a NULL _id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CellBean readEntity(Cursor cursor, int offset) {
        // Builds a new CellBean through its constructor, whose argument order must match these
        // positions. With offset 0, for example, cellNum is column 10 and disableDate is column
        // 13.
        CellBean entity = new CellBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // areaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // communityId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // communityName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // buildId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buildName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // buildNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cellId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cellName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cellNum
            cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // disable
            cursor.getLong(offset + 13) // disableDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CellBean entity, int offset) {
        // Refreshes an existing instance in place through setters, reading the same positions as
        // the constructor form above; keep the two in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAreaId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommunityId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommunityName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBuildId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuildName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBuildNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCellId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCellName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCellNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // type and disableDate are read without isNull because their columns are NOT NULL.
        entity.setType(cursor.getInt(offset + 11));
        entity.setDisable(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDisableDate(cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CellBean entity, long rowId) {
        // rowId is the rowid SQLite gave the inserted row, and since _id is that rowid, it is the
        // row's key. After this, hasKey is true for the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CellBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CellBean entity) {
        // True once the id is set, whether by the caller, by updateKeyAfterInsert or by reading a
        // row.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true for this entity: every column, the id included, has a setter used by the
        // in-place readEntity and by updateKeyAfterInsert.
        return true;
    }
    
}
