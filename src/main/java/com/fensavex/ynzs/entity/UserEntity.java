package com.fensavex.ynzs.entity;

/**
 * The logged-in user as the Login reply gives it; saved to prefs as JSON.
 */
public class UserEntity {
    public String userId;
    public String name;
    public int type;
    public String token;

    public String getName() {
        return name;
    }
}
