/*
 * Holds the bundled city list as a two-level tree: the root holds Provinces, each Provinces holds
 * its name and a list of City, and each City holds only a name. Nothing here sets the fields, and
 * the getters return the stored lists themselves, not copies.
 */
package cn.cy.ychat.android.pojo;

import java.util.List;

/**
 * City list read from the bundled JSON: provinces, each with its cities.
 */
public class Citys {
    private List<Provinces> provinces;

    public List<Provinces> getProvinces() {
        return provinces;
    }

    /**
     * A static nested class, so an instance can exist without an enclosing Citys.
     */
    public static class Provinces {
        private String provinceName;
        private List<City> citys;

        public String getProvinceName() {
            return provinceName;
        }

        public List<City> getCitys() {
            return citys;
        }
    }

    public static class City {
        private String citysName;

        public String getCitysName() {
            return citysName;
        }
    }
}
