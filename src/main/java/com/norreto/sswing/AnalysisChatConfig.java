/*
 * Builds the profile summary for analysis chats and opens the client history screen for a user.
 * toEntries turns the answer map into ordered label/value rows, with each label taken from a
 * string resource. Coded answers become readable text: a country code becomes a country name, a
 * yes/no string becomes the localized word, and an option index becomes the matching string-array
 * entry. isValid rejects every code, and isPremiumEnabled reports true, unlike the parent.
 */
package com.norreto.sswing;

import android.content.Context;
import android.content.Intent;

import app.database.SosDatabase;
import app.util.CoreUtils;

import com.norreto.sos.analisis.activity.ClientHistorialActivity;
import com.jalsavex.conocete.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalysisChatConfig extends SosChatConfig {

    public AnalysisChatConfig(Context context) {
        super(context);
    }

    @Override
    public boolean isValid(String code) {
        return false;
    }

    @Override
    public Intent createIntent(int context, String user_id) {
        // The int parameter shadows the inherited context field, so this.context is needed to pass
        // the Android Context on.
        return ClientHistorialActivity.buildIntent(this.context, context, user_id);
    }

    /**
     * Convierte un map en una lista de entries
     *
     * @param contestancion respuestas del usuario convertidas en un map
     * @return la misma información en forma de lista de entries
     */
    @Override
    public List<Map.Entry<String, String>> toEntries(Map<String, String> contestancion) {
        // Rows come out in a fixed order. A key absent from the map still yields a row, with a
        // null value.
        List<Map.Entry<String, String>> list = new ArrayList<>(contestancion.size());

        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.nombre), contestancion.get("nombre")));
        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.apellido), contestancion.get("apellidos")));

        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.destiny_number), contestancion.get("destiny_number")));
        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.edad), contestancion.get("edad")));
        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.nacimiento), contestancion.get("fechaNacimiento")));
        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.life_path_number), contestancion.get("life_path_number")));

        SosDatabase database = SosDatabase.getInstance(context);

        String codigoPais = contestancion.get("pais");
        if (!CoreUtils.hasEmptyValue(codigoPais)) {
            String valorPais = CoreUtils.getCountryName(codigoPais);
            list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.perfil_pais), valorPais));
            String valorProvincia = contestancion.get("provincia");
        }
        database.close();

        String value = contestancion.get("practice_meditation");
        // Values that the two helpers recognise become the localized yes or no; anything else,
        // including a missing answer, is shown as stored.
        if (CoreUtils.isTrueString(value)) {
            value = context.getString(R.string.si);
        } else if (CoreUtils.isFalseString(value)) {
            value = context.getString(R.string.no);
        }
        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.perfil_practicas_meditacion), value));

        // Example: "1" selects options[1]. A missing or non-numeric value gives -1, and an index
        // past the array end also leaves buscando null, but the row is still added.
        int index = CoreUtils.parseIntOrDefault(contestancion.get("looking_for"), -1);
        String buscando = null;
        String[] options = context.getResources().getStringArray(R.array.opciones_buscando);
        if (index >= 0 && index < options.length) {
            buscando = options[index];
        }
        list.add(new AbstractMap.SimpleEntry<>(context.getString(R.string.perfil_buscando), buscando));

        return list;
    }

    @Override
    public boolean isPremiumEnabled() {
        return true;
    }

}
