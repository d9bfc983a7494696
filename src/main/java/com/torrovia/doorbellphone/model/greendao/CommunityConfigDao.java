/*
 * Maps CommunityConfig objects to rows of COMMUNITY_CONFIG, a table with a nullable Long _id key
 * and 35 int columns, all NOT NULL. greenDAO's AbstractDao calls bindValues to fill insert and
 * update statements, updateKeyAfterInsert to copy the new rowid back, and readKey or readEntity to
 * turn cursor rows into objects. Each int column has Property ordinal n, statement parameter n + 1
 * and cursor column offset + n. These three numberings, the constructor's argument order and the
 * CREATE TABLE column list have to change together. The id is the only value that is ever checked
 * for null.
 */
package com.torrovia.doorbellphone.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrovia.doorbellphone.model.CommunityConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key is a Long that stays null until the object is stored or given an id, which is what
 * hasKey tests.
 */
public class CommunityConfigDao extends AbstractDao<CommunityConfig, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMUNITY_CONFIG";

    /**
     * Properties of entity CommunityConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only key, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every property after Id is a primitive int, matching the NOT NULL INTEGER columns
         * declared in createTable.
         */
        public final static Property PropertyMsg = new Property(1, int.class, "propertyMsg", false, "PROPERTY_MSG");
        public final static Property Feedback = new Property(2, int.class, "feedback", false, "FEEDBACK");
        public final static Property AjbCamera = new Property(3, int.class, "ajbCamera", false, "AJB_CAMERA");
        public final static Property AjbGateway = new Property(4, int.class, "ajbGateway", false, "AJB_GATEWAY");
        /**
         * Column names are written out here, not worked out from field names, and they do not
         * always split at each capital letter: CQNanAn maps to CQNAN_AN and NFCCard maps to
         * NFCCARD. Copy names from here when writing raw SQL or query conditions.
         */
        public final static Property CQNanAn = new Property(5, int.class, "CQNanAn", false, "CQNAN_AN");
        public final static Property Telephone = new Property(6, int.class, "telephone", false, "TELEPHONE");
        public final static Property PropertyPay = new Property(7, int.class, "propertyPay", false, "PROPERTY_PAY");
        public final static Property Market = new Property(8, int.class, "market", false, "MARKET");
        public final static Property Home = new Property(9, int.class, "home", false, "HOME");
        public final static Property Medical = new Property(10, int.class, "medical", false, "MEDICAL");
        public final static Property TakeOut = new Property(11, int.class, "takeOut", false, "TAKE_OUT");
        public final static Property ShakeOpenDoor = new Property(12, int.class, "shakeOpenDoor", false, "SHAKE_OPEN_DOOR");
        public final static Property SmartHomeShop = new Property(13, int.class, "smartHomeShop", false, "SMART_HOME_SHOP");
        public final static Property ClosePasswordOpen = new Property(14, int.class, "closePasswordOpen", false, "CLOSE_PASSWORD_OPEN");
        public final static Property News = new Property(15, int.class, "news", false, "NEWS");
        public final static Property FaceRecognition = new Property(16, int.class, "faceRecognition", false, "FACE_RECOGNITION");
        public final static Property TempPassword = new Property(17, int.class, "tempPassword", false, "TEMP_PASSWORD");
        public final static Property SoundWaveOpenDoor = new Property(18, int.class, "soundWaveOpenDoor", false, "SOUND_WAVE_OPEN_DOOR");
        public final static Property Lubanyangche = new Property(19, int.class, "lubanyangche", false, "LUBANYANGCHE");
        public final static Property Benlai = new Property(20, int.class, "benlai", false, "BENLAI");
        public final static Property UnableAddUser = new Property(21, int.class, "unableAddUser", false, "UNABLE_ADD_USER");
        public final static Property NFCCard = new Property(22, int.class, "NFCCard", false, "NFCCARD");
        public final static Property ElevatorControl = new Property(23, int.class, "elevatorControl", false, "ELEVATOR_CONTROL");
        public final static Property MillinkSmartHome = new Property(24, int.class, "millinkSmartHome", false, "MILLINK_SMART_HOME");
        public final static Property QieziFresh = new Property(25, int.class, "qieziFresh", false, "QIEZI_FRESH");
        public final static Property NetEaseYouLiao = new Property(26, int.class, "NetEaseYouLiao", false, "NET_EASE_YOU_LIAO");
        public final static Property AppUpdateFace = new Property(27, int.class, "AppUpdateFace", false, "APP_UPDATE_FACE");
        public final static Property AppMonitor = new Property(28, int.class, "AppMonitor", false, "APP_MONITOR");
        /**
         * elevatorQRControl maps to ELEVATOR_QRCONTROL, and DJPropertyPay and JDPropertyPay below
         * follow the same pattern, so a run of capitals is not split either.
         */
        public final static Property ElevatorQRControl = new Property(29, int.class, "elevatorQRControl", false, "ELEVATOR_QRCONTROL");
        public final static Property UnableNetworkOpenDoor = new Property(30, int.class, "unableNetworkOpenDoor", false, "UNABLE_NETWORK_OPEN_DOOR");
        public final static Property APPAD = new Property(31, int.class, "APPAD", false, "APPAD");
        public final static Property DJPropertyPay = new Property(32, int.class, "DJPropertyPay", false, "DJPROPERTY_PAY");
        public final static Property JDPropertyPay = new Property(33, int.class, "JDPropertyPay", false, "JDPROPERTY_PAY");
        public final static Property JDRepair = new Property(34, int.class, "JDRepair", false, "JDREPAIR");
        /**
         * KeytopPark has ordinal 35 and is the last column. A new property would take ordinal 36,
         * statement parameter 37 and cursor column offset + 36.
         */
        public final static Property KeytopPark = new Property(35, int.class, "KeytopPark", false, "KEYTOP_PARK");
    }


    public CommunityConfigDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also passes the session on to AbstractDao.
     */
    public CommunityConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name. With an empty string
        // instead, SQLite rejects the statement when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid. Each of the other 35
        // columns is NOT NULL with no default, so SQLite refuses any insert that leaves one of
        // them NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMUNITY_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROPERTY_MSG\" INTEGER NOT NULL," + // 1: propertyMsg
                "\"FEEDBACK\" INTEGER NOT NULL," + // 2: feedback
                "\"AJB_CAMERA\" INTEGER NOT NULL," + // 3: ajbCamera
                "\"AJB_GATEWAY\" INTEGER NOT NULL," + // 4: ajbGateway
                "\"CQNAN_AN\" INTEGER NOT NULL," + // 5: CQNanAn
                "\"TELEPHONE\" INTEGER NOT NULL," + // 6: telephone
                "\"PROPERTY_PAY\" INTEGER NOT NULL," + // 7: propertyPay
                "\"MARKET\" INTEGER NOT NULL," + // 8: market
                "\"HOME\" INTEGER NOT NULL," + // 9: home
                "\"MEDICAL\" INTEGER NOT NULL," + // 10: medical
                "\"TAKE_OUT\" INTEGER NOT NULL," + // 11: takeOut
                "\"SHAKE_OPEN_DOOR\" INTEGER NOT NULL," + // 12: shakeOpenDoor
                "\"SMART_HOME_SHOP\" INTEGER NOT NULL," + // 13: smartHomeShop
                "\"CLOSE_PASSWORD_OPEN\" INTEGER NOT NULL," + // 14: closePasswordOpen
                "\"NEWS\" INTEGER NOT NULL," + // 15: news
                "\"FACE_RECOGNITION\" INTEGER NOT NULL," + // 16: faceRecognition
                "\"TEMP_PASSWORD\" INTEGER NOT NULL," + // 17: tempPassword
                "\"SOUND_WAVE_OPEN_DOOR\" INTEGER NOT NULL," + // 18: soundWaveOpenDoor
                "\"LUBANYANGCHE\" INTEGER NOT NULL," + // 19: lubanyangche
                "\"BENLAI\" INTEGER NOT NULL," + // 20: benlai
                "\"UNABLE_ADD_USER\" INTEGER NOT NULL," + // 21: unableAddUser
                "\"NFCCARD\" INTEGER NOT NULL," + // 22: NFCCard
                "\"ELEVATOR_CONTROL\" INTEGER NOT NULL," + // 23: elevatorControl
                "\"MILLINK_SMART_HOME\" INTEGER NOT NULL," + // 24: millinkSmartHome
                "\"QIEZI_FRESH\" INTEGER NOT NULL," + // 25: qieziFresh
                "\"NET_EASE_YOU_LIAO\" INTEGER NOT NULL," + // 26: NetEaseYouLiao
                "\"APP_UPDATE_FACE\" INTEGER NOT NULL," + // 27: AppUpdateFace
                "\"APP_MONITOR\" INTEGER NOT NULL," + // 28: AppMonitor
                "\"ELEVATOR_QRCONTROL\" INTEGER NOT NULL," + // 29: elevatorQRControl
                "\"UNABLE_NETWORK_OPEN_DOOR\" INTEGER NOT NULL," + // 30: unableNetworkOpenDoor
                "\"APPAD\" INTEGER NOT NULL," + // 31: APPAD
                "\"DJPROPERTY_PAY\" INTEGER NOT NULL," + // 32: DJPropertyPay
                "\"JDPROPERTY_PAY\" INTEGER NOT NULL," + // 33: JDPropertyPay
                "\"JDREPAIR\" INTEGER NOT NULL," + // 34: JDRepair
                "\"KEYTOP_PARK\" INTEGER NOT NULL);"); // 35: KeytopPark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides between a silent no-op and an SQLite error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMUNITY_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommunityConfig entity) {
        // A compiled statement keeps its parameter values between executions. Clearing them first
        // means the id slot is NULL when the id is null, instead of holding a value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        // With no id bound, parameter 1 stays NULL and SQLite assigns the rowid on insert; an id
        // that is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // From here on, each getter returns an int that bindLong widens to long. The parameter
        // index is the ordinal plus one, so propertyMsg (ordinal 1) is parameter 2 and
        // faceRecognition (ordinal 16) is parameter 17.
        stmt.bindLong(2, entity.getPropertyMsg());
        stmt.bindLong(3, entity.getFeedback());
        stmt.bindLong(4, entity.getAjbCamera());
        stmt.bindLong(5, entity.getAjbGateway());
        stmt.bindLong(6, entity.getCQNanAn());
        stmt.bindLong(7, entity.getTelephone());
        stmt.bindLong(8, entity.getPropertyPay());
        stmt.bindLong(9, entity.getMarket());
        stmt.bindLong(10, entity.getHome());
        stmt.bindLong(11, entity.getMedical());
        stmt.bindLong(12, entity.getTakeOut());
        stmt.bindLong(13, entity.getShakeOpenDoor());
        stmt.bindLong(14, entity.getSmartHomeShop());
        stmt.bindLong(15, entity.getClosePasswordOpen());
        stmt.bindLong(16, entity.getNews());
        stmt.bindLong(17, entity.getFaceRecognition());
        stmt.bindLong(18, entity.getTempPassword());
        stmt.bindLong(19, entity.getSoundWaveOpenDoor());
        stmt.bindLong(20, entity.getLubanyangche());
        stmt.bindLong(21, entity.getBenlai());
        stmt.bindLong(22, entity.getUnableAddUser());
        stmt.bindLong(23, entity.getNFCCard());
        stmt.bindLong(24, entity.getElevatorControl());
        stmt.bindLong(25, entity.getMillinkSmartHome());
        stmt.bindLong(26, entity.getQieziFresh());
        stmt.bindLong(27, entity.getNetEaseYouLiao());
        stmt.bindLong(28, entity.getAppUpdateFace());
        stmt.bindLong(29, entity.getAppMonitor());
        stmt.bindLong(30, entity.getElevatorQRControl());
        stmt.bindLong(31, entity.getUnableNetworkOpenDoor());
        stmt.bindLong(32, entity.getAPPAD());
        stmt.bindLong(33, entity.getDJPropertyPay());
        stmt.bindLong(34, entity.getJDPropertyPay());
        stmt.bindLong(35, entity.getJDRepair());
        // keytopPark, ordinal 35, binds parameter 36, the highest index this method fills.
        stmt.bindLong(36, entity.getKeytopPark());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommunityConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPropertyMsg());
        stmt.bindLong(3, entity.getFeedback());
        stmt.bindLong(4, entity.getAjbCamera());
        stmt.bindLong(5, entity.getAjbGateway());
        stmt.bindLong(6, entity.getCQNanAn());
        stmt.bindLong(7, entity.getTelephone());
        stmt.bindLong(8, entity.getPropertyPay());
        stmt.bindLong(9, entity.getMarket());
        stmt.bindLong(10, entity.getHome());
        stmt.bindLong(11, entity.getMedical());
        stmt.bindLong(12, entity.getTakeOut());
        stmt.bindLong(13, entity.getShakeOpenDoor());
        stmt.bindLong(14, entity.getSmartHomeShop());
        stmt.bindLong(15, entity.getClosePasswordOpen());
        stmt.bindLong(16, entity.getNews());
        stmt.bindLong(17, entity.getFaceRecognition());
        stmt.bindLong(18, entity.getTempPassword());
        stmt.bindLong(19, entity.getSoundWaveOpenDoor());
        stmt.bindLong(20, entity.getLubanyangche());
        stmt.bindLong(21, entity.getBenlai());
        stmt.bindLong(22, entity.getUnableAddUser());
        stmt.bindLong(23, entity.getNFCCard());
        stmt.bindLong(24, entity.getElevatorControl());
        stmt.bindLong(25, entity.getMillinkSmartHome());
        stmt.bindLong(26, entity.getQieziFresh());
        stmt.bindLong(27, entity.getNetEaseYouLiao());
        stmt.bindLong(28, entity.getAppUpdateFace());
        stmt.bindLong(29, entity.getAppMonitor());
        stmt.bindLong(30, entity.getElevatorQRControl());
        stmt.bindLong(31, entity.getUnableNetworkOpenDoor());
        stmt.bindLong(32, entity.getAPPAD());
        stmt.bindLong(33, entity.getDJPropertyPay());
        stmt.bindLong(34, entity.getJDPropertyPay());
        stmt.bindLong(35, entity.getJDRepair());
        stmt.bindLong(36, entity.getKeytopPark());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the row, which holds _id. isNull is
        // checked first so that a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommunityConfig readEntity(Cursor cursor, int offset) {
        // Creates the object through its 36-argument constructor, whose argument order must follow
        // the ordinals. With offset 2, for example, propertyMsg is read from column 3 and
        // KeytopPark from column 37.
        CommunityConfig entity = new CommunityConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // propertyMsg
            cursor.getInt(offset + 2), // feedback
            cursor.getInt(offset + 3), // ajbCamera
            cursor.getInt(offset + 4), // ajbGateway
            cursor.getInt(offset + 5), // CQNanAn
            cursor.getInt(offset + 6), // telephone
            cursor.getInt(offset + 7), // propertyPay
            cursor.getInt(offset + 8), // market
            cursor.getInt(offset + 9), // home
            cursor.getInt(offset + 10), // medical
            cursor.getInt(offset + 11), // takeOut
            cursor.getInt(offset + 12), // shakeOpenDoor
            cursor.getInt(offset + 13), // smartHomeShop
            cursor.getInt(offset + 14), // closePasswordOpen
            cursor.getInt(offset + 15), // news
            cursor.getInt(offset + 16), // faceRecognition
            cursor.getInt(offset + 17), // tempPassword
            cursor.getInt(offset + 18), // soundWaveOpenDoor
            cursor.getInt(offset + 19), // lubanyangche
            cursor.getInt(offset + 20), // benlai
            cursor.getInt(offset + 21), // unableAddUser
            cursor.getInt(offset + 22), // NFCCard
            cursor.getInt(offset + 23), // elevatorControl
            cursor.getInt(offset + 24), // millinkSmartHome
            cursor.getInt(offset + 25), // qieziFresh
            cursor.getInt(offset + 26), // NetEaseYouLiao
            cursor.getInt(offset + 27), // AppUpdateFace
            cursor.getInt(offset + 28), // AppMonitor
            cursor.getInt(offset + 29), // elevatorQRControl
            cursor.getInt(offset + 30), // unableNetworkOpenDoor
            cursor.getInt(offset + 31), // APPAD
            cursor.getInt(offset + 32), // DJPropertyPay
            cursor.getInt(offset + 33), // JDPropertyPay
            cursor.getInt(offset + 34), // JDRepair
            cursor.getInt(offset + 35) // KeytopPark
        );
        // Returns a new instance; this DAO keeps no reference to it.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommunityConfig entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same positions as
        // the constructor form; a column added to one must be added to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt is called with no isNull check because every int column is NOT NULL, and
        // bindValues only ever writes int values, so reading them back as int loses nothing.
        entity.setPropertyMsg(cursor.getInt(offset + 1));
        entity.setFeedback(cursor.getInt(offset + 2));
        entity.setAjbCamera(cursor.getInt(offset + 3));
        entity.setAjbGateway(cursor.getInt(offset + 4));
        entity.setCQNanAn(cursor.getInt(offset + 5));
        entity.setTelephone(cursor.getInt(offset + 6));
        entity.setPropertyPay(cursor.getInt(offset + 7));
        entity.setMarket(cursor.getInt(offset + 8));
        entity.setHome(cursor.getInt(offset + 9));
        entity.setMedical(cursor.getInt(offset + 10));
        entity.setTakeOut(cursor.getInt(offset + 11));
        entity.setShakeOpenDoor(cursor.getInt(offset + 12));
        entity.setSmartHomeShop(cursor.getInt(offset + 13));
        entity.setClosePasswordOpen(cursor.getInt(offset + 14));
        entity.setNews(cursor.getInt(offset + 15));
        entity.setFaceRecognition(cursor.getInt(offset + 16));
        entity.setTempPassword(cursor.getInt(offset + 17));
        entity.setSoundWaveOpenDoor(cursor.getInt(offset + 18));
        entity.setLubanyangche(cursor.getInt(offset + 19));
        entity.setBenlai(cursor.getInt(offset + 20));
        entity.setUnableAddUser(cursor.getInt(offset + 21));
        entity.setNFCCard(cursor.getInt(offset + 22));
        entity.setElevatorControl(cursor.getInt(offset + 23));
        entity.setMillinkSmartHome(cursor.getInt(offset + 24));
        entity.setQieziFresh(cursor.getInt(offset + 25));
        entity.setNetEaseYouLiao(cursor.getInt(offset + 26));
        entity.setAppUpdateFace(cursor.getInt(offset + 27));
        entity.setAppMonitor(cursor.getInt(offset + 28));
        entity.setElevatorQRControl(cursor.getInt(offset + 29));
        entity.setUnableNetworkOpenDoor(cursor.getInt(offset + 30));
        entity.setAPPAD(cursor.getInt(offset + 31));
        entity.setDJPropertyPay(cursor.getInt(offset + 32));
        entity.setJDPropertyPay(cursor.getInt(offset + 33));
        entity.setJDRepair(cursor.getInt(offset + 34));
        // The last column, offset + 35, matching parameter 36 in bindValues.
        entity.setKeytopPark(cursor.getInt(offset + 35));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommunityConfig entity, long rowId) {
        // rowId is the _id of the new row, because _id is SQLite's rowid. Storing it gives getKey
        // a value for this object and makes hasKey true from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommunityConfig entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommunityConfig entity) {
        // True when the id is set, whether by the caller, by updateKeyAfterInsert or by
        // readEntity; false while it is null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true: every column, the id included, has a setter, and the in-place readEntity
        // and updateKeyAfterInsert use those setters.
        return true;
    }
    
}
