/*
 * A three-level region tree (province, city, area) read only through getters. No constructor sets
 * the fields, so a subList left unfilled is null, not empty.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the region list, with its cities, each with its areas.
 */
public class ProvinceInfoModel implements Serializable {
    private String name;
    private List<CityInfoModel> subList;

    public String getName() {
        return name;
    }

    public List<CityInfoModel> getSubList() {
        return subList;
    }

    /**
     * Nested static, so a city is built without a province instance.
     */
    public static class CityInfoModel implements Serializable {
        private String name;
        private List<AreaInfoModel> subList;

        public String getName() {
            return name;
        }

        public List<AreaInfoModel> getSubList() {
            return subList;
        }
    }

    public static class AreaInfoModel implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
