/*
 * Carries one appointment record decoded from a JSON reply, keeping every value as the raw string
 * the server sent, so prices and times are neither parsed nor rounded here. Gson writes the
 * private fields directly after the implicit no-argument constructor, so renaming a field changes
 * which key it reads.
 */
package com.zalvomex.huipin.bean;

/** Filled by Gson from getAppointmentInfo "result"; field names are the reply keys. */
public class OrderCardData {
    private String appointid;
    private String nick;
    private String photo;
    private String sellername;
    /**
     * createtime and appointmenttime are separate keys; this class never compares or orders them.
     */
    private String createtime;
    private String price;
    private String otherinfo;
    private String appointmenttime;
    private String connectwx;

    /**
     * Every getter returns null for a key the reply left out, because Gson leaves absent fields
     * unset; callers format or parse these strings themselves.
     */
    public String getAppointid() {
        return appointid;
    }

    public void setAppointid(String appointid) {
        this.appointid = appointid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
    }

    public String getAppointmenttime() {
        return appointmenttime;
    }

    public void setAppointmenttime(String appointmenttime) {
        this.appointmenttime = appointmenttime;
    }

    public String getConnectwx() {
        return connectwx;
    }

    public void setConnectwx(String connectwx) {
        this.connectwx = connectwx;
    }
}
