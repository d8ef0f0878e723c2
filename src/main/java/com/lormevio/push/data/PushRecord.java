/*
 * Holds one push message's text, target and numeric ids. It is filled from a JSON payload by
 * parseJson or from a Parcel, and written back to a Parcel in the same field order so it can be
 * passed between Android components.
 */
package com.lormevio.push.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PushRecord implements Parcelable {

    private String title;
    private String desc;
    private String target;
    private int type;

    private int recordId;

    /**
     * Key for duplicate detection in PushDbControl.exists. The receivers in this package treat 0
     * as missing: they log it and do not store the record.
     */
    private int pushid;

    private int pushNo;

    public PushRecord() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, three strings and then four
     * ints. Changing one side without the other shifts every later field.
     */
    protected PushRecord(Parcel in) {
        title = in.readString();
        desc = in.readString();
        target = in.readString();
        type = in.readInt();
        recordId= in.readInt();
        pushid = in.readInt();
        pushNo = in.readInt();
    }

    public int getPushid() {
        return pushid;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return recordId;
    }

    public int getPushNo() {
        return pushNo;
    }

    public void setPushNo(int pushNo) {
        this.pushNo = pushNo;
    }


    /**
     * Missing keys take the optString and optInt defaults. Example: {"title":"Hi","pushid":7}
     * gives title "Hi", pushid 7, and type and pushNo 0. A null object leaves every field as it
     * was.
     */
    public void parseJson(JSONObject object) {
        if (object != null) {
            setTitle(object.optString("title"));
            setDesc(object.optString("desc"));
            setTarget(object.optString("target"));
            setType(object.optInt("type"));
            setPushid(object.optInt("pushid"));
            setPushNo(object.optInt("pushNo"));
        }
    }


    @Override
    public String toString() {
        return "PushRecord{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", target='" + target + '\'' +
                ", type=" + type +
                ", id=" + recordId +
                ", pushid=" + pushid +
                ", pushNo=" + pushNo +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(target);
        dest.writeInt(type);
        dest.writeInt(recordId);
        dest.writeInt(pushid);
        dest.writeInt(pushNo);
    }

    /**
     * Required by the Parcelable contract; it rebuilds a record through the protected Parcel
     * constructor.
     */
    public static final Creator<PushRecord> CREATOR = new Creator<PushRecord>() {

        @Override
        public PushRecord createFromParcel(Parcel source) {
            return new PushRecord(source);
        }

        @Override
        public PushRecord[] newArray(int size) {
            return new PushRecord[size];
        }
    };

}
