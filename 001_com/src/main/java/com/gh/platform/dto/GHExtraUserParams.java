package com.gh.platform.dto;

import com.gh.sdk.dto.User;

/**
 * Extra parameters handed to the server screen as JSON: {"user":{...}}.
 */
public class GHExtraUserParams {

    /**
     * Serialized under the key "user"; renaming the field changes the JSON.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
