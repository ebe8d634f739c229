package app.catalog

/**
 * Kind of device the app runs on, decided once at start-up by TDTSpain.
 */
enum class DeviceType {
    Moviles,
    AndroidTV,
    FireTV,
    /**
     * name() and valueOf use these exact spellings, so renaming a constant changes that text.
     */
    OCulus
}
