/*
 * Data holders for one SDK's results, carried between the SDK and the game. GHData is the only
 * Parcelable type, so it alone can cross a Parcel, for example through an Intent or Binder. It
 * flattens three ints and a boolean, then three untyped values, in a fixed order. The Parcel
 * constructor reads that same order back. The getters and setters only read and write the public
 * fields.
 */
package com.gh.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GHData implements Parcelable{

    /** 请求的业务类型 */
    public int requestType;
    /** 返回数据的事件类型 */
    public int eventType;
    /** 是否成功 */
    public boolean isSuccess;
    /** 业务code */
    public int code;
    /** 返回的数据 */
    public Object data;
    /** 通过bundle把SDK的参数传给游戏 */
    public Object bundle;
    /** 通过另一个参数进一步说明情况 */
    public Object other;

    /**
     * Fields must be read in exactly the order writeToParcel writes them: requestType, eventType,
     * code, isSuccess, then data, bundle, other.
     */
    public GHData(Parcel parcel) {
        requestType = parcel.readInt();
        eventType = parcel.readInt();
        code = parcel.readInt();
        isSuccess = parcel.readInt() != 0;
        data = parcel.readValue(Object.class.getClassLoader());
        bundle = parcel.readValue(Object.class.getClassLoader());
        other = parcel.readValue(Object.class.getClassLoader());
    }

    /**
     * Android uses this factory to rebuild GHData instances and arrays when unmarshalling.
     * createFromParcel just delegates to the Parcel constructor.
     */
    public static final Creator<GHData> CREATOR = new Creator<GHData>() {
        @Override
        public GHData createFromParcel(Parcel parcel) {
            return new GHData(parcel);
        }

        @Override
        public GHData[] newArray(int size) {
            return new GHData[size];
        }
    };

    public GHData() {}

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly. Reordering
        // either side shifts every later field.
        dest.writeInt(requestType);
        dest.writeInt(eventType);
        dest.writeInt(code);
        // Parcel has no boolean write here, so the flag goes out as 1 or 0, and the reader treats
        // any nonzero int as true.
        dest.writeInt(isSuccess ? 1 : 0);
        // writeValue tags each value with its type, so data, bundle and other may be null or any
        // type Parcel.writeValue supports. Any other type makes writeValue throw.
        dest.writeValue(data);
        dest.writeValue(bundle);
        dest.writeValue(other);
    }

    public Object getBundle() {
        return bundle;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getOther() {
        return other;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setBundle(Object bundle) {
        this.bundle = bundle;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * 方法：toString 功能说明：重写Object的toString方法
     */
    @Override
    public String toString() {
        return "GHData [requestType=" + requestType + ", eventType=" + eventType + ", isSuccess=" + isSuccess
                + ", code=" + code + ", data=" + data + ", bundle=" + bundle + ", other=" + other + "]";
    }

}
