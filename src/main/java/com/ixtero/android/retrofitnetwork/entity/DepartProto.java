package com.ixtero.android.retrofitnetwork.entity;

/**
 * Outer holder for the Depart type only.
 */
public final class DepartProto {
    private DepartProto() {
    }

    /**
     * One department as returned by /v1/organization/fetchdepartlist. priority and up (update
     * time) arrive as decimal strings.
     */
    public static class Depart {
        String id;
        String pid;
        String name;
        String priority;
        int count;
        String up;
        String extension;
        long bits;
        String domain;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getPriority() {
            return priority;
        }

        public int getCount() {
            return count;
        }

        public String getUp() {
            return up;
        }

        public String getExtension() {
            return extension;
        }

        public long getBits() {
            return bits;
        }

        public String getDomain() {
            return domain;
        }
    }
}
