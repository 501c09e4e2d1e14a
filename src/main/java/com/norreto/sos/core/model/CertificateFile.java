/*
 * Gson-mapped certificate file with type, language, download link, name, hash, expedition date,
 * flag icon and identity document fields; unlike most sibling models it is not Serializable.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

public class CertificateFile {

    @SerializedName("certificate_type")
    public String certificate_type;
    @SerializedName("lenguage")
    public String lenguage;
    @SerializedName("download_link")
    public String download_link;
    @SerializedName("name")
    public String name;
    @SerializedName("hash_code")
    public String hash_code;
    @SerializedName("expedition_date")
    public Long expedition_date;
    @SerializedName("codigo-ISO_639-1-1")
    public String codigo;

    @SerializedName("flag_icon")
    public String flag_icon;

    @SerializedName("dni_nie")
    public String dni_nie;

    /**
     * Returns only lenguage, so wherever this object is rendered as text the language value is
     * what appears, and a null lenguage yields null.
     */
    @Override
    public String toString() {
        return lenguage;
    }
}
