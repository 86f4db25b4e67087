/*
 * Carries a second message string and an integer code alongside whatever BaseResponseEntity holds,
 * with plain getters and setters. Its parcel layout is message2 followed by code2, and the parcel
 * constructor reads them back in that same order.
 */
package com.ralnozo.music.entity.response;

import android.os.Parcel;

import com.ralnozo.music.entity.BaseResponseEntity;

public class JavaScriptControlResponseEntity extends BaseResponseEntity {

    private static final long serialVersionUID = -7051327038417009339L;

    private String message2;
    private int code2;

    public JavaScriptControlResponseEntity() {
    }

    protected JavaScriptControlResponseEntity(Parcel in) {
        // The order must match writeToParcel, string first and then int; swapping either side
        // misreads every value that follows.
        message2 = in.readString();
        code2 = in.readInt();
    }

    public static final Creator<JavaScriptControlResponseEntity> CREATOR = new Creator<JavaScriptControlResponseEntity>() {
        @Override
        public JavaScriptControlResponseEntity createFromParcel(Parcel in) {
            return new JavaScriptControlResponseEntity(in);
        }

        @Override
        public JavaScriptControlResponseEntity[] newArray(int size) {
            return new JavaScriptControlResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message2);
        dest.writeInt(code2);
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message) {
        this.message2 = message;
    }

    public int getCode2() {
        return code2;
    }

    public void setCode2(int code) {
        this.code2 = code;
    }

}
