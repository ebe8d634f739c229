package app.catalog

import com.android.billingclient.api.ProductDetails

/**
 * Subscription offer together with its product details.
 */
data class Subcripcion(
    var id: String,
    var baseid: String,
    var token: String,
    var descripcion: String,
    var precio: String,
    var productDetail: ProductDetails
)
