/*
 * Gson-mapped reply whose success flag arrives as a string and is turned into a boolean by
 * getSuccess.
 */
package com.norreto.sos.core.webservices.responsemodel;

import com.google.gson.annotations.SerializedName;

import app.util.CoreUtils;

import java.io.Serializable;

public class ResultadoSuccess implements IWebServiceResponse ,Serializable{

    @SerializedName("success")
    public String success;

    /**
     * Returns true for "true" in any case with surrounding spaces, or for an integer of zero or
     * more: "1" and "0" give true, while "-1" gives false. Text that fails to parse, such as
     * "yes", gives false. So does any value CoreUtils.hasEmptyValue reports as empty.
     */
    public boolean getSuccess(){
        boolean ret = false;
        if(!CoreUtils.hasEmptyValue(success)){
            ret = true;
            if(!"true".equalsIgnoreCase(success.trim())){
                try{
                    ret = Integer.parseInt(success)>=0;
                }catch(Exception exx){
                    ret = false;
                }
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        return "ResultadoSuccess{" +
                "success='" + success + '\'' +
                '}';
    }
}
