/*
 * Plain data holder for the personal-centre profile, filled field by field through setters. The
 * snake_case field names carry over into the accessors, so callers use names such as getReal_name
 * and isIs_bind_phone. id has a setter but no getter, so it cannot be read back through this
 * class. Unset fields keep Java defaults: null strings, false flags, and 0 for the numbers.
 */
package com.solnevik.core.server.account;

/**
 * 个人中心信息（profile/overview 返回）
 */
public class UserCenter {

    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String username;
    /**
     * Held as a plain String, exactly as set.
     */
    private String password;
    private String phone;
    private String real_name;
    private String id_card;
    /**
     * The boolean getter is named isIs_bind_phone, following the field name.
     */
    private boolean is_bind_phone;
    private boolean is_bind_identity;
    /**
     * A double rather than an int, so fractional values are kept.
     */
    private double rm;
    /**
     * An int, not a boolean like the two binding flags above, so callers compare numbers; 0 when
     * never set.
     */
    private int is_svip;
    private String gm_name;
    private String wechat;
    /**
     * A String; this class does not check or load what it holds.
     */
    private String wechat_qrcode;
    private String qq;

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public boolean isIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(boolean is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public boolean isIs_bind_identity() {
        return is_bind_identity;
    }

    public void setIs_bind_identity(boolean is_bind_identity) {
        this.is_bind_identity = is_bind_identity;
    }

    public double getRm() {
        return rm;
    }

    public void setRm(double rm) {
        this.rm = rm;
    }

    public int getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(int is_svip) {
        this.is_svip = is_svip;
    }

    public String getGm_name() {
        return gm_name;
    }

    public void setGm_name(String gm_name) {
        this.gm_name = gm_name;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat_qrcode() {
        return wechat_qrcode;
    }

    public void setWechat_qrcode(String wechat_qrcode) {
        this.wechat_qrcode = wechat_qrcode;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
