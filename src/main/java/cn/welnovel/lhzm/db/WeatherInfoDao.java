/*
 * Maps WeatherInfo objects to rows of the WEATHER_INFO table through greenDAO's AbstractDao, and
 * the table has no primary key. createTable and dropTable issue the schema SQL, the two bindValues
 * overloads copy an entity's sixteen fields into statement parameters 1 to 16, and the two
 * readEntity methods copy cursor columns offset+0 to offset+15 back into an object. Four things
 * follow one field order: the Properties ordinals, the column order in CREATE TABLE, the bind
 * indexes and the cursor offsets. Adding or moving a column therefore means changing all four
 * together. Every key hook returns null or false, so rows carry no key the DAO could match on.
 */
package cn.welnovel.lhzm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The key type Void means entities have no identity column, unlike WiFiLightCountdownDao, whose
 * key type is String.
 */
public class WeatherInfoDao extends AbstractDao<WeatherInfo, Void> {

    /**
     * Must stay equal to the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "WEATHER_INFO";

    /**
     * Properties of entity WeatherInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the cursor offset from the start of the entity's columns and is one less than
         * the bind index; for example, Time is ordinal 0, read at offset+0 and bound at index 1.
         * No property here sets the primary-key flag.
         */
        public final static Property Time = new Property(0, long.class, "time", false, "TIME");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Code = new Property(3, int.class, "code", false, "CODE");
        public final static Property Temperature = new Property(4, String.class, "temperature", false, "TEMPERATURE");
        public final static Property Feels_like = new Property(5, String.class, "feels_like", false, "FEELS_LIKE");
        public final static Property Pressure = new Property(6, String.class, "pressure", false, "PRESSURE");
        public final static Property Humidity = new Property(7, String.class, "humidity", false, "HUMIDITY");
        public final static Property Visibility = new Property(8, String.class, "visibility", false, "VISIBILITY");
        public final static Property Wind_direction = new Property(9, String.class, "wind_direction", false, "WIND_DIRECTION");
        public final static Property Wind_direction_degree = new Property(10, String.class, "wind_direction_degree", false, "WIND_DIRECTION_DEGREE");
        public final static Property Wind_speed = new Property(11, String.class, "wind_speed", false, "WIND_SPEED");
        public final static Property Wind_scale = new Property(12, String.class, "wind_scale", false, "WIND_SCALE");
        public final static Property Clouds = new Property(13, String.class, "clouds", false, "CLOUDS");
        public final static Property Dew_point = new Property(14, String.class, "dew_point", false, "DEW_POINT");
        /**
         * Language has the last ordinal, 15, which matches cursor offset+15 and bind index 16.
         */
        public final static Property Language = new Property(15, String.class, "language", false, "LANGUAGE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public WeatherInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao.
     */
    public WeatherInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WEATHER_INFO"
        // (...), which does nothing when the table already exists; with false, SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME and CODE are NOT NULL because they come from Java primitives that always have a
        // value. The other columns are nullable TEXT and receive NULL when the matching field is
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_INFO\" (" +
                "\"TIME\" INTEGER NOT NULL ," + // 0: time
                "\"CITY\" TEXT," + // 1: city
                "\"TEXT\" TEXT," + // 2: text
                "\"CODE\" INTEGER NOT NULL ," + // 3: code
                "\"TEMPERATURE\" TEXT," + // 4: temperature
                "\"FEELS_LIKE\" TEXT," + // 5: feels_like
                "\"PRESSURE\" TEXT," + // 6: pressure
                "\"HUMIDITY\" TEXT," + // 7: humidity
                "\"VISIBILITY\" TEXT," + // 8: visibility
                "\"WIND_DIRECTION\" TEXT," + // 9: wind_direction
                "\"WIND_DIRECTION_DEGREE\" TEXT," + // 10: wind_direction_degree
                "\"WIND_SPEED\" TEXT," + // 11: wind_speed
                "\"WIND_SCALE\" TEXT," + // 12: wind_scale
                "\"CLOUDS\" TEXT," + // 13: clouds
                "\"DEW_POINT\" TEXT," + // 14: dew_point
                "\"LANGUAGE\" TEXT);"); // 15: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "WEATHER_INFO", which tolerates a missing
        // table; false makes SQLite report an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through the greenDAO DatabaseStatement abstraction. Its body must stay
     * identical to the SQLiteStatement overload below so that both paths write the same columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherInfo entity) {
        // Clearing first resets every parameter to NULL. A null string field is simply not bound,
        // so without this step a reused statement would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();
        // Bind indexes are 1-based, so property ordinal n goes to index n+1.
        stmt.bindLong(1, entity.getTime());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        // code is a primitive int, widened to long for bindLong and never null.
        stmt.bindLong(4, entity.getCode());
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(5, temperature);
        }
 
        String feels_like = entity.getFeels_like();
        if (feels_like != null) {
            stmt.bindString(6, feels_like);
        }
 
        String pressure = entity.getPressure();
        if (pressure != null) {
            stmt.bindString(7, pressure);
        }
 
        String humidity = entity.getHumidity();
        if (humidity != null) {
            stmt.bindString(8, humidity);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(9, visibility);
        }
 
        String wind_direction = entity.getWind_direction();
        if (wind_direction != null) {
            stmt.bindString(10, wind_direction);
        }
 
        String wind_direction_degree = entity.getWind_direction_degree();
        if (wind_direction_degree != null) {
            stmt.bindString(11, wind_direction_degree);
        }
 
        String wind_speed = entity.getWind_speed();
        if (wind_speed != null) {
            stmt.bindString(12, wind_speed);
        }
 
        String wind_scale = entity.getWind_scale();
        if (wind_scale != null) {
            stmt.bindString(13, wind_scale);
        }
 
        String clouds = entity.getClouds();
        if (clouds != null) {
            stmt.bindString(14, clouds);
        }
 
        String dew_point = entity.getDew_point();
        if (dew_point != null) {
            stmt.bindString(15, dew_point);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(16, language);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; its indexes, null handling and order must match
     * the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        stmt.bindLong(4, entity.getCode());
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(5, temperature);
        }
 
        String feels_like = entity.getFeels_like();
        if (feels_like != null) {
            stmt.bindString(6, feels_like);
        }
 
        String pressure = entity.getPressure();
        if (pressure != null) {
            stmt.bindString(7, pressure);
        }
 
        String humidity = entity.getHumidity();
        if (humidity != null) {
            stmt.bindString(8, humidity);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(9, visibility);
        }
 
        String wind_direction = entity.getWind_direction();
        if (wind_direction != null) {
            stmt.bindString(10, wind_direction);
        }
 
        String wind_direction_degree = entity.getWind_direction_degree();
        if (wind_direction_degree != null) {
            stmt.bindString(11, wind_direction_degree);
        }
 
        String wind_speed = entity.getWind_speed();
        if (wind_speed != null) {
            stmt.bindString(12, wind_speed);
        }
 
        String wind_scale = entity.getWind_scale();
        if (wind_scale != null) {
            stmt.bindString(13, wind_scale);
        }
 
        String clouds = entity.getClouds();
        if (clouds != null) {
            stmt.bindString(14, clouds);
        }
 
        String dew_point = entity.getDew_point();
        if (dew_point != null) {
            stmt.bindString(15, dew_point);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(16, language);
        }
    }

    /**
     * Always returns null, whatever the cursor holds, because the entity has no key column.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public WeatherInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the WeatherInfo constructor's parameter order, which must match the
        // column ordinals. offset lets the entity's columns start anywhere in the row. Nullable
        // TEXT columns are checked with isNull so that SQL NULL becomes Java null, while TIME and
        // CODE are read directly as primitives.
        WeatherInfo entity = new WeatherInfo(
            cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getInt(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // temperature
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // feels_like
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pressure
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // humidity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // visibility
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wind_direction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wind_direction_degree
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // wind_speed
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wind_scale
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // clouds
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dew_point
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // language
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeatherInfo entity, int offset) {
        // Refreshes an existing object in place instead of creating one, overwriting all sixteen
        // fields from the same offsets as the constructing version.
        entity.setTime(cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.getInt(offset + 3));
        entity.setTemperature(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeels_like(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPressure(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHumidity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisibility(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWind_direction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWind_direction_degree(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWind_speed(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWind_scale(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClouds(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDew_point(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLanguage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(WeatherInfo entity, long rowId) {
        // Returns null and ignores rowId, since there is no key field to fill after an insert.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(WeatherInfo entity) {
        // There is no key to extract, so the result is null for any entity, including null.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WeatherInfo entity) {
        // Always false, so no entity of this class is ever reported as having a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns a fixed true; every property has a setter, which the in-place readEntity relies
        // on.
        return true;
    }
    
}
