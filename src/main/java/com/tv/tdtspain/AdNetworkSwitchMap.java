/*
 * Builds a table from each TDTSpain.AdProvider constant's ordinal to a case number from 1 to 8,
 * which switch statements use in place of the constants. Slots for constants not listed stay 0.
 */
package com.tv.tdtspain;

/**
 * Tabla de correspondencia para los switch sobre TDTSpain.AdNetwork.
 */
public abstract class AdNetworkSwitchMap {
    public static final int[] $SwitchMap$com$tv$tdtspain$TDTSpain$AdNetwork;

    static {
        // The table is sized from the current constants. Each store has its own try, so a constant
        // missing at runtime only leaves its slot at 0 instead of stopping the others.
        int[] map = new int[TDTSpain.AdProvider.values().length];
        try {
            map[TDTSpain.AdProvider.AdMob.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.Vungle.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.Meta.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.AppLovin.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.Inmobi.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.Wortise.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.UnityAds.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[TDTSpain.AdProvider.IronSource.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$tv$tdtspain$TDTSpain$AdNetwork = map;
    }
}
