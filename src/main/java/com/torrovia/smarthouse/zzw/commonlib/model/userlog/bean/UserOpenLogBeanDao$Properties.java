/*
 * Holds greenDAO column metadata for an unlock-log entity with 24 columns. Each Property gives the
 * ordinal, Java type, entity field name, primary-key flag and column name that the DAO uses to
 * bind entity fields to table columns. Ordinals count up from 0 and set each column's position, so
 * new columns must take the next free number.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.userlog.bean;

import org.greenrobot.greendao.Property;

public class UserOpenLogBeanDao$Properties {
        /**
         * Id is the only primary key here; the boxed Long can be null, and the column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MobileType = new Property(1, String.class, "mobileType", false, "MOBILE_TYPE");
        public final static Property MobileSys = new Property(2, String.class, "mobileSys", false, "MOBILE_SYS");
        /**
         * OpenType, LockType, Indexs, Feedback and Updated are primitive shorts, so each row holds
         * a value for them and they cannot be null.
         */
        public final static Property OpenType = new Property(3, short.class, "openType", false, "OPEN_TYPE");
        public final static Property OpenInfo = new Property(4, String.class, "openInfo", false, "OPEN_INFO");
        public final static Property LockType = new Property(5, short.class, "lockType", false, "LOCK_TYPE");
        /**
         * OpenTime and FeedbackTime are stored as strings, whereas SaveTime below is a primitive
         * long.
         */
        public final static Property OpenTime = new Property(6, String.class, "openTime", false, "OPEN_TIME");
        public final static Property AreaId = new Property(7, String.class, "areaId", false, "AREA_ID");
        public final static Property Area = new Property(8, String.class, "area", false, "AREA");
        public final static Property CommunityId = new Property(9, String.class, "communityId", false, "COMMUNITY_ID");
        public final static Property CommunityName = new Property(10, String.class, "communityName", false, "COMMUNITY_NAME");
        public final static Property BuildId = new Property(11, String.class, "buildId", false, "BUILD_ID");
        public final static Property BuildName = new Property(12, String.class, "buildName", false, "BUILD_NAME");
        public final static Property BuildNum = new Property(13, String.class, "buildNum", false, "BUILD_NUM");
        public final static Property CellId = new Property(14, String.class, "cellId", false, "CELL_ID");
        public final static Property CellName = new Property(15, String.class, "cellName", false, "CELL_NAME");
        public final static Property CellNum = new Property(16, String.class, "cellNum", false, "CELL_NUM");
        public final static Property Indexs = new Property(17, short.class, "indexs", false, "INDEXS");
        public final static Property Feedback = new Property(18, short.class, "feedback", false, "FEEDBACK");
        public final static Property FeedbackTime = new Property(19, String.class, "feedbackTime", false, "FEEDBACK_TIME");
        public final static Property Updated = new Property(20, short.class, "updated", false, "UPDATED");
        public final static Property SaveTime = new Property(21, long.class, "saveTime", false, "SAVE_TIME");

        /**
         * DoorId and ImgId continue the sequence at ordinals 22 and 23, after SaveTime at 21.
         */
        public final static Property DoorId = new Property(22, String.class, "doorId", false, "DOOR_ID");
        public final static Property ImgId = new Property(23, String.class, "imgId", false, "IMG_ID");
    }
