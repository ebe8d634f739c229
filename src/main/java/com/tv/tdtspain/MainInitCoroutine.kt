package com.tv.tdtspain

// Carga las suscripciones desde una corrutina
suspend fun ActivityMainV2.runMainInit() {
    // The suspend wrapper adds nothing beyond this call.
    loadSubscriptions()
}
