/*
 * Holds one city name for the city grid; CityGridviewAdapter shows getCityname as the cell text.
 */
package com.zalvomex.huipin.bean;

public class CityGridviewData {
    private String cityname;

    public CityGridviewData(String cityname) {
        this.cityname = cityname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
