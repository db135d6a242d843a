package com.ixtero.android.cache.db;

import android.database.SQLException;

/**
 * Told by DatabaseHelper about database errors, which the helper itself does not throw on.
 */
public interface DatabaseCallback {
    void onError(SQLException e);
}
