/*
 * Holds five static final int identifiers, in ascending order, for named XML entries.
 */
package com.cyvelia.paylib;

public final class R$xml {
    public static final int standalone_badge = 2132017153;

    public static final int standalone_badge_gravity_bottom_end = 2132017154;

    public static final int standalone_badge_gravity_bottom_start = 2132017155;

    public static final int standalone_badge_gravity_top_start = 2132017156;

    public static final int standalone_badge_offset = 2132017157;

    /**
     * The private constructor blocks instances of this constants-only class.
     */
    private R$xml() {}
}
