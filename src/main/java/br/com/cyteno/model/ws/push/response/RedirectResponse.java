/*
 * Gson model of a redirect push payload: two names plus a free-form Params map.
 */
package br.com.cyteno.model.ws.push.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Payload of a "redirect" push: {"StoryBoardName","ViewName","Params":{"Title","URL","Browser"}}.
 */
public class RedirectResponse {

	@SerializedName("StoryBoardName")
	private String storyBoardName;

	@SerializedName("ViewName")
	private String viewName;

	/**
	 * Gson fills an Object-valued map with its default types, so JSON numbers arrive as Double and
	 * nested objects as maps. The getter returns this same map instance.
	 */
	@SerializedName("Params")
	private Map<String, Object> params;

	public String getStoryBoardName() {
		return storyBoardName;
	}

	public String getViewName() {
		return viewName;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
