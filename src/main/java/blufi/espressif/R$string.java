package blufi.espressif;

/**
 * Holds a generated string resource ID; the private constructor blocks instantiation.
 */
public final class R$string {
    public static final int main_location_disable_msg = 2131821566;

    private R$string() {
    }
}
