package app.device.location;

/**
 * Names the provider a location result came from.
 */
public enum LocationType {

    /**
     * Fused Location Provider
     */
    FLP,
    /**
     * Network Location Provider
     */
    NLP,
    SDK
}
