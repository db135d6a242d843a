/*
 * A user record with package-private fields, getters and mostly chainable setters, built through a
 * Builder that is itself a subclass of User. newBuilder creates that subclass, setters fill it in
 * and return the same instance, and build hands back that same object without copying or checking
 * anything. Any setter called after build still changes the object that build returned. setBizrole
 * and setPassword return void, so a chain must end before them.
 */
package com.ixtero.android.retrofitnetwork.entity;

public class UserProto {
    /**
     * Fields have no access modifier, so classes in this package can read and write them without
     * the accessors.
     */
    public static class User {

        String username;
        String name;
        String password;
        String phone;
        String voipphone;
        String extension;
        int sex;
        String email;
        String signature;
        int status;
        int type;
        String abcname;
        String domain;
        String pid;
        String up;
        String priority;
        String selfpriority;
        String label;
        String mobile;
        String path;
        long bits;
        String vpp;
        String show;
        String bizrole;

        /**
         * The new object starts with every string null and every number 0.
         */
        public static Builder newBuilder() {
            return new Builder();
        }
        public String getAbcname() {
            return abcname;
        }

        public long getBits() {
            return bits;
        }

        public String getBizrole() {
            return bizrole;
        }

        public String getDomain() {
            return domain;
        }

        public String getEmail() {
            return email;
        }

        public String getExtension() {
            return extension;
        }

        public String getLabel() {
            return label;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getPath() {
            return path;
        }

        public String getPhone() {
            return phone;
        }

        public String getPid() {
            return pid;
        }

        public String getPriority() {
            return priority;
        }

        public String getSelfpriority() {
            return selfpriority;
        }

        public int getSex() {
            return sex;
        }

        public String getShow() {
            return show;
        }

        public String getSignature() {
            return signature;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getUp() {
            return up;
        }

        public String getUsername() {
            return username;
        }

        public String getVoipphone() {
            return voipphone;
        }

        public String getVpp() {
            return vpp;
        }

        /**
         * Returns this, so calls chain, e.g. User.newBuilder().setName("a").setSex(1).build()
         * yields one object with both fields set.
         */
        public User setAbcname(String abcname) {
            this.abcname = abcname;
            return this;
        }

        public User setBits(long bits) {
            this.bits = bits;
            return this;
        }

        /**
         * Returns void, unlike most setters, so it cannot sit in the middle of a chain and must be
         * a separate statement.
         */
        public void setBizrole(String bizrole) {
            this.bizrole = bizrole;
        }

        public User setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public User setEmail(String email) {
            this.email = email;
            return this;
        }

        public User setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public User setLabel(String label) {
            this.label = label;
            return this;
        }

        public User setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public User setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Also returns void, so a password has to be set in its own statement rather than in a
         * chain.
         */
        public void setPassword(String password){
            this.password = password;
        }

        public User setPath(String path) {
            this.path = path;
            return this;
        }

        public User setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public User setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public User setPriority(String priority) {
            this.priority = priority;
            return this;
        }

        public User setSelfpriority(String selfpriority) {
            this.selfpriority = selfpriority;
            return this;
        }

        public User setSex(int sex) {
            this.sex = sex;
            return this;
        }

        public User setShow(String show) {
            this.show = show;
            return this;
        }

        public User setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public User setStatus(int status) {
            this.status = status;
            return this;
        }

        public User setType(int type) {
            this.type = type;
            return this;
        }

        public User setUp(String up) {
            this.up = up;
            return this;
        }

        public User setUsername(String username) {
            this.username = username;
            return this;
        }

        public User setVoipphone(String voipphone) {
            this.voipphone = voipphone;
            return this;
        }

        public User setVpp(String vpp) {
            this.vpp = vpp;
            return this;
        }

        /**
         * Returns the same instance with no validation, so required fields left null stay null.
         */
        public User build() {
            return this;
        }

        /**
         * Adds no fields; only build is overridden, and it behaves exactly like User.build.
         */
        public static final class Builder extends User {

            @Override
            public User build() {
                // The builder and the built user are one object, so there is nothing to freeze or
                // copy.
                return this;
            }
        }
    }
}
