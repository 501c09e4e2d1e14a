package app.common.lib.subscription;

/**
 * View id resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppId {
    public static final int act_planes_btSuscripcion = 0x7f0a0665;
    public static final int act_planes_lvPlanes = 0x7f0a0666;
    public static final int act_planes_lyMoneda = 0x7f0a0667;
    public static final int act_planes_spMoneda = 0x7f0a0668;
    public static final int act_planes_tvMonedaNombre = 0x7f0a0669;
    public static final int act_planes_tvMonedaSimbolo = 0x7f0a066a;
    public static final int toolbar = 0x7f0a05e1;
}
