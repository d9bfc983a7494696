package com.torrovia.doorbellphone.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import net.calvetra.smarthome.R;

import java.util.ArrayList;

/**
 * Keeps one entry in the phone's contacts, under the app's name, holding the numbers the intercom
 * system calls from, so that a door call forwarded to the phone shows who is calling. The numbers
 * come by push (JpushReceiver, "system call number changed") and are kept in the "x"
 * preferences, which logging out does not clear.
 */
public class ContactsManager {

    private static final String PREFS = "x";
    private static final String KEY_PHONES = "system_call_phones";

    private final Context context;

    public ContactsManager(Context context) {
        this.context = context;
    }

    /**
     * Writes the entry with the stored numbers, unless there are none or the entry is there.
     */
    public void addContactToLocaltion() {
        String[] phones = storedPhones();
        if (phones.length == 0 || findContactId() != -1) {
            return;
        }
        insertContact(phones);
    }

    /**
     * Stores the numbers and writes the entry. With replace, an existing entry is deleted first;
     * without it, an existing entry is kept as it is.
     */
    public void updateContact(boolean replace, String[] phones) {
        if (phones == null || phones.length == 0) {
            return;
        }
        AppUtils.SharedPerferencesCreat(PREFS, KEY_PHONES, TextUtils.join(",", phones));
        long id = findContactId();
        if (id != -1) {
            if (!replace) {
                return;
            }
            deleteContact(id);
        }
        insertContact(phones);
    }

    private String[] storedPhones() {
        String stored = AppUtils.ReadSharedPerference(PREFS, KEY_PHONES);
        if (AppUtils.isNullString(stored)) {
            return new String[0];
        }
        return stored.split(",");
    }

    private String contactName() {
        return context.getString(R.string.app_name);
    }

    /** The id of the app's entry, or -1. */
    private long findContactId() {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID},
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{contactName()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            LogUtil2.e("ContactsManager", "read contacts failed: " + e);
        }
        return -1;
    }

    private void deleteContact(long contactId) {
        try {
            context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)});
        } catch (RuntimeException e) {
            LogUtil2.e("ContactsManager", "delete contact failed: " + e);
        }
    }

    private void insertContact(String[] phones) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName())
                .build());
        for (String phone : phones) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            LogUtil2.e("ContactsManager", "write contact failed: " + e);
        }
    }
}
