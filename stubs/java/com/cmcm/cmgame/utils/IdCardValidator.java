// Stand-in for the game SDK's IdCardValidator (the SDK is not served): checks an 18-character resident ID (birth date and check digit) and whether its holder is adult.
package com.cmcm.cmgame.utils;

import java.util.Calendar;

public class IdCardValidator {
    public static final int OK = 0;
    public static final int ERROR_FORMAT = 1;
    public static final int ERROR_BIRTHDAY = 2;
    public static final int ERROR_CHECKSUM = 3;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final int errorCode;

    public IdCardValidator(String idCard) {
        this.errorCode = check(idCard);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        switch (errorCode) {
            case OK:
                return "";
            case ERROR_BIRTHDAY:
                return "Invalid birth date in the ID card number";
            case ERROR_CHECKSUM:
                return "Invalid check digit in the ID card number";
            default:
                return "The ID card number must have 18 characters";
        }
    }

    public static boolean isValid(String idCard) {
        return check(idCard) == OK;
    }

    public static boolean isAdult(String idCard) {
        if (!isValid(idCard)) {
            return false;
        }
        Calendar adultDay = birthday(idCard);
        adultDay.add(Calendar.YEAR, 18);
        return !adultDay.after(Calendar.getInstance());
    }

    private static int check(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return ERROR_FORMAT;
        }
        Calendar birthday = birthday(idCard);
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (birthday.get(Calendar.YEAR) != year || birthday.get(Calendar.MONTH) != month - 1
                || birthday.get(Calendar.DAY_OF_MONTH) != day || birthday.after(Calendar.getInstance())) {
            return ERROR_BIRTHDAY;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11] ? OK : ERROR_CHECKSUM;
    }

    private static Calendar birthday(String idCard) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(true);
        calendar.set(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)) - 1,
                Integer.parseInt(idCard.substring(12, 14)));
        return calendar;
    }
}
