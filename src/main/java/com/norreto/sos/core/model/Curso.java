/*
 * Gson-mapped course with ordering, name, description, image, an ordered Leccion list, service
 * rule, detail and FAQ texts, and display and accordion flags; Categoria.allLessonsViewed walks
 * its lecciones.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Curso implements Serializable {

	private static final long serialVersionUID = -7369217693259686833L;

	@SerializedName("id_curso")
	public int id_curso;

	@SerializedName("orden_curso")
	public int orden_curso;

	@SerializedName("nombre_curso")
	public String nombre_curso;

	@SerializedName("descripcion")
	public String descripcion;

	@SerializedName("imagen_curso")
	public String imagen_curso;

	@SerializedName("id_categoria")
	@Deprecated
	public int id_categoria;

	@SerializedName("lecciones")
	public List<Leccion> lecciones;

	@SerializedName("service_rules_and_regulation")
	public String service_rules_and_regulation;

	@SerializedName("service_main_details")
	public String service_main_details;

	@SerializedName("service_faq")
	public String service_faq;

	/**
	 * The JSON key is spelled display_cource while the Java field is display_course; the
	 * annotation string must match the JSON exactly or the flag stays false.
	 */
	@SerializedName("display_cource")
	public boolean display_course;

	@SerializedName("accordion_expanded")
	public boolean accordion_expanded;

}
