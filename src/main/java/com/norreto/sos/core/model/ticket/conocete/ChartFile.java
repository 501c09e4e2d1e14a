/*
 * Pairs a chart's nombre with its image URL, both set by the constructor.
 */
package com.norreto.sos.core.model.ticket.conocete;

public class ChartFile {
	public String nombre;
	public String imageUrl;

	public ChartFile(String nombre, String imageUrl) {
		this.nombre = nombre;
		this.imageUrl = imageUrl;
	}
}
