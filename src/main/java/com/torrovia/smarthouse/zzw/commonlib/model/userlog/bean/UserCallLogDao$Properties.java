/*
 * Holds greenDAO column metadata for a call-log entity. Each Property pairs an ordinal, a Java
 * type, the entity field name, a primary-key flag and the database column name, and the DAO
 * matches entity fields to table columns through these constants.
 */
package com.torrovia.smarthouse.zzw.commonlib.model.userlog.bean;

import org.greenrobot.greendao.Property;

public class UserCallLogDao$Properties{
        /**
         * Id is the only primary key; it uses the boxed Long type so it can be null, and it maps
         * to the _id column.
         */
        public final static Property Id=new Property(0,Long.class,"id",true,"_id");
        /**
         * Ordinals run from 0 to 9 without gaps and must stay in the table's column order; short
         * and long are primitive, so these columns always hold a value.
         */
        public final static Property Type=new Property(1,short.class,"type",false,"TYPE");
        public final static Property Calltime=new Property(2,long.class,"calltime",false,"CALLTIME");
        public final static Property Cell_id=new Property(3,String.class,"cell_id",false,"CELL_ID");
        public final static Property Cell_num=new Property(4,String.class,"cell_num",false,"CELL_NUM");

        public final static Property Cell_name=new Property(5,String.class,"cell_name",false,"CELL_NAME");
        public final static Property Build_id=new Property(6,String.class,"build_id",false,"BUILD_ID");
        public final static Property Build_num=new Property(7,String.class,"build_num",false,"BUILD_NUM");
        public final static Property Build_name=new Property(8,String.class,"build_name",false,"BUILD_NAME");
        /**
         * The field name phoneNum becomes PHONE_NUM, one upper-case word per camel-case part,
         * unlike the underscored names above.
         */
        public final static Property PhoneNum=new Property(9,String.class,"phoneNum",false,"PHONE_NUM");

    }
