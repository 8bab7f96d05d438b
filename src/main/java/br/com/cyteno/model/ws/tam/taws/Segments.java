package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list to match a JSON object that holds a "Segment" array.
 */
public class Segments {
	@SerializedName("Segment")
	private List<Segment> segment;

	public List<Segment> getSegment() {
		return segment;
	}

	public void setSegment(List<Segment> segment) {
		this.segment = segment;
	}
}
