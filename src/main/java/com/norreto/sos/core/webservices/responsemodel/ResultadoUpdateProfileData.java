/*
 * Gson-mapped reply to a profile update: the profile data map, an updated-data string, an error,
 * and an update flag read by getUpdated.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;
import java.util.Map;

public class ResultadoUpdateProfileData implements Serializable {


    @SerializedName("datos_perfil")
    public Map<String, String> datosPerfil;

    @SerializedName("datos_perfil_atualizados")
    public String datos_perfil_atualizados;

    @SerializedName("error")
    public String error;

    @SerializedName("update")
    public String update;

    /**
     * Uses the same rule as ResultadoSuccess.getSuccess on update: "true" ignoring case and
     * spaces, or an integer of zero or more, gives true. So "2" is true, while "-5", unparsable
     * text and empty values are false.
     */
    public boolean getUpdated(){
        boolean ret = false;
        if(!CoreUtils.hasEmptyValue(update)){
            ret = true;
            if(!"true".equalsIgnoreCase(update.trim())){
                try{
                    ret = Integer.parseInt(update)>=0;
                }catch(Exception exx){
                    ret = false;
                }
            }
        }

        return ret;
    }
}
