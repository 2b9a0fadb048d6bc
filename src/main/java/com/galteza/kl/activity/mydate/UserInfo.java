/*
 * Holds one user's profile data as a plain Serializable bean: identity, nickname, age, gender and
 * avatar, several counts, several flag values and a list of Recent entries. Every field is reached
 * only through its own getter and setter, which store and return the value with no checks or
 * conversion, so whatever a caller sets, including null, is what later callers read.
 */
package com.galteza.kl.activity.mydate;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息
 */
public class UserInfo implements Serializable {
    private String  uid;
    /**
     * The one int field among the flags; it reads 0 until set, while every String field reads null
     * until set.
     */
    private int     is_focuss;

    /**
     * Counts are kept as text, so a caller must parse them before doing arithmetic, and a missing
     * or non-numeric value only fails at that parse.
     */
    private String  gambit_num;
    private String  reply_num;
    private String  focus_num;
    private String  fans_num;
    private String  age;
    private String  nike_name;
    private String  gender;
    private String  avatar;
    /**
     * These flag fields are Strings, so any test against them is a text comparison rather than a
     * boolean check.
     */
    private String  is_focus_new;
    private String  is_gambit_new;
    private String  is_reply_new;
    private String  total;
    private String  is_info;
    private String  is_blacklist;
    private String  is_see;

    public String getIs_focus_new() {
        return is_focus_new;
    }

    public void setIs_focus_new(String is_focus_new) {
        this.is_focus_new = is_focus_new;
    }

    public String getIs_gambit_new() {
        return is_gambit_new;
    }

    public void setIs_gambit_new(String is_gambit_new) {
        this.is_gambit_new = is_gambit_new;
    }

    public String getIs_reply_new() {
        return is_reply_new;
    }

    public void setIs_reply_new(String is_reply_new) {
        this.is_reply_new = is_reply_new;
    }

    public String getIs_info() {
        return is_info;
    }

    public void setIs_info(String is_info) {
        this.is_info = is_info;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_see() {
        return is_see;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public int getIs_focuss() {
        return is_focuss;
    }

    public void setIs_focuss(int is_focuss) {
        this.is_focuss = is_focuss;
    }

    public String getFocus_num() {
        return focus_num;
    }

    public void setFocus_num(String focus_num) {
        this.focus_num = focus_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getGambit_num() {
        return gambit_num;
    }

    public void setGambit_num(String gambit_num) {
        this.gambit_num = gambit_num;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Declared apart from the other fields but serialized with them, so Recent must be
     * Serializable as well whenever the list holds entries; the setter keeps the given list itself
     * rather than a copy.
     */
    private List<Recent> recentList;

    public List<Recent> getRecentList() {
        return recentList;
    }

    public void setRecentList(List<Recent> recentList) {
        this.recentList = recentList;
    }

    public String getIs_blacklist() {
        return is_blacklist;
    }

    public void setIs_blacklist(String is_blacklist) {
        this.is_blacklist = is_blacklist;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
