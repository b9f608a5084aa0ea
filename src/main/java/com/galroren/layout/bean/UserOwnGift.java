/*
 * Carries one gift a user owns, with every detail held as a string and no parsing or validation,
 * on top of the fields inherited from ResultWrapper.
 */
package com.galroren.layout.bean;

import com.galroren.layout.bean.response.ResultWrapper;

/**
 * Extending ResultWrapper makes one instance carry both the gift record and the inherited result
 * fields; only the gift fields are declared here.
 */
public class UserOwnGift extends ResultWrapper{
    private String gift_id;
    private String gift_name;
    private String gift_game;
    private String gift_content;
    private String gift_key;
    /**
     * gift_get, gift_get_time and gift_etime are strings like the rest, so flags and times come
     * back exactly as set and any date handling is left to the caller.
     */
    private String gift_get;
    private String gift_get_time;
    private String gift_etime;
    /**
     * All nine fields start null until set.
     */
    private String game_log;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_game() {
        return gift_game;
    }

    public void setGift_game(String gift_game) {
        this.gift_game = gift_game;
    }

    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }

    public String getGift_get() {
        return gift_get;
    }

    public void setGift_get(String gift_get) {
        this.gift_get = gift_get;
    }

    public String getGift_get_time() {
        return gift_get_time;
    }

    public void setGift_get_time(String gift_get_time) {
        this.gift_get_time = gift_get_time;
    }

    public String getGift_etime() {
        return gift_etime;
    }

    public void setGift_etime(String gift_etime) {
        this.gift_etime = gift_etime;
    }

    public String getGame_log() {
        return game_log;
    }

    public void setGame_log(String game_log) {
        this.game_log = game_log;
    }
}
