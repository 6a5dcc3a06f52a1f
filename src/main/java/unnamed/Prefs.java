/*
 * Each key names its own record store, which holds a single record. write replaces that record, or
 * adds it the first time, and read returns it as a string.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Stored strings, one record store a key, so they survive a restart.
 */
public final class Prefs {

    /**
     * Returns "" for a key never written.
     */
    public static String read(String key) {
        String value = "";
        try {
            // Opened without creating, so a missing store throws; the catch swallows that and the
            // empty default stays.
            RecordStore store = RecordStore.openRecordStore(key, false);
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        return value;
    }

    public static void write(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            // The bytes use the platform default encoding, as does the String rebuilt in read.
            byte[] data = value.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
