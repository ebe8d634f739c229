/*
 * Extends z0_2 for a given metric type with two optional Long values, both null until assigned.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

abstract class c0_2(metricType: Sdk.SDKMetric.SDKMetricType) :
    z0_2(metricType) {
    var valueFirst: Long? = null
    var valueSecond: Long? = null
}
