/*
 * Supplies a fixed list of selectable options built from a static table of code and label pairs,
 * for use wherever a province is picked.
 */
package app.database;

import com.norreto.sos.core.android.db.room.entity.Option;

import java.util.ArrayList;
import java.util.List;

public class Provinces {

    /**
     * Each row is {code, label}: getProvinces reads index 0 as the code and index 1 as the label,
     * so every row must keep that order and have at least two entries. Options come out in the
     * order the rows are listed here.
     */
    private static String[][] PROVINCES = new String[][]{
            {"C", "A Coruña"},
            {"VI", "Araba/Álava"},
            {"AB", "Albacete"},
            {"A", "Alicante"},
            {"AL", "Almería"},
            {"O", "Asturias"},
            {"AV", "Ávila"},
            {"BA", "Badajoz"},
            {"PM", "Baleares"},
            {"B", "Barcelona"},
            {"BU", "Burgos"},
            {"CC", "Cáceres"},
            {"CA", "Cádiz"},
            {"S", "Cantabria"},
            {"CS", "Castellón"},
            {"CE", "Ceuta"},
            {"CR", "Ciudad Real"},
            {"CO", "Córdoba"},
            {"CU", "Cuenca"},
            {"GI", "Girona"},
            {"GR", "Granada"},
            {"GU", "Guadalajara"},
            {"SS", "Gipuzkoa"},
            {"H", "Huelva"},
            {"HU", "Huesca"},
            {"J", "Jaén"},
            {"LO", "La Rioja"},
            {"GC", "Las Palmas"},
            {"LE", "León"},
            {"L", "Lleida"},
            {"LU", "Lugo"},
            {"M", "Madrid"},
            {"MA", "Málaga"},
            {"ML", "Melilla"},
            {"MU", "Murcia"},
            {"NA", "Navarra"},
            {"OR", "Ourense"},
            {"P", "Palencia"},
            {"PO", "Pontevedra"},
            {"SA", "Salamanca"},
            {"TF", "Santa Cruz de Tenerife"},
            {"SG", "Segovia"},
            {"SE", "Sevilla"},
            {"SO", "Soria"},
            {"T", "Tarragona"},
            {"TE", "Teruel"},
            {"TO", "Toledo"},
            {"V", "Valencia"},
            {"VA", "Valladolid"},
            {"BI", "Bizkaia"},
            {"ZA", "Zamora"},
            {"Z", "Zaragoza"},
    };

    /**
     * Builds a new list of new options on each call, so a caller may change the result without
     * touching the table; for example the row {"M", "Madrid"} becomes an option with code "M",
     * label "Madrid" and description "es".
     */
    public static List<Option> getProvinces() {
        List<Option> options = new ArrayList<>();
        for (String[] tuple : PROVINCES) {
            Option option = new Option();
            option.description = "es";
            option.code = tuple[0];
            option.label = tuple[1];
            options.add(option);
        }
        return options;
    }

}
