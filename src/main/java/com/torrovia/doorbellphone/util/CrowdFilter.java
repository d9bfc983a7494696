/*
 * Chooses between two ads by how well each ad's crowd JSON matches the stored user profile. crowd
 * parses both crowd strings and reads the login phone, sex and birthday from the "app"
 * preferences. It then scores each ad with matchOperator, matchSex and matchAge. Each matching
 * criterion sets one bit of the score, and the ad with the higher score wins.
 */
package com.torrovia.doorbellphone.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.smarthouse.zzw.commonlib.util.DateUtil;

public class CrowdFilter {

    /**
     * Classifies a number by prefix into 1, 2 or 3, checking the three tables in that order, so
     * the first matching prefix wins; 0 means no prefix matched. A null number throws here, and
     * matchOperator catches that.
     */
    private static int getOperatorType(String mobile) {
        String[] ops1 = {"133", "149", "153", "173", "177", "180", "181", "189", "191", "199"};
        String[] ops2 = {"130", "131", "132", "145", "155", "156", "166", "171", "175", "176", "185", "186"};
        String[] ops3 = {"1340", "1341", "1342", "1343", "1344", "1345", "1346", "1347", "1348", "135", "136", "137",
                "138", "139", "147", "150", "151", "152", "157", "158", "159", "172", "178", "182", "183", "184", "187",
                "188", "198"};
        for (int i = 0; i < ops1.length; i++) {
            if (mobile.startsWith(ops1[i])) {
                return 1;
            }
        }
        for (int i = 0; i < ops2.length; i++) {
            if (mobile.startsWith(ops2[i])) {
                return 2;
            }
        }
        for (int i = 0; i < ops3.length; i++) {
            if (mobile.startsWith(ops3[i])) {
                return 3;
            }
        }
        return 0;
    }
    private static boolean matchSex(JSONObject crowd, int sex){
        try {
            // Matches when the JSON text of the sex array contains the decimal text of sex; any
            // parse or type error counts as no match.
            if(crowd.containsKey("sex") && crowd.getJSONArray("sex").size() >0 && crowd.getJSONArray("sex").toJSONString().contains(sex+"")) return true;
        }catch (Exception e){

        }
        return false;
    }
    public static ADBean crowd(ADBean ad1, ADBean ad2){
        JSONObject crowd1=null;
        JSONObject crowd2=null;
        try {
            crowd1=JSON.parseObject(ad1.getCrowd());
        }catch (Exception e){

        }
        try {
            crowd2 = JSON.parseObject(ad2.getCrowd());
        }catch (Exception e){

        }
        // An ad whose crowd is missing or cannot be parsed loses. If ad2's crowd is null, ad1 is
        // returned even when its own crowd is null as well.
        if(crowd2==null) return ad1;
        if(crowd1==null) return ad2;
        String phoneNumber= AppUtils.ReadSharedPerference("app","loginphone");
        String sexkey=AppUtils.ReadSharedPerference("app","sex");
        int sex=-1;
        // The text "none" and any non-integer value leave sex at -1, which skips sex matching
        // below.
        if(!"none".equals(sexkey)) {
            try {
                sex = Integer.valueOf(sexkey);
            }catch (Exception e){
                sex = -1;
            }
        }
        String birthdayText=AppUtils.ReadSharedPerference("app","birthday");
        int age=-1;
        if(!"none".equals(birthdayText)){
            try {
                Long birthday=Long.valueOf(birthdayText) ;
                Long now=Long.valueOf(DateUtil.getNowString2yyyyMMdd());
                // Both values are yyyyMMdd numbers, so dividing their difference by 10000 gives
                // whole years: 20240614 - 19900615 = 339999 gives 33, and one day later 340000
                // gives 34.
                age=(int)((now - birthday)/10000);
            }catch (Exception e){
                age=-1;
            }
        }
        // An operator match adds 8, sex 4 and age 2. Because 8 exceeds 4 + 2, an operator match
        // alone outranks sex and age together.
        int key1 = 0;
        int key2 = 0;
        if(matchOperator(crowd1, phoneNumber))
            key1|=8;
        if(matchOperator(crowd2, phoneNumber))
            key2|=8;
        if(sex>-1) {
            if (matchSex(crowd1, sex))
                key1 |= 4;
            if (matchSex(crowd2, sex))
                key2 |= 4;
        }
        if(age>-1) {
            if (matchAge(crowd1, age))
                key1 |= 2;
            if (matchAge(crowd2, age))
                key2 |= 2;
        }
        // Only a strictly higher score picks ad2, so ties, including both scores being 0, keep
        // ad1.
        if(key2>key1)
            return ad2;
        return ad1;
    }
    private static boolean matchOperator(JSONObject crowd,String phoneNumber){
        try {
            // The JSON text of the operator array is searched for the number's type digit; an
            // absent or empty array means no match.
            if(crowd.containsKey("operator") && crowd.getJSONArray("operator").size() >0) {
                return crowd.getJSONArray("operator").toJSONString().contains(getOperatorType(phoneNumber)+"");
            }
        }catch (Exception e){

        }
        return false;
    }
    private static boolean matchAge(JSONObject crowd, int age){
        try {
            if(crowd.containsKey("age")) {
                int lower=crowd.getJSONObject("age").getIntValue("low");
                int upper=crowd.getJSONObject("age").getIntValue("up");
                // low is inclusive and up is exclusive: with low 18 and up 30, age 18 matches and
                // age 30 does not. An age value that is not an object throws and counts as no
                // match.
                if(age>=lower&&age<upper) return true;
            }
        }catch (Exception e){

        }
        return false;
    }
}
