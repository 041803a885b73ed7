/*
 * Geocoder shadow that answers from one static list of places, shared by every Geocoder instance.
 * A test fills the list with addPlace, and the @Resetter clears it between tests. isPresent always
 * reports true, so code that checks for a geocoder goes ahead. Lookups by point sort a copy of the
 * list by distance, and lookups by name filter it in insertion order.
 */
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoding service with the places a test names (Robolectric's own geocoder answers only
 * the Geocoder object a test holds). A name finds the places whose feature name or first address line
 * holds it; a point finds the places, nearest first. Use with @Config(shadows = HostGeocoder.class).
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * The list is static so that places a test adds before any Geocoder exists are seen by every
     * instance.
     */
    private static final List<Address> places = new ArrayList<>();

    public static Address addPlace(String name, String line, String locality, String adminArea, String country, double latitude, double longitude) {
        // Addresses are always made with Locale.ENGLISH, whatever locale the Geocoder was given.
        Address place = new Address(Locale.ENGLISH);
        place.setFeatureName(name);
        place.setAddressLine(0, line);
        place.setLocality(locality);
        place.setAdminArea(adminArea);
        place.setCountryName(country);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        places.add(place);
        return place;
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // A copy is sorted, so the shared list keeps its insertion order. List.sort is stable, so
        // places at equal distances stay in that order.
        List<Address> found = new ArrayList<>(places);
        found.sort((a, b) -> Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
        // When maxResults is larger than the number of places, all of them are returned. For
        // example, 3 places and maxResults 5 give 3.
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                                double upperRightLatitude, double upperRightLongitude) {
        List<Address> found = new ArrayList<>();
        // Matching is a case-insensitive substring test, so an empty name matches every place up
        // to maxResults.
        String wanted = name.toLowerCase(Locale.ROOT);
        for (Address place : places) {
            // The bounding-box arguments are ignored. Each place needs a non-null feature name and
            // first address line, because both are lowercased here.
            if (found.size() < maxResults && (place.getFeatureName().toLowerCase(Locale.ROOT).contains(wanted)
                    || place.getAddressLine(0).toLowerCase(Locale.ROOT).contains(wanted))) {
                found.add(place);
            }
        }
        return found;
    }

    private static double distance(Address place, double latitude, double longitude) {
        // The distance is planar in degrees, not along the globe. For example, a place at (3, 4)
        // is 5 from the point (0, 0).
        return Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude);
    }
}
