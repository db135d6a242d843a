/*
 * Writes department rows into the local departinfo table in batches and offers lookups that
 * delegate to the department and user DAOs. saveAll turns each department into a quoted "select"
 * row and joins the rows with "union select". It feeds the result to INSERT OR REPLACE, so rows
 * with an existing key overwrite the stored ones. The statement is executed and reset whenever it
 * grows past a size limit, and any remainder is executed at the end.
 */
package com.ixtero.android.departimpl;

import com.ixtero.android.cache.DatabaseManager;
import com.ixtero.android.cache.sql.SqlEscaper;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.user.UserInfoDao;

import java.util.List;

public class DepartBatchOps {

    // Builds batched "select ... union select ..." inserts, flushing once the statement grows large
    public static void saveAll(List<IxteRoDepartInfoImpl> departInfos) {
        // An empty list leaves the builder empty, so no SQL runs at all.
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < departInfos.size(); i++) {
            IxteRoDepartInfoImpl info = departInfos.get(i);
            // With two departments, the builder holds " select 'a',...,'x' union select
            // 'b',...,'y'", and each select supplies one row for the ten listed columns.
            if (sql.length() == 0) {
                sql.append(" select '");
            } else {
                sql.append(" union select '");
            }
            // Text fields go through SqlEscaper. The numeric fields are appended as they are, yet
            // still wrapped in quotes like the text values.
            sql.append(SqlEscaper.escape(info.getId()));
            sql.append("','");
            sql.append(SqlEscaper.escape(info.getPid()));
            sql.append("','");
            sql.append(SqlEscaper.escape(info.getName()));
            sql.append("','");
            sql.append(info.getType());
            sql.append("','");
            sql.append(info.getPriority());
            sql.append("','");
            sql.append(info.getCount());
            sql.append("','");
            sql.append(SqlEscaper.escape(info.getExtension()));
            sql.append("','");
            sql.append(info.getUpdatetime());

            sql.append("','");
            sql.append(info.getBits());

            sql.append("','");
            sql.append(SqlEscaper.escape(info.getDomain()));


            sql.append("'");
            // The check runs after a whole row is appended, so the row that crosses 10000
            // characters goes into the current statement and the next row starts a fresh "select".
            if (sql.length() > 10000) {
                DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO departinfo " +
                        "(id,pid,name,type,priority,count,ex,updatetime,bits,domain)"
                        + sql);
                sql.setLength(0);
            }

        }
        // The final partial batch runs only when the database reports it is open. Otherwise those
        // rows are not written, unlike the mid-loop flushes, which run unchecked.
        if (sql.length() > 0) {
            if (DatabaseManager.getInstance().isOpened())
                DatabaseManager.getInstance().getDatabase().execSQL("INSERT OR REPLACE INTO departinfo (id,pid,name,type,priority,count,ex,updatetime,bits,domain)"
                        + sql);
        }
    }

    /**
     * Bundles the departments whose pid matches with the users that UserInfoDao returns for the
     * same pid.
     */
    public static DepartAndUserWraper loadDepartAndUsers(String pid) {
        DepartAndUserWraper wraper = new DepartAndUserWraper(pid);
        wraper.departs = DepartInfoDao.getByPid(pid);
        wraper.users = UserInfoDao.getAccountsByPid(pid);
        return wraper;
    }

    public static List<IxteRoUserInfo> getUsersByIds(String pid, List<String> ids) {
        return UserInfoDao.searchUserInfosIn(pid, ids);
    }

    public static List<IxteRoUserInfo> getUsersByType(String pid, int type) {
        return UserInfoDao.searchUserInfosLimit(pid, type);
    }
}
