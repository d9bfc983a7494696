/*
 * Maps CommunityConfigTab objects to rows of a four-column SQLite table keyed by a nullable Long
 * id, building on greenDAO's AbstractDao. Writes go through the bindValues overloads, which copy
 * fields into a prepared statement by position. Reads go through readKey and the readEntity
 * overloads, which take the same fields back from a cursor. The ordinal in each Property, the
 * column order in createTable, the bind index and the cursor offset all describe one layout, so a
 * column change must be made in all four places. After an insert, the row id SQLite assigned is
 * written back into the entity.
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.model.CommunityConfigTab;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommunityConfigTabDao extends AbstractDao<CommunityConfigTab, Long> {

    /**
     * Table name used when building queries; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "COMMUNITY_CONFIG_TAB";

    /**
     * Properties of entity CommunityConfigTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read from cursor column offset + n and bound at statement index n + 1; for
         * example CommunityId, ordinal 1, binds at index 2 and reads from offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommunityId = new Property(1, String.class, "communityId", false, "COMMUNITY_ID");
        public final static Property Config = new Property(2, String.class, "config", false, "CONFIG");
        public final static Property CommonH5 = new Property(3, String.class, "commonH5", false, "COMMON_H5");
    }


    public CommunityConfigTabDao(DaoConfig config) {
        super(config);
    }
    
    public CommunityConfigTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMUNITY_CONFIG_TAB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMMUNITY_ID\" TEXT," + // 1: communityId
                "\"CONFIG\" TEXT," + // 2: config
                "\"COMMON_H5\" TEXT);"); // 3: commonH5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMUNITY_CONFIG_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommunityConfigTab entity) {
        // A statement can be reused for many entities, so old bindings are cleared first; any
        // field left unbound below is then NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so the INTEGER PRIMARY KEY column gets NULL and SQLite chooses
        // the row id itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(2, communityId);
        }
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
 
        String commonH5 = entity.getCommonH5();
        if (commonH5 != null) {
            stmt.bindString(4, commonH5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommunityConfigTab entity) {
        // Same binding as the DatabaseStatement overload, but on the raw Android statement; both
        // overloads must use identical indexes and null checks.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(2, communityId);
        }
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(3, config);
        }
 
        String commonH5 = entity.getCommonH5();
        if (commonH5 != null) {
            stmt.bindString(4, commonH5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommunityConfigTab readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 to offset + 3, so with offset 4 communityId
        // comes from cursor column 5.
        CommunityConfigTab entity = new CommunityConfigTab( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // communityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // config
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // commonH5
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommunityConfigTab entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommunityId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfig(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommonH5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommunityConfigTab entity, long rowId) {
        // Stores the row id SQLite assigned, so a later update or delete through this entity
        // targets the row just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommunityConfigTab entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommunityConfigTab entity) {
        // Expects a non-null entity; a null id means the entity has no key yet and will get one on
        // insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
