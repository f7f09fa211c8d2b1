package com.velvorio.zxydz.utlis.address;

/** an entry (province, city, district) of the address picker */
public interface CityInterface {
    String getCityName();

    /**
     * Numeric id that goes with the name returned by getCityName.
     */
    int getCityId();
}
