/*
 * Collects role fields through a builder into a map keyed by the server's form field names;
 * HeroSDK.uploadRole copies that map and adds the uid.
 */
package com.dramevex.gamesdk.bidata;

import java.util.HashMap;
import java.util.Map;

/**
 * A role report, kept as the form fields that HeroSDK.uploadRole posts.
 */
public class RoleInfo {
    /**
     * This is the builder's own map, not a copy, so builder calls made after build still show up
     * here.
     */
    private final Map<String, Object> params;

    private RoleInfo(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private final Map<String, Object> params = new HashMap<String, Object>();

        /**
         * Each setter overwrites any earlier value for its key; a null value is kept in the map,
         * but CommonHttp leaves it out of the posted form.
         */
        public Builder role_id(String value) {
            params.put("role_id", value);
            return this;
        }

        public Builder role_name(String value) {
            params.put("role_name", value);
            return this;
        }

        public Builder server_id(String value) {
            params.put("server_id", value);
            return this;
        }

        public Builder server_name(String value) {
            params.put("server_name", value);
            return this;
        }

        public Builder type(String value) {
            params.put("type", value);
            return this;
        }

        public RoleInfo build() {
            return new RoleInfo(params);
        }
    }
}
