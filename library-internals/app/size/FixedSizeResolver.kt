package app.size

/** Resolves [Size] as a fixed [size]. */
data class FixedSizeResolver(val size: Size) : SizeResolver {

    /**
     * Returns the same stored instance on every call and measures nothing.
     */
    override suspend fun size() = size
}
