/*
 * Holds a page of cleaning records as a total count and a list of entries. Each entry records ids,
 * a creation time, a value string, a uuid, clean time, clean area, a sub-record id and a time
 * string. Only the nested entry class implements Android Parcelable, writing and reading its ten
 * fields in one fixed order so entries can cross a Parcel. The outer holder is a plain
 * getter/setter class.
 */
package com.dorsarel.lib.livi.base.entity.keep;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CleanRecordBean {

    private int totalCount;
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        // Returns the stored list itself, so changes made through it show in this bean. It stays
        // null until set.
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "CleanRecordBean{" +
                "totalCount=" + totalCount +
                ", datas=" + datas +
                '}';
    }

    public static class DatasBean implements Parcelable {

        private String recordId;

        private int gid;

        private int dpId;

        /**
         * The only long field; the rest of the numeric fields are int.
         */
        private long gmtCreate;

        private String value;

        private String uuid;

        private int cleanTime;

        private int cleanArea;

        private int subRecordId;

        private String timeStr;

        /**
         * Creates an empty entry whose fields are then filled through the setters.
         */
        public DatasBean() {
        }

        /**
         * Must read the fields in exactly the order writeToParcel writes them. Reordering or
         * adding a field on one side alone shifts every later value.
         */
        protected DatasBean(Parcel in) {
            recordId = in.readString();
            gid = in.readInt();
            dpId = in.readInt();
            gmtCreate = in.readLong();
            value = in.readString();
            uuid = in.readString();
            cleanTime = in.readInt();
            cleanArea = in.readInt();
            subRecordId = in.readInt();
            timeStr = in.readString();
        }

        /**
         * Parcelable requires this public static CREATOR; Android uses it to rebuild entries and
         * arrays of entries from a Parcel.
         */
        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel in) {
                return new DatasBean(in);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };

        public int getCleanArea() {
            return cleanArea;
        }

        public int getCleanTime() {
            return cleanTime;
        }

        public int getDpId() {
            return dpId;
        }

        public int getGid() {
            return gid;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getSubRecordId() {
            return subRecordId;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getUuid() {
            return uuid;
        }

        public String getValue() {
            return value;
        }

        public void setCleanArea(int cleanArea) {
            this.cleanArea = cleanArea;
        }

        public void setCleanTime(int cleanTime) {
            this.cleanTime = cleanTime;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setSubRecordId(int subRecordId) {
            this.subRecordId = subRecordId;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints only the first six fields; cleanTime, cleanArea, subRecordId and timeStr do
            // not appear.
            return "DatasBean{" +
                    "recordId='" + recordId + '\'' +
                    ", gid=" + gid +
                    ", dpId=" + dpId +
                    ", gmtCreate=" + gmtCreate +
                    ", value='" + value + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returns 0 because the entry holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel strings may be null and read back as null. The ints and the long always carry
            // their value, 0 if never set.
            dest.writeString(recordId);
            dest.writeInt(gid);
            dest.writeInt(dpId);
            dest.writeLong(gmtCreate);
            dest.writeString(value);
            dest.writeString(uuid);
            dest.writeInt(cleanTime);
            dest.writeInt(cleanArea);
            dest.writeInt(subRecordId);
            dest.writeString(timeStr);
        }


    }
}
