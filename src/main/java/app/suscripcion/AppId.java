package app.suscripcion;

/**
 * View id resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class AppId {
    public static final int btCambiarPlan = 0x7f0a066b;
    public static final int btHaztePremium = 0x7f0a066c;
    public static final int imgSuscripcion = 0x7f0a066d;
    public static final int lySuscripcion = 0x7f0a0671;
    public static final int swRenovacion = 0x7f0a0672;
    public static final int txPeriodicidad = 0x7f0a0673;
    public static final int txValidez = 0x7f0a0674;
    public static final int txValidezTitulo = 0x7f0a0675;
}
