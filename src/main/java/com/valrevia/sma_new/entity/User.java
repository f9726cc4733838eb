/*
 * Holds one account profile with getters and, for most fields, setters. id, email, phone and
 * distributor_id have no setter, so they keep whatever the object was filled with. getCountry and
 * getGroup turn null into an empty string, while toString reads the raw fields. age and birthday
 * are separate fields that no method keeps in step.
 */
package com.valrevia.sma_new.entity;

/**
 * Logged-in account and profile, as the server sends it and as it is kept with
 * PreferenceHelper.putEntity: id 0 = no server account, gender 0 female / 1 male, height in cm,
 * weight in kg, goal in steps, unit 0 metric / 1 imperial; country and group are "" when not set.
 */
public class User {
    /**
     * Getter only; no method of this class changes it.
     */
    private int id;
    private String token;
    private String email;
    private String phone;
    private String nick_name;
    private String avatar_url;
    /**
     * Any int is accepted by the setter; values other than 0 and 1 are stored as given.
     */
    private int gender;
    private int age;
    /**
     * Stored next to age with no link; setting birthday leaves age unchanged.
     */
    private String birthday;
    /**
     * height and weight are floats, so values such as 172.5 are kept.
     */
    private float height;
    private float weight;
    private int goal;
    private int unit;
    private String country;
    private String group;
    /**
     * Getter only, like id, email and phone.
     */
    private int distributor_id;

    @Override
    public String toString() {
        // Reads fields directly, so a null country prints as country='null' even though getCountry
        // returns an empty string.
        return "User{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", goal=" + goal +
                ", unit=" + unit +
                ", country='" + country + '\'' +
                ", group='" + group + '\'' +
                ", distributor_id=" + distributor_id +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * A null country, including one set by setCountry(null), comes back as an empty string, so
     * callers can call equals or length without a null check.
     */
    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Same null-to-empty rule as getCountry.
     */
    public String getGroup() {
        return group == null ? "" : group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getDistributor_id() {
        return distributor_id;
    }
}
