/*
 * Purchase record with an order id and purchase date, blank and zero by default.
 */
package app.catalog

data class Compra(
    var orderId: String = "",
    var purchaseDate: Long = 0L
)
