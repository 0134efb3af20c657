/*
 * Keeps a list of package records in a file under the app's files directory, adding a record only
 * while it is within the validity window and its package is not installed. addRecord loads the
 * current list through RecordFile, replaces any record with the same value, writes the whole list
 * back and logs event 11. RecordFile keeps the parsed list in memory after a successful read and
 * replaces it on every save, so after either the file is not read again.
 */
package ads.vast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.util2.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * On-disk list of app records for packages that are not installed yet. Records older than
 * the validity period are not added.
 */
public class AppRecordCache {

    public AppRecordCache(Context context, long validityMillis) {
        this.context = context;
        this.validityMillis = validityMillis;
        this.store = new RecordFile(context);
    }

    public void addRecord(CacheRecord record) {
        // Drops records that are null, lack a value, or whose createdAt plus validityMillis is not
        // after now.
        if (!isFresh(record)) {
            return;
        }
        // A found PackageInfo means the package is installed, so nothing is recorded.
        PackageInfo existing = getPackageInfo2(record.value);
        if (existing != null) {
            return;
        }
        List<CacheRecord> all = store.load();
        // A missing or unreadable file yields null, treated as an empty list.
        if (all == null) {
            all = new ArrayList<>();
        }
        CacheRecord existingRecord = findRecord(all, record.value);
        // remove(null) when nothing matched leaves the list unchanged; either way adding never
        // puts a second entry for this value next to the first match.
        all.remove(existingRecord);
        all.add(record);
        store.save(all);
        EventLogger.log(context, 11, record, null);
    }

    public final boolean isFresh(CacheRecord record) {
        // Example: createdAt 1000 with validity 500 is fresh only while the clock reads below
        // 1500.
        return record != null && record.value != null
                && (record.createdAt + validityMillis) > System.currentTimeMillis();
    }

    public final PackageInfo getPackageInfo2(String pkg) {
        // Any failure, including an unknown package, returns null, which addRecord reads as not
        // installed.
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(pkg, 0);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first non-null record whose value equals the given one; TextUtils.equals makes
     * two nulls match.
     */
    public static CacheRecord findRecord(List<CacheRecord> records, String value) {
        if (records != null) {
            Iterator<CacheRecord> it = records.iterator();
            while (it.hasNext()) {
                CacheRecord record = it.next();
                if (record != null && TextUtils.equals(record.value, value)) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Backed by a log-file that stores one record per line: "<timestamp>, <key>, <package>".
     */
    public static class RecordFile {

        public File file;
        public List<CacheRecord> records;

        public RecordFile(Context context) {
            this.file = new File(context.getFilesDir(), ".ads.dsp.app.records.log");
        }

        /**
         * The list is parsed once; later calls return the same list object until save replaces it.
         */
        public List<CacheRecord> load() {
            if (records == null) {
                List<String> lines = null;
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line;
                    lines = new ArrayList<>();
                    while ((line = reader.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (Throwable ignored) {
                    // A read error discards any lines already read, so load returns null instead
                    // of a partial list.
                    lines = null;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
                if (lines != null) {
                    records = new ArrayList<>();
                    for (String line : lines) {
                        CacheRecord record = null;
                        try {
                            if (line != null) {
                                // A line such as "1000, k, p" splits on comma-space into
                                // timestamp, key and value; lines with fewer parts or a bad number
                                // are skipped.
                                String[] parts = line.split(", ");
                                long createdAt = Long.parseLong(parts[0]);
                                String key = parts[1];
                                String value = parts[2];
                                record = new CacheRecord(key, value, createdAt);
                            }
                        } catch (Throwable ignored) {
                        }
                        if (record != null) {
                            records.add(record);
                        }
                    }
                }
            }
            return records;
        }

        public void save(List<CacheRecord> records) {
            // The in-memory list is replaced first, so later loads return it even if the write
            // below fails.
            this.records = records;
            List<String> lines = null;
            if (records != null) {
                lines = new ArrayList<>();
                for (CacheRecord record : records) {
                    // Records that AppUtils.formatAdInfo turns into null are left out of the file.
                    String formatted = AppUtils.formatAdInfo(record);
                    if (formatted != null) {
                        lines.add(formatted);
                    }
                }
            }
            FileWriter writer = null;
            try {
                // FileWriter truncates the file, so the whole list is rewritten each time.
                writer = new FileWriter(file);
                Iterator<String> it = lines.iterator();
                while (it.hasNext()) {
                    writer.write(it.next());
                    writer.write('\n');
                }
            } catch (Throwable ignored) {
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    public Context context;
    /**
     * Age limit in milliseconds that isFresh adds to each record's createdAt.
     */
    public long validityMillis;
    public RecordFile store;
}
