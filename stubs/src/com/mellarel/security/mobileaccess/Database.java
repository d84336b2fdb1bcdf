// Stand-in for the mobile-credential SDK (not served): the credential database, kept in memory here.
package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class Database implements AutoCloseable {
    static final class MobileCredential {
        final byte[] id;
        final int facilityId;
        final String facilityName;
        final Date created;
        URI sessionUri;

        MobileCredential(byte[] id, int facilityId, String facilityName, Date created, URI sessionUri) {
            this.id = id;
            this.facilityId = facilityId;
            this.facilityName = facilityName;
            this.created = created;
            this.sessionUri = sessionUri;
        }
    }

    private final List<MobileCredential> mRows;

    Database(List<MobileCredential> rows) {
        mRows = rows;
    }

    MobileCredential getMobileCredential(byte[] id) {
        synchronized (mRows) {
            for (MobileCredential row : mRows) {
                if (Arrays.equals(row.id, id)) {
                    return row;
                }
            }
            return null;
        }
    }

    List<MobileCredential> getMobileCredentials() {
        synchronized (mRows) {
            return new ArrayList<>(mRows);
        }
    }

    int[] getRegisteredFacilityIds() {
        synchronized (mRows) {
            return mRows.stream().mapToInt(row -> row.facilityId).distinct().toArray();
        }
    }

    void addMobileCredential(MobileCredential row) {
        synchronized (mRows) {
            mRows.add(row);
        }
    }

    void deleteMobileCredential(int facilityId) {
        synchronized (mRows) {
            mRows.removeIf(row -> row.facilityId == facilityId);
        }
    }

    void deleteMobileCredential(byte[] id) {
        synchronized (mRows) {
            mRows.removeIf(row -> Arrays.equals(row.id, id));
        }
    }

    void setMobileCredentialSessionUri(byte[] id, URI uri) {
        final MobileCredential row = getMobileCredential(id);
        if (row == null) {
            throw new IllegalArgumentException("No credential with that id");
        }
        row.sessionUri = uri;
    }

    @Override
    public void close() {
    }
}
