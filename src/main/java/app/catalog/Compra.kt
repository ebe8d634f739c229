package app.catalog

/**
 * Fechacompra is 0 until a purchase time is set.
 */
data class Compra(
    var orderid: String = "",
    var fechacompra: Long = 0L
)
