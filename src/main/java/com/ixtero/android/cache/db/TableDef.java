package com.ixtero.android.cache.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One table and the schema versions it has gone through, in ascending order of version.
 */
public final class TableDef {
    private final String name;
    private final List<SchemaVersion> schemaVersions = new ArrayList<>();

    public TableDef(String name) {
        this.name = name;
    }

    public void addSchemaVersion(SchemaVersion schemaVersion) {
        schemaVersions.add(schemaVersion);
    }

    String getName() {
        return name;
    }

    /**
     * Statements that bring this table from a database at oldVersion to its newest schema. A
     * table that did not exist at oldVersion (every table when oldVersion is 0) gets the create
     * statements of its newest schema version; otherwise the upgrade statements of each later
     * version run in order.
     */
    List<String> statementsSince(int oldVersion) {
        List<String> statements = new ArrayList<>();
        if (schemaVersions.isEmpty()) {
            return statements;
        }
        if (schemaVersions.get(0).version > oldVersion) {
            add(statements, schemaVersions.get(schemaVersions.size() - 1).getCreateStatements());
            return statements;
        }
        for (SchemaVersion schemaVersion : schemaVersions) {
            if (schemaVersion.version > oldVersion) {
                add(statements, schemaVersion.getUpgradeStatements());
            }
        }
        return statements;
    }

    private static void add(List<String> statements, String[] sql) {
        if (sql != null) {
            Collections.addAll(statements, sql);
        }
    }

    /**
     * The table's schema as of one database version.
     */
    public abstract static class SchemaVersion {
        private final int version;

        public SchemaVersion(int version) {
            this.version = version;
        }

        /**
         * Creates the table with this version's schema from nothing.
         */
        public abstract String[] getCreateStatements();

        /**
         * Turns the previous version's schema into this one; null when nothing changes.
         */
        public abstract String[] getUpgradeStatements();
    }
}
