/*
 * Gson-mapped category that holds its ordered Curso list together with naming, imagery, a UI
 * design tag, a support channel, a display flag, a map of step-one videos and a
 * CategoryFilterSetup; allLessonsViewed walks every course's lessons to tell whether all watchable
 * lessons have been seen.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Categoria implements Serializable {

	public static final String CATEGORIA_CUPOLIA = "cupolia";
	public static final String CATEGORIA_GAUSS = "gauss";
	private static final long serialVersionUID = 6428889339448792096L;
	@SerializedName("id_categoria")
	public int id_categoria;

	@SerializedName("orden_categoria")
	public int orden_categoria;

	@SerializedName("nombre_categoria")
	public String nombre_categoria;

	@SerializedName("descripcion")
	public String descripcion;

	@SerializedName("imagen_categoria")
	public String imagen_categoria;

	@SerializedName("ui_design")
	public String ui_design;

	@SerializedName("cursos")
	public List<Curso> cursos;

	/**
	 * All the course of the category has been viewed?
	 */
	public boolean allLessonsViewed(){
		// Section and quiz lessons are skipped, and the loop returns false at the first other
		// lesson whose viewed is false; an empty course list yields true. Example: lessons
		// [section, video viewed, quiz not viewed, pdf not viewed] return false when the pdf is
		// reached.
		boolean viewed = true;
		for( Curso curso : cursos ){
			for( Leccion leccion : curso.lecciones ){
				if(! leccion.lessonType.equalsIgnoreCase(  Leccion.LESSON_TYPE_SECTION ) ){
					if( !leccion.lessonType.equalsIgnoreCase(  Leccion.LESSON_TYPE_QUIZ ) ){
						viewed = viewed && leccion.viewed;
					}
				}
				if( !viewed )
				  return viewed;
			}
		}
		return viewed;
	}


	public static final String CATEGORIA_TEST_ONLY = "test-only";

    @SerializedName("support_channel_cat")
	public String supportChannel;

	@SerializedName("display_category")
	public boolean display_category;

    @SerializedName("step_one_select_video")
    public Map<String, String> step_one_select_video;


	@SerializedName("category_filters_setup")
    public CategoryFilterSetup category_filters_setup;

    @Override
    public String toString() {
        return "Categoria id: " + id_categoria;
    }
}
