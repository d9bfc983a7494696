/*
 * Maps Doors objects to DOORS, an eight-column SQLite table keyed by a nullable Long id. The
 * bindValues overloads copy fields into an insert or update statement by position, and readKey and
 * the readEntity overloads read them back from a cursor. updateKeyAfterInsert writes the new row
 * id into the entity. Seven fields are nullable objects that are bound only when set. index is a
 * primitive int stored in a NOT NULL column and is bound and read with no null check. Property
 * ordinals, createTable column order, bind indexes and cursor offsets must stay aligned.
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.model.Doors;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DoorsDao extends AbstractDao<Doors, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DOORS";

    /**
     * Properties of entity Doors.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n maps to cursor column offset + n and statement index n + 1; for example Name,
         * ordinal 3, is bound at 4 and read from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Build_id = new Property(1, String.class, "build_id", false, "BUILD_ID");
        /**
         * Typed as primitive int, not a wrapper, so this is the one mapped field that can never be
         * null.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property DoorId = new Property(4, String.class, "doorId", false, "DOOR_ID");
        public final static Property Num = new Property(5, String.class, "num", false, "NUM");
        public final static Property CommunityId = new Property(6, String.class, "communityId", false, "COMMUNITY_ID");
        public final static Property CellNum = new Property(7, String.class, "cellNum", false, "CELL_NUM");
    }


    public DoorsDao(DaoConfig config) {
        super(config);
    }
    
    public DoorsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, which lets the keyword INDEX serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"DOORS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUILD_ID\" TEXT," + // 1: build_id
                "\"INDEX\" INTEGER NOT NULL," + // 2: index
                "\"NAME\" TEXT," + // 3: name
                "\"DOOR_ID\" TEXT," + // 4: doorId
                "\"NUM\" TEXT," + // 5: num
                "\"COMMUNITY_ID\" TEXT," + // 6: communityId
                "\"CELL_NUM\" TEXT);"); // 7: cellNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOORS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Doors entity) {
        // Clears the values left from any earlier use of this statement, so each skipped null
        // field below is written as NULL.
        stmt.clearBindings();
 
        // An unbound id leaves the INTEGER PRIMARY KEY NULL, so SQLite assigns a fresh row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String build_id = entity.getBuild_id();
        if (build_id != null) {
            stmt.bindString(2, build_id);
        }
        // Bound unconditionally because the getter returns a primitive, so every Doors entity
        // satisfies the column's NOT NULL constraint.
        stmt.bindLong(3, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String doorId = entity.getDoorId();
        if (doorId != null) {
            stmt.bindString(5, doorId);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(6, num);
        }
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(7, communityId);
        }
 
        String cellNum = entity.getCellNum();
        if (cellNum != null) {
            stmt.bindString(8, cellNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Doors entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement; the indexes and
        // null handling of both must match exactly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String build_id = entity.getBuild_id();
        if (build_id != null) {
            stmt.bindString(2, build_id);
        }
        stmt.bindLong(3, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String doorId = entity.getDoorId();
        if (doorId != null) {
            stmt.bindString(5, doorId);
        }
 
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(6, num);
        }
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(7, communityId);
        }
 
        String cellNum = entity.getCellNum();
        if (cellNum != null) {
            stmt.bindString(8, cellNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, returning null instead of 0 when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Doors readEntity(Cursor cursor, int offset) {
        // Column offset + 2 is read with getInt and no isNull check, relying on the NOT NULL
        // constraint on INDEX; every other column turns NULL into null.
        Doors entity = new Doors( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // build_id
            cursor.getInt(offset + 2), // index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // doorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // communityId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // cellNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Doors entity, int offset) {
        // Refreshes an existing instance in place from the same column positions the constructor
        // path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuild_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDoorId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommunityId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCellNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Doors entity, long rowId) {
        // Writes SQLite's assigned row id into the entity so that later updates and deletes
        // through it reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Doors entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Doors entity) {
        // Expects a non-null entity; an id of null marks one that has not been given a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
