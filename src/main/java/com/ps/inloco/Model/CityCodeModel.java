/*
 * Holds one city's code, id and country as public fields that also have plain getters and setters,
 * so callers may use either form.
 */
package com.ps.inloco.Model;

public class CityCodeModel {

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String citycode;

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String CityId;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String country;
}
