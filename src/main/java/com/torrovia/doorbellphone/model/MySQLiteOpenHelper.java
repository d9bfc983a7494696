/*
 * Opens the greenDAO database through DaoMaster and replaces the upgrade step with a
 * MigrationHelper run. onUpgrade passes a listener whose two callbacks only forward to DaoMaster's
 * createAllTables and dropAllTables. It also passes the ten DAO classes whose tables the migration
 * covers.
 */
package com.torrovia.doorbellphone.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.torrovia.doorbellphone.model.greendao.ADBeanDao;
import com.torrovia.doorbellphone.model.greendao.ADPlayBeanDao;
import com.torrovia.doorbellphone.model.greendao.CellBeanDao;
import com.torrovia.doorbellphone.model.greendao.CommunityConfigDao;
import com.torrovia.doorbellphone.model.greendao.CommunityConfigTabDao;
import com.torrovia.doorbellphone.model.greendao.DaoMaster;
import com.torrovia.doorbellphone.model.greendao.DoorsDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelCallingDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelNoticeDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelUserDao;
import com.torrovia.doorbellphone.model.greendao.PushCheckModelWarningDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper copies the rows of the listed tables aside, drops and recreates all
        // tables through this listener, then restores those rows. A table whose DAO is missing
        // from this list is dropped and rebuilt empty.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // With ifNotExists set, creation skips tables that already exist rather than
                // failing on them.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, ADBeanDao.class, ADPlayBeanDao.class, CellBeanDao.class, CommunityConfigDao.class,
                CommunityConfigTabDao.class, DoorsDao.class, PushCheckModelCallingDao.class,
                PushCheckModelNoticeDao.class, PushCheckModelUserDao.class, PushCheckModelWarningDao.class);

    }
}
