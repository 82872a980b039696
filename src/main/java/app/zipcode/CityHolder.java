/*
 * Pairs a City with a map marker; only the city is stored.
 */
package app.zipcode;

import maps.MapItem;

public class CityHolder {
    public City city;

    public CityHolder(City item, MapItem marker) {
        city = item;
    }
}
