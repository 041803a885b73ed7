/*
 * Holds one weather reading as plain mutable fields, with no checks or conversions: a long time,
 * an int code, and fourteen strings such as city, temperature and wind values, stored exactly as
 * given. An instance is built either by the all-fields constructor or empty and then filled
 * through setters, and toString prints every field.
 */
package cn.welnovel.lhzm.db;

public class WeatherInfo {

    /**
     * Numeric-looking readings such as temperature, pressure and humidity are kept as strings;
     * nothing here parses them or checks units, and a missing one is simply null.
     */
    private long time;
    private String city;
    private String text;
    private int code;
    private String temperature;
    private String feels_like;
    private String pressure;
    private String humidity;
    private String visibility;
    private String wind_direction;
    private String wind_direction_degree;
    private String wind_speed;
    private String wind_scale;
    private String clouds;
    private String dew_point;
    private String language;

    /**
     * Parameters follow the field declaration order, so positional callers pass time first and
     * code fourth; swapping two adjacent String arguments would still compile and silently store
     * values in the wrong fields.
     */
    public WeatherInfo(long time, String city, String text, int code, String temperature, String feels_like, String pressure, String humidity, String visibility, String wind_direction, String wind_direction_degree, String wind_speed, String wind_scale, String clouds, String dew_point, String language) {
        this.time = time;
        this.city = city;
        this.text = text;
        this.code = code;
        this.temperature = temperature;
        this.feels_like = feels_like;
        this.pressure = pressure;
        this.humidity = humidity;
        this.visibility = visibility;
        this.wind_direction = wind_direction;
        this.wind_direction_degree = wind_direction_degree;
        this.wind_speed = wind_speed;
        this.wind_scale = wind_scale;
        this.clouds = clouds;
        this.dew_point = dew_point;
        this.language = language;
    }

    /**
     * Leaves time and code at 0 and every string null until setters fill them.
     */
    public WeatherInfo() {
    }

    /**
     * Each getter returns its field unchanged, including null for a string that was never set.
     */
    public String getCity() {
        return city;
    }

    public String getClouds() {
        return clouds;
    }

    public int getCode() {
        return code;
    }

    public String getDew_point() {
        return dew_point;
    }

    public String getFeels_like() {
        return feels_like;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getLanguage() {
        return language;
    }

    public String getPressure() {
        return pressure;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public String getWind_direction_degree() {
        return wind_direction_degree;
    }

    public String getWind_scale() {
        return wind_scale;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    /**
     * Setters assign without validation, so any value, null included, replaces the current one.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDew_point(String dew_point) {
        this.dew_point = dew_point;
    }

    public void setFeels_like(String feels_like) {
        this.feels_like = feels_like;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public void setWind_direction_degree(String wind_direction_degree) {
        this.wind_direction_degree = wind_direction_degree;
    }

    public void setWind_scale(String wind_scale) {
        this.wind_scale = wind_scale;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and time and code are not; a null city prints as
        // city='null', and an empty WeatherInfo prints time=0 and code=0.
        return "WeatherInfo{" +
                "time=" + time +
                ", city='" + city + '\'' +
                ", text='" + text + '\'' +
                ", code=" + code +
                ", temperature='" + temperature + '\'' +
                ", feels_like='" + feels_like + '\'' +
                ", pressure='" + pressure + '\'' +
                ", humidity='" + humidity + '\'' +
                ", visibility='" + visibility + '\'' +
                ", wind_direction='" + wind_direction + '\'' +
                ", wind_direction_degree='" + wind_direction_degree + '\'' +
                ", wind_speed='" + wind_speed + '\'' +
                ", wind_scale='" + wind_scale + '\'' +
                ", clouds='" + clouds + '\'' +
                ", dew_point='" + dew_point + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
