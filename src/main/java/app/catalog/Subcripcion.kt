package app.catalog

import u3.k_2

/**
 * Subscription offer together with its product details.
 */
data class Subcripcion(
    var id: String,
    var baseid: String,
    var token: String,
    var descripcion: String,
    var precio: String,
    var detalleproducto: k_2
)
