/*
 * Holds one text message row as plain strings (sender address, person, body, date and type), each
 * stored exactly as the reader takes it from the cursor with getString, so even date and type stay
 * text and may be null.
 */
package com.garvobex.utils.sms;

public class SmsMessage {
    private String address;
    private String person;
    private String body;
    private String date;
    private String type;
    public String getBody() {
        return body;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getPerson() {
        return person;
    }
    public void setPerson(String person) {
        this.person = person;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    
    
}
