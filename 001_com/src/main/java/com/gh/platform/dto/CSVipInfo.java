/*
 * Holds a response with an int code and a nested Data record. Data carries two int fields and a
 * picture URL.
 */
package com.gh.platform.dto;

public class CSVipInfo {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CSVipInfo{" +
                "data=" + data +
                ", code=" + code +
                '}';
    }

    /**
     * Data is a non-static inner class, so each instance needs an enclosing CSVipInfo. It cannot
     * be made with a plain new Data() from outside.
     */
    public class Data {
        private int csonline;
        private String picUrl;
        private int vip;

        public int getCsonline() {
            return csonline;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getVip() {
            return vip;
        }

        public void setCsonline(int csonline) {
            this.csonline = csonline;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        /**
         * Prints vip before csonline, which differs from field order. picUrl is quoted, and the
         * int fields are not.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "vip=" + vip +
                    ", csonline=" + csonline +
                    ", picUrl='" + picUrl + '\'' +
                    '}';
        }
    }
}
