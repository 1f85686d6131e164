/*
 * Holds one parsed answer: a status code and a list of address rows, each read only through
 * getters.
 */
package com.garvevio.d.beautifuknock.bean;

import java.util.List;

/**
 * Answer of serviceAddressManager/queryList: the user's service addresses (isDefault 1 = default).
 */
public class AddressBean {
    private int status;
    /**
     * Has no initializer, so it is null unless something assigns it; check it before iterating.
     */
    private List<InfoBean> info;

    public int getStatus() {
        return status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;
        private String name;
        private String phone;
        private String address;
        /**
         * An int rather than a boolean, so compare it with 1.
         */
        private int isDefault;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
